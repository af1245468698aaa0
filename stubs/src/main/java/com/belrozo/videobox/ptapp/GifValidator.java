package com.belrozo.videobox.ptapp;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the engine's GIF check: a GIF file may be shown when it is readable and starts with
 * a GIF header (GIF87a or GIF89a).
 */
public class GifValidator {
    public boolean isGifAllowed(String path) {
        byte[] header = new byte[6];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(header) == 6 && new String(header, "US-ASCII").matches("GIF8[79]a");
        } catch (IOException e) {
            return false;
        }
    }
}
