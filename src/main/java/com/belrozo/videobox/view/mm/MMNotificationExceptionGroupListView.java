/*
 * A ListView with a fixed header row followed by one row per exception group; tapping the header
 * opens the parent fragment's add-group dialog. refreshData rebuilds the rows from the
 * notification setting manager, labelling each group with its messenger name and its notify type.
 * setParentFragment must be called before the header is tapped. getGroupItem maps a list position
 * back to its row and skips the header.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.res.R;

import com.belrozo.videobox.favorite.NotificationExceptionFragment;
import com.belrozo.videobox.ptapp.ExceptionGroupItem;
import com.belrozo.videobox.ptapp.PTApp;

/** The groups with a notification setting of their own, each with the setting; the first row adds groups. */
public class MMNotificationExceptionGroupListView extends ListView {
    private final ArrayAdapter<ExceptionGroupListItem> adapter;
    private NotificationExceptionFragment parentFragment;

    public MMNotificationExceptionGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView addRow = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        addRow.setText(R.string.zm_lbl_notification_add_exception_group_59554);
        addRow.setOnClickListener(v -> parentFragment.showAddGroupDialog());
        // Added before setAdapter, as older ListView versions require. The header takes position
        // 0, so group rows start at position 1.
        addHeaderView(addRow);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    public void setParentFragment(NotificationExceptionFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /** Reads the groups and their settings from the engine again. */
    public void refreshData() {
        // Labels are indexed by notify type minus one: types 1, 2 and 3 pick all, private and
        // nothing.
        String[] settings = {getContext().getString(R.string.zm_lbl_notification_all_msg_19898),
                getContext().getString(R.string.zm_lbl_notification_private_msg_19898),
                getContext().getString(R.string.zm_lbl_notification_nothing_19898)};
        // Clearing first keeps repeated calls from duplicating rows.
        adapter.clear();
        for (ExceptionGroupItem item : PTApp.getInstance().getNotificationSettingMgr().getExceptionGroups().getItems()) {
            String name = PTApp.getInstance().getZoomMessenger().getGroupById(item.getGroupId()).getGroupName();
            // A group with an empty name falls back to the generic group chat label. For example,
            // type 2 gives the name, a newline, then the private label.
            adapter.add(new ExceptionGroupListItem(item, (TextUtils.isEmpty(name) ? getContext().getString(R.string.zm_mm_lbl_group_chat) : name)
                    + "\n" + settings[item.getNotifyType() - 1]));
        }
    }

    /** The group at that position of the list, null at the add row. */
    public ExceptionGroupListItem getGroupItem(int position) {
        Object item = getItemAtPosition(position);
        // The header's item is not an ExceptionGroupListItem, so position 0 yields null.
        return item instanceof ExceptionGroupListItem ? (ExceptionGroupListItem) item : null;
    }
}
