/*
 * Base of the chat info pages that run in SimpleActivity. onCreateView inflates the shared page
 * layout and wires Back, OK and list clicks to this fragment. It then calls the subclass's
 * fillPage last, so that method can use listView, editText and showOK and return the title.
 * Subclasses override onOK or onItemClick to act, and finish closes the host activity, optionally
 * with a result.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.res.R;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.List;

import us.zoom.androidlib.app.BaseDialogFragment;

/**
 * A page that chat info opens in SimpleActivity: a title, a list or an edit box, Back, and OK on
 * a page that saves or picks something. Most pages show one session (a group's id for a group).
 */
public abstract class MMPageFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Key under which sessionArgs stores the id that getSessionId reads back.
     */
    public static final String ARG_SESSION_ID = "sessionId";
    protected ListView listView;
    protected EditText editText;
    private Button okButton;

    public static Bundle sessionArgs(String sessionId) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        return args;
    }

    protected String getSessionId() {
        // The page must be started with arguments from sessionArgs; a Bundle without the key gives
        // null.
        return getArguments().getString(ARG_SESSION_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_page, container, false);
        listView = view.findViewById(R.id.listView);
        editText = view.findViewById(R.id.edtValue);
        okButton = view.findViewById(R.id.btnOK);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        okButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(fillPage(PTApp.getInstance().getZoomMessenger()));
        return view;
    }

    /** Fills the page from the messenger and returns its title. */
    protected abstract String fillPage(ZoomMessenger messenger);

    /** Lists the items: plain rows, or rows to check in a single or multiple choice mode. */
    protected void setItems(List<String> items, int choiceMode) {
        // Row layouts match the mode: single choice gives radio rows, multiple choice gives
        // checkbox rows, anything else gives plain text.
        int row = choiceMode == ListView.CHOICE_MODE_SINGLE ? android.R.layout.simple_list_item_single_choice
                : choiceMode == ListView.CHOICE_MODE_MULTIPLE ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1;
        // Subclasses call setItemChecked after this; it has no effect while the mode is none.
        listView.setChoiceMode(choiceMode);
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), row, items));
    }

    protected void showOK(int label) {
        okButton.setText(label);
        okButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // OK goes to the subclass. Back is the only other view with this click listener, so it
            // closes the page with no result.
            onOK();
        } else {
            finish(null);
        }
    }

    /**
     * Does nothing by default, so OK on a page that does not override it leaves the page open.
     */
    protected void onOK() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Closes the page; a result, when given, goes back to the caller with RESULT_OK. */
    protected void finish(Intent result) {
        Activity activity = getActivity();
        if (result != null) {
            // A result is set only when one is given, so finish(null) leaves the activity's result
            // as it was.
            activity.setResult(Activity.RESULT_OK, result);
        }
        activity.finish();
    }
}
