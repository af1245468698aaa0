/*
 * Maps a path's extension to a MIME type through the JDK's URLConnection table, without looking at
 * the file's contents.
 */
package com.belrozo.videobox.util;

import java.net.URLConnection;

/** MIME types of files. */
public class MimeUtil {
    /** The MIME type that the path's file extension gives, or null. */
    public static String getMimeTypeFromPath(String path) {
        return URLConnection.guessContentTypeFromName(path);
    }
}
