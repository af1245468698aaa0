/*
 * Offers isSupported, which throws a NullPointerException on every call instead of returning.
 */
package com.belrozo.videobox.confapp;

public class UnimplementedCheck {

    public boolean isSupported() {
        throw null;
    }

};
