package com.belrozo.videobox.ptapp;

import java.util.List;

/** Stand-in for the engine's list of the groups with their own notify type. */
public class ExceptionGroupList {
    private final List<ExceptionGroupItem> items;

    public ExceptionGroupList(List<ExceptionGroupItem> items) {
        this.items = items;
    }

    public List<ExceptionGroupItem> getItems() {
        return items;
    }
}
