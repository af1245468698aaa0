package com.belrozo.videobox.ptapp;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the starting state of the meeting/chat engine and its servers (meetings, users,
 * contacts, groups, settings), read from stubs/data/engine.json. Each stand-in reads its section.
 */
public class EngineData {
    private static JSONObject data;

    public static synchronized JSONObject get() {
        if (data == null) {
            try (InputStream in = EngineData.class.getResourceAsStream("/engine.json");
                 Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                data = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (java.io.IOException | JSONException e) {
                throw new IllegalStateException("stubs/data/engine.json", e);
            }
        }
        return data;
    }
}
