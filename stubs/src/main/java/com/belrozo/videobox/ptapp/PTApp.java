package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the app's entry into the maker's native meeting/chat engine and its servers. It
 * keeps the engine's state in memory, starting from stubs/data (EngineData), and tells the app
 * about changes through the app's own event hubs.
 */
public class PTApp {
    private static final PTApp instance = new PTApp();
    private final GifValidator gifValidator = new GifValidator();

    public static PTApp getInstance() {
        return instance;
    }

    public GifValidator getGifValidator() {
        return gifValidator;
    }
}
