package com.belrozo.videobox.confapp;

/** Stand-in for the engine's audio state of a meeting user: muted, and the audio type (0 computer, 1 phone, 2 none). */
public class UserState {
    private final boolean muted;
    private final long audioType;

    UserState(boolean muted, long audioType) {
        this.muted = muted;
        this.audioType = audioType;
    }

    public boolean isMuted() {
        return muted;
    }

    public long getAudioType() {
        return audioType;
    }
}
