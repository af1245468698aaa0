/*
 * Shows one chat session, keyed by the group id when present and otherwise by the buddy id. The
 * title is the group's name or the buddy's screen name, and the messages are joined one per line.
 * The info button starts ChatInfoActivity with this intent's extras, and onResume reloads the
 * messages, so returning from chat info shows the current history.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.res.R;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.BaseActivity;

/**
 * The chat screen of one session, a group's (EXTRA_GROUP_ID) or a buddy's (EXTRA_BUDDY_ID): its
 * messages, and the info button that opens chat info over it (ChatInfoActivity).
 */
public class SessionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ChatInfoActivity reads these same keys from the forwarded extras.
     */
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_BUDDY_ID = "buddyId";
    private String groupId;
    private String buddyId;
    private TextView messagesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zm_session);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        buddyId = getIntent().getStringExtra(EXTRA_BUDDY_ID);
        messagesText = findViewById(R.id.txtMessages);
        findViewById(R.id.btnChatInfo).setOnClickListener(this);
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        // group is null for a buddy's chat, and the buddy's screen name is used instead. An empty
        // or null title falls back to the group chat label.
        String title = group != null ? group.getGroupName() : zoomMessenger.getBuddyWithJid(buddyId).getScreenName();
        ((TextView) findViewById(R.id.txtTitle)).setText(TextUtils.isEmpty(title) ? getString(R.string.zm_mm_lbl_group_chat) : title);
    }

    /** Back from chat info, where the history may have been cleared. */
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate on the first start, so the messages are first filled
        // here.
        onChatHistoryCleared();
    }

    @Override
    public void onClick(View v) {
        // The whole intent's extras are copied, so chat info sees the same group or buddy id.
        startActivity(new Intent(this, ChatInfoActivity.class).putExtras(getIntent()));
    }

    /** Shows the session's messages as they are now. */
    public void onChatHistoryCleared() {
        // The group id wins when set. A session the messenger does not know shows as empty text.
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(groupId != null ? groupId : buddyId);
        // For example, messages "hi" and "bye" show as two lines.
        messagesText.setText(session == null ? "" : TextUtils.join("\n", session.getMessages()));
    }
}
