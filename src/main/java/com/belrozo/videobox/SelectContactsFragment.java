/*
 * Shows every cached contact as a checkable list of screen names, with row i standing for
 * contacts.get(i) throughout. The params come from the Bundle that SelectContactsLauncher packs.
 * Pre-selected contacts are matched by jid, start checked and cannot be unchecked. OK returns the
 * checked contacts that were not pre-selected as RESULT_OK, and Back finishes with no result set.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.res.R;

import com.belrozo.videobox.ptapp.ContactsCache;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.BaseDialogFragment;

/**
 * The contacts picker: my contacts, the pre-selected ones checked and kept, at most
 * maxSelectCount checked; OK returns the newly chosen ones.
 */
public class SelectContactsFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onCreateView; the click handlers rely on it being read first.
     */
    private SelectContactsLauncher.Params params;
    private List<IMAddrBookItem> contacts;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_select_contacts, container, false);
        params = (SelectContactsLauncher.Params) getArguments().getSerializable(SelectContactsLauncher.ARG_PARAMS);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(params.title);
        // Kept so that positions keep matching the adapter's names, which are built from this same
        // list in order.
        contacts = ContactsCache.getInstance().getContacts();
        List<String> names = new ArrayList<>();
        for (IMAddrBookItem item : contacts) {
            names.add(item.getScreenName());
        }
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        listView.setChoiceMode(params.isMultiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        // Every row gets an explicit initial state: checked only when it is pre-selected.
        for (int i = 0; i < contacts.size(); i++) {
            listView.setItemChecked(i, isPreSelected(i));
        }
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        view.findViewById(R.id.btnOK).setOnClickListener(this);
        return view;
    }

    /**
     * A null preSelectedItems means nothing is pre-selected. contains compares jids by equals, not
     * by object identity.
     */
    private boolean isPreSelected(int position) {
        return params.preSelectedItems != null && params.preSelectedItems.contains(contacts.get(position).getJid());
    }

    /**
     * Runs after the list has toggled the row, so it can undo the toggle. A pre-selected row is
     * forced back on, and a check that pushes the count past maxSelectCount is reverted.
     * Pre-selected rows count too: with maxSelectCount 2 and two rows checked, a third click makes
     * 3, so that row is unchecked again. With maxSelectCount left at 0, every new check is
     * reverted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isPreSelected(position)) {
            listView.setItemChecked(position, true);
        } else if (listView.getCheckedItemCount() > params.maxSelectCount) {
            listView.setItemChecked(position, false);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Any other button, here Back, only finishes, so the caller sees no OK result.
        if (v.getId() == R.id.btnOK) {
            ArrayList<IMAddrBookItem> selected = new ArrayList<>();
            for (int i = 0; i < contacts.size(); i++) {
                if (listView.isItemChecked(i) && !isPreSelected(i)) {
                    selected.add(contacts.get(i));
                }
            }
            // An ArrayList is passed so the list goes as a Serializable extra; it must be set
            // before finish to reach the caller.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SelectContactsLauncher.RESULT_SELECTED, selected));
        }
        activity.finish();
    }
}
