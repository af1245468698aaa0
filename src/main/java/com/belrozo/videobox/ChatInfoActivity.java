/*
 * Opens chat info for either a group or a one-to-one chat, choosing by which extra the intent
 * carries. It then relays the contacts picker's answer to the chat info fragment. The extras are
 * the ones SessionActivity was started with, because SessionActivity forwards its own intent's
 * extras here.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.favorite.ChatInfoFragment;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.BaseActivity;

/**
 * Hosts chat info over the chat screen of a group (SessionActivity.EXTRA_GROUP_ID) or a buddy
 * (EXTRA_BUDDY_ID); when chat info finishes, the chat is seen again.
 */
public class ChatInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate, the chat info shown before is restored by the framework and is not
        // opened again.
        if (savedInstanceState != null) {
            return;
        }
        String groupId = getIntent().getStringExtra(SessionActivity.EXTRA_GROUP_ID);
        String buddyId = getIntent().getStringExtra(SessionActivity.EXTRA_BUDDY_ID);
        // The group id wins when both extras are set; otherwise the buddy is looked up by jid in
        // the messenger.
        if (groupId != null) {
            ChatInfoFragment.showGroupChat(this, groupId);
        } else {
            ChatInfoFragment.showOneChat(this,
                    IMAddrBookItem.fromZoomBuddy(PTApp.getInstance().getZoomMessenger().getBuddyWithJid(buddyId)), buddyId);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: the contacts picker that chat info opened through this activity.
        ChatInfoFragment chatInfo = ChatInfoFragment.getInstance(getSupportFragmentManager());
        // Other request codes, a cancelled picker or a chat info that is gone are ignored. The
        // result code is tested before data is read.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && chatInfo != null) {
            // The list holds only the contacts newly chosen; the picker leaves the pre-selected
            // ones out.
            chatInfo.onContactsSelected((ArrayList<IMAddrBookItem>) data.getSerializableExtra(SelectContactsLauncher.RESULT_SELECTED));
        }
    }
}
