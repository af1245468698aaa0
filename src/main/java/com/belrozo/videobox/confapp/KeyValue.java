/*
 * Holds a name and a value string, exposed through getters only.
 */
package com.belrozo.videobox.confapp;

public class KeyValue {

    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
