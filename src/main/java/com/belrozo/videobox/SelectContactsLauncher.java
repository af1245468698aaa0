/*
 * Starts SimpleActivity for a result, hosting SelectContactsFragment with the Params packed under
 * ARG_PARAMS. The picker answers with its chosen contacts under RESULT_SELECTED, which
 * ChatInfoActivity reads for request code 100.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** Opens the contacts picker; the contacts chosen come back to the activity under RESULT_SELECTED. */
public class SelectContactsLauncher {
    public static final String ARG_PARAMS = "params";
    public static final String RESULT_SELECTED = "selectedItems";

    /**
     * Serializable so it can travel inside the Bundle. Of these, the picker reads title,
     * preSelectedItems as jids, isMultiSelect and maxSelectCount.
     */
    public static class Params implements Serializable {
        public String title;
        public ArrayList<String> preSelectedItems;
        public boolean isMultiSelect;
        public boolean isPublicGroup;
        public int maxSelectCount;
        public boolean includeRobot;
        public boolean isSingleChoice;
    }

    public static void show(Activity activity, Params params, int requestCode, Bundle resultData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, params);
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(SimpleActivity.ARG_FRAGMENT_CLASS, SelectContactsFragment.class.getName());
        intent.putExtra(SimpleActivity.ARG_FRAGMENT_ARGUMENTS, args);
        // Started from the activity, unlike SimpleActivity.show, so the answer reaches that
        // activity's onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }
}
