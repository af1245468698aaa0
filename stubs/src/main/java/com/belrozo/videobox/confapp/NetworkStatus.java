package com.belrozo.videobox.confapp;

/** Stand-in for the engine's network state of a meeting user: level 0 bad, 1 normal, 2 good, -1 unknown. */
public class NetworkStatus {
    private final int level;

    NetworkStatus(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
