/*
 * Shows and edits the settings of one chat session, either a one-to-one chat or a group, as a
 * fragment that showOneChat or showGroupChat adds over the activity's content area. onCreate reads
 * the arguments into buddyId or groupId and derives sessionId from them. onResume loads the group
 * description and calls refreshAll, which re-reads messenger, notification and contact state and
 * decides which panels and rows are visible. Taps go through onClick to actions that either change
 * messenger state directly and refresh, or open other screens whose results come back through
 * onActivityResult. Group-action results, block changes, contact-cache updates and SessionEvent
 * bus posts all lead back to a refresh, and their listeners are registered and removed in paired
 * lifecycle callbacks.
 */
package com.belrozo.videobox.favorite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res.R;

import com.belrozo.videobox.ContactInfoLauncher;
import com.belrozo.videobox.GroupChatLauncher;
import com.belrozo.videobox.SelectContactsLauncher;
import com.belrozo.videobox.SessionActivity;
import com.belrozo.videobox.StarredMessageLauncher;
import com.belrozo.videobox.events.SessionEvent;
import com.belrozo.videobox.favorite.dialog.BlockUserDialog;
import com.belrozo.videobox.ptapp.ContactsCache;
import com.belrozo.videobox.ptapp.EventTracker;
import com.belrozo.videobox.ptapp.MakeGroupResult;
import com.belrozo.videobox.ptapp.NotificationSettingUI;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupActionResponse;
import com.belrozo.videobox.ptapp.mm.GroupItem;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.AlertWhenAvailableHelper;
import com.belrozo.videobox.util.MyNotesUtil;
import com.belrozo.videobox.util.SessionUtil;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.RoundBackgroundSpan;
import com.belrozo.videobox.view.mm.ChatBuddyInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import us.zoom.androidlib.app.BaseActivity;
import us.zoom.androidlib.app.BaseDialogFragment;
import us.zoom.androidlib.util.AccessibilityUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.AppAlertDialog;
import us.zoom.androidlib.widget.WaitingDialog;

/**
 * Holds references to every row of the settings layout, the session identity taken from the
 * arguments, and a few values cached between refreshes. It receives taps as the
 * View.OnClickListener and contact changes as a ContactsCache.Listener.
 */
public class ChatInfoFragment extends BaseDialogFragment implements View.OnClickListener, ContactsCache.Listener {
    public static int requestCodeBase = 45;
    /**
     * Argument keys written by showOneChat and showGroupChat and read back in onCreate. A
     * one-to-one screen carries the buddy id and the contact, while a group screen carries the
     * group id; the is-group flag tells onCreate which of the two to expect.
     */
    private static final String EXTRA_BUDDY_ID = "buddyId";
    private static final String EXTRA_CONTACT = "contact";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_IS_GROUP = "isGroup";

    private Button backButton;
    private TextView titleText;
    private ImageView starredButton;

    private View topicPanel;
    private View topicOption;
    private TextView groupInfoLabel;
    private TextView topicText;
    private ImageView topicArrow;
    private View descriptionLayout; // 群描述
    private TextView descriptionText;
    private ImageView descriptionArrow;

    private View membersPanel;
    private View membersCountLayout;
    private TextView membersCountText;
    private View membersInviteLayout;

    private View sharePanel;
    private View shareImagesOption;
    private View shareFilesOption;
    private View starredOption;

    private View unreadNotificationPanel;
    private View unreadCountText;
    private TextView unreadLabel;
    private CheckedTextView unreadCheck;
    private View notificationLayout;
    private TextView notificationInfoText;

    private View moreOptionsPanel;
    private View moreOptionsOption;

    private View oneChatInfoPanel;
    private View oneChatInfoLayout;
    private AvatarView avatar;
    private TextView screenName;
    private TextView customMessage;
    private View oneChatInviteLayout;

    private View oneChatOptionPanel;
    private View notificationOption;
    private CheckedTextView notificationCheck;
    private View alertPanel;
    private CheckedTextView alertCheck;
    private View blockOption;
    private CheckedTextView blockCheck;
    private View clearHistoryButton;
    private TextView clearHistoryText;
    private View copyGroupOption;
    private View saveSessionOption;
    private CheckedTextView saveSessionCheck;

    /**
     * Rebuilt by refreshBuddyInfo on every one-to-one refresh. It stays null until a buddy is
     * found, and onClick ignores taps on the info row while it is null.
     */
    private ChatBuddyInfo buddyItem;
    /**
     * Contact passed in the arguments. syncContact replaces it with a fresh conversion of the
     * buddy record, and copyGroup and handleGroupResult do nothing while it is null.
     */
    private IMAddrBookItem contactItem;
    // is group chat session or not
    private boolean isGroup = false;
    // sessionId,对于单人聊天，就是好友jid，对于群，就是groupId
    private String sessionId;
    /**
     * Only one of buddyId and groupId comes from the arguments, depending on which show method
     * built the fragment; onCreate copies whichever applies into sessionId.
     */
    private String buddyId;
    private String groupId;
    /**
     * Set in onCreate from MyNotesUtil. When true, the buddy panel and the block, notification and
     * copy-group rows are hidden, and isNotificationMuted always returns false.
     */
    private boolean isMyNotes = false;
    /**
     * Taken from contactItem.isExternalUser() in onCreate. When true, refreshBuddyInfo hides the
     * invite row and updateNotificationSettings hides both share rows.
     */
    private boolean isContactFlag = false;
    /**
     * Dialog shown while an add-members or make-group request is pending. onGroupAction dismisses
     * it and clears the field once a result for this group arrives.
     */
    private BaseDialogFragment waitingDialog;
    /**
     * Filled only by loadGroupTopic during onResume and pushed into descriptionText by
     * refreshLayout. It stays null for one-to-one chats.
     */
    private String groupTopic; // description
    /**
     * Computed by updateNotificationSettings for groups and handed to the notification options
     * screen by openNotificationOptions.
     */
    private int notifyMode;    // Notification mode: 0 all, 1 private, 2 nothing.

    /**
     * Registered in onCreateView and removed in onDestroy. Results for other groups are ignored.
     * For this group the waiting dialog is closed first; result 0 then refreshes the whole screen,
     * and any other code goes to showAddMembersError together with the response.
     */
    private ZoomMessengerUI.IZoomMessengerListener messengerListener = new ZoomMessengerUI.ZoomMessengerListener() {
        @Override
        public void onGroupAction(int result, GroupActionResponse response) {
            if (!StringUtil.isSameString(groupId, response.getGroupId()))
                return;
            if (waitingDialog != null) {
                waitingDialog.dismiss();
                waitingDialog = null;
            }
            if (result == 0) {
                refreshAll();
            } else {
                showAddMembersError(result, response);
            }
        }

        // Refreshes the whole screen so that blockCheck matches the messenger's current block list
        // after an unblock or a block made from BlockUserDialog.
        @Override
        public void onBlockedUsersUpdated() {
            refreshAll();
        }
    };

    /**
     * Overrides nothing, so it keeps whatever the base class does. It is registered in onResume
     * and removed in onPause.
     */
    private NotificationSettingUI.NotificationSettingListener notificationListener = new NotificationSettingUI.NotificationSettingListenerBase() {
    };

    /**
     * Opens the session files screen with type 1 for images, while shareFiles passes 0 for files.
     */
    private void shareImages() {
        com.belrozo.videobox.view.mm.SessionFilesFragment.show(this, sessionId, 1 /*Images*/, 0);
    }

    /**
     * Opens the group-name editor only when the messenger exists and knows the group, so a stale
     * groupId does nothing.
     */
    private void editTopic() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;
        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null)
            return;

        com.belrozo.videobox.view.mm.EditGroupNameFragment.show(this, groupId, 0);
    }

    /**
     * Opens the group picker with request code 104. The chosen group comes back through
     * onActivityResult to handleGroupResult, which invites this contact's jid into it.
     */
    private void copyGroup() {
        if (contactItem == null)
            return;

        SelectGroupFragment.show(this,
                getString(R.string.zm_msg_add_contact_group_68451),
                null,
                104,
                contactItem.getJid());
    }

    /**
     * Passes the inverse of the current star state. The icon is redrawn only when starSession
     * reports success, so a failed call leaves the old icon in place.
     */
    private void toggleStarred() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;
        if (zoomMessenger.starSession(sessionId, !zoomMessenger.isStarSession(sessionId))) {
            updateStarIcon();
        }
    }

    private void openStarredMessages() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        StarredMessageLauncher.show(activity, sessionId);
    }

    private void showDisconnectedToast() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        Toast.makeText(activity, R.string.zm_msg_disconnected_try_again, Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps the dialog in waitingDialog so that onGroupAction can dismiss it. The dialog is
     * cancelable, so the user may close it before any result arrives.
     */
    private void showWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null)
            return;
        waitingDialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        waitingDialog.setCancelable(true);
        waitingDialog.show(fm, "WaitingDialog");
    }

    /**
     * Shows the alert-when-available row only when the helper allows alerting for buddyId and
     * buddyId is non-empty. The check mirrors whether buddyId is already in the helper's alert
     * queue.
     */
    private void updateAlertAvailable() {
        if (AlertWhenAvailableHelper.getInstance().canAlert(buddyId)
                && !StringUtil.isEmptyOrNull(buddyId)) {
            alertPanel.setVisibility(View.VISIBLE);
            boolean alert = AlertWhenAvailableHelper.getInstance().isInAlertQueue(buddyId);
            alertCheck.setChecked(alert);
        } else {
            alertPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the group topic and description panel and the one-to-one buddy panel. For a
     * group it needs an attached activity and a known group; otherwise it returns before touching
     * any view, and updateMemberCount is skipped as well.
     */
    private void refreshLayout() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;

        if (isGroup) {
            Context context = getActivity();
            if (context == null)
                return;
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null)
                return;

            oneChatInfoPanel.setVisibility(View.GONE);
            // Rooms get the channel-name label and other groups the group-name label. An empty
            // group name shows the not-set text instead of a blank row.
            groupInfoLabel.setText(context.getString(group.isRoom() ?
                    R.string.zm_mm_lbl_channel_name_108993 : R.string.zm_mm_lbl_muc_name_108993));
            String topic = group.getGroupName();
            if (StringUtil.isEmptyOrNull(topic)) {
                topicText.setText(context.getString(R.string.zm_mm_lbl_not_set));
            } else {
                topicText.setText(topic);
            }
            descriptionText.setText(groupTopic);
            topicArrow.setVisibility(View.VISIBLE);
            descriptionArrow.setVisibility(View.VISIBLE);
            topicPanel.setVisibility(View.VISIBLE);
            // System sessions, as judged by SessionUtil, get no description row. updateMemberCount
            // hides their members panel by the same test.
            descriptionLayout.setVisibility(SessionUtil.isSystemSession(sessionId) ? View.GONE : View.VISIBLE);

        } else {
            topicPanel.setVisibility(View.GONE);
            // The My Notes session has no other party, so refreshBuddyInfo is skipped and the
            // buddy panel is hidden.
            if (!isMyNotes) {
                refreshBuddyInfo();
                oneChatInfoPanel.setVisibility(View.VISIBLE);
            } else {
                oneChatInfoPanel.setVisibility(View.GONE);
            }
        }
        // Also reached for one-to-one chats, where updateMemberCount only hides the members panel.
        updateMemberCount();
    }

    /**
     * Builds a ChatBuddyInfo from the messenger's buddy and its address-book conversion. When the
     * address-book item exists, the avatar uses that item's params; otherwise it is built from the
     * avatar path, the screen name and the jid. A missing messenger or buddy leaves the previous
     * views and buddyItem untouched.
     */
    private void refreshBuddyInfo() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;

        ZoomBuddy buddy = zoomMessenger.getBuddyWithJid(buddyId);
        if (buddy == null)
            return;

        IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(buddy);
        buddyItem = new ChatBuddyInfo(buddy, item);
        if (buddyItem.getAddrBookItem() != null) {
            avatar.show(buddyItem.getAddrBookItem().getAvatarParams());
        } else {
            AvatarView.Params params = new AvatarView.Params();
            params.setPath(buddyItem.getAvatarPath());
            params.setName(buddyItem.getScreenName(), buddyItem.getJid());
            avatar.show(params);
        }

        screenName.setText(buddyItem.getScreenName());
        // The custom status line appears only when the address-book item exists and its message is
        // non-empty; otherwise the line is hidden rather than left blank.
        if (buddyItem.getAddrBookItem() != null && !TextUtils.isEmpty(buddyItem.getAddrBookItem().getCustomMessage())) {
            customMessage.setText(buddyItem.getAddrBookItem().getCustomMessage());
            customMessage.setVisibility(View.VISIBLE);
        } else {
            customMessage.setVisibility(View.GONE);
        }
        // External contacts get no invite row, matching the share rows that
        // updateNotificationSettings hides for them.
        oneChatInviteLayout.setVisibility(isContactFlag ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新好友信息
     */
    private void syncContact() {
        // Runs only on one-to-one screens whose contact has a positive contact id. It asks the
        // messenger to sync the buddy, then replaces contactItem with a fresh conversion. When the
        // buddy cannot be found, contactItem is left as it was.
        if (!isGroup && contactItem != null
                && contactItem.getContactId() > 0) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null)
                return;
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJid(contactItem.getJid());
            if (buddy == null)
                return;
            zoomMessenger.syncBuddy(buddy.getJid(), true);
            contactItem = IMAddrBookItem.fromZoomBuddy(buddy);
        }
    }

    /**
     * Order matters. syncContact runs first so that the later steps see the refreshed contact.
     * updateTitle, the unread label and refreshLayout then rebuild the top of the screen, and
     * updateNotificationSettings runs last because it decides the visibility of the option and
     * share panels. The star icon is not part of this pass; onStart and toggleStarred refresh it.
     */
    private void refreshAll() {
        syncContact();
        updateTitle();
        updateUnreadLabel();
        refreshLayout();
        updateNotificationSettings();
    }

    /**
     * The members panel is shown only for groups that are not system sessions. For example, a
     * group with 5 buddies formats 5 into the member-count string. A missing activity or group
     * returns and leaves the panel as it was.
     */
    private void updateMemberCount() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;

        if (!isGroup || SessionUtil.isSystemSession(sessionId)) {
            membersPanel.setVisibility(View.GONE);
            return;
        }

        Context context = getActivity();
        if (context == null)
            return;

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null)
            return;

        int count = group.getBuddyCount();
        String strMembersCount = context.getString(R.string.zm_mm_lbl_group_members_count_108993, count);
        membersCountText.setText(strMembersCount);

        membersPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the check states and chooses which option rows are visible. The saved-session check is
     * updated before the notification manager is looked up, so it still changes when
     * getNotificationSettingMgr returns null; in that case the method stops there, and every panel
     * keeps its previous visibility.
     */
    private void updateNotificationSettings() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        boolean saveSession = zoomMessenger.isSessionSaved(sessionId);
        saveSessionCheck.setChecked(saveSession);

        boolean isNotificationMuted = isNotificationMuted();
        // Image and file sharing is allowed only when the file-content manager exists and its
        // management option equals 1; any other value, or a null manager, hides both share rows
        // below.
        boolean canShareImg = true;
        MMFileContentMgr mgr = PTApp.getInstance().getFileContentMgr();
        if (mgr != null && mgr.getFileContentMgmtOption() == 1) {
        } else {
            canShareImg = false;
        }

        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) return;
        List<String> disabledSessions = settingMgr.getDisabledSessions();
        List<String> privateSessions = settingMgr.getPrivateOnlySessions();
        List<String> allMessageSessions = settingMgr.getAllMessageSessions();

        // Group screens hide both one-to-one panels and show the unread, notification and
        // more-options panels instead.
        if (isGroup) {
            oneChatInfoPanel.setVisibility(View.GONE);
            oneChatOptionPanel.setVisibility(View.GONE);
            unreadNotificationPanel.setVisibility(View.VISIBLE);
            moreOptionsPanel.setVisibility(View.VISIBLE);

            boolean isAlwaysUnreadCount = settingMgr.isAlwaysShowUnreadCount(sessionId);
            unreadCheck.setChecked(isAlwaysUnreadCount);

            // The per-session lists are checked in the order disabled, private-only, all-messages,
            // so a group that appears in several lists takes the first match. For example, a group
            // in both the disabled list and the all-messages list gets mode 2.
            if (disabledSessions != null && disabledSessions.contains(groupId)) {
                // 阻塞了所有消息
                notifyMode = 2;
                notificationInfoText.setText(getString(R.string.zm_lbl_notification_nothing_19898));
            } else if (privateSessions != null && privateSessions.contains(groupId)) {
                // 阻塞了所有非at me 的消息
                notifyMode = 1;
                notificationInfoText.setText(getString(R.string.zm_lbl_notification_private_msg_19898));
            } else if (allMessageSessions != null && allMessageSessions.contains(groupId)) {
                notifyMode = 0;
                notificationInfoText.setText(getString(R.string.zm_lbl_notification_all_msg_19898));
            } else {
                // When no per-session list names the group, the global settings decide. The pair
                // (1,1) gives mode 0, a first value of 2 gives mode 2, and (1,4) gives mode 1. Any
                // other pair leaves notifyMode and the label as the previous refresh set them.
                int[] globalSettings = settingMgr.getGlobalNotifySettings();
                // With no global settings at all, the group is shown as receiving all messages.
                if (globalSettings == null) {
                    notifyMode = 0;
                    notificationInfoText.setText(getString(R.string.zm_lbl_notification_all_msg_19898));
                } else {
                    int andriodFlag = globalSettings[0];
                    int audioFlag = globalSettings[1];
                    if (andriodFlag == 1 && audioFlag == 1) {
                        notifyMode = 0;
                        notificationInfoText.setText(getString(R.string.zm_lbl_notification_all_msg_19898));
                    } else if (andriodFlag == 2) {
                        notifyMode = 2;
                        notificationInfoText.setText(getString(R.string.zm_lbl_notification_nothing_19898));
                    } else if (andriodFlag == 1 && audioFlag == 4) {
                        notifyMode = 1;
                        notificationInfoText.setText(getString(R.string.zm_lbl_notification_private_msg_19898));
                    }
                }
            }
        } else {
            unreadNotificationPanel.setVisibility(View.GONE);
            moreOptionsPanel.setVisibility(View.GONE);
            oneChatOptionPanel.setVisibility(View.VISIBLE);
            // My Notes hides the block, notification and copy-group rows, but the save-session and
            // clear-history rows stay.
            if (isMyNotes) {
                blockOption.setVisibility(View.GONE);
                notificationOption.setVisibility(View.GONE);
                copyGroupOption.setVisibility(View.GONE);
            } else {
                blockOption.setVisibility(View.VISIBLE);
                // The notification toggle row appears only when the session is in the disabled
                // list, with its check cleared; in every other state the row is hidden.
                if (disabledSessions != null && disabledSessions.contains(sessionId)) {
                    notificationCheck.setChecked(false);
                    notificationOption.setVisibility(View.VISIBLE);
                } else {
                    notificationOption.setVisibility(View.GONE);
                }
                boolean isBlocked = zoomMessenger.isBuddyBlocked(buddyId);
                blockCheck.setChecked(isBlocked);

                // The copy-group row appears only when getGroupCopyOption returns 1.
                if (zoomMessenger.getGroupCopyOption() == 1) {
                    copyGroupOption.setVisibility(View.VISIBLE);
                } else {
                    copyGroupOption.setVisibility(View.GONE);
                }
            }
        }

        // Both share rows are hidden if the chat is muted, if file-content management does not
        // allow sharing, if file transfer is disabled app-wide, or if the contact is external.
        if (isNotificationMuted || !canShareImg || PTApp.getInstance().isFileTransferDisabled() || isContactFlag) {
            shareImagesOption.setVisibility(View.GONE);
            shareFilesOption.setVisibility(View.GONE);
        } else {
            shareImagesOption.setVisibility(View.VISIBLE);
            shareFilesOption.setVisibility(View.VISIBLE);
        }

        // Starred messages are hidden only for a muted chat that is one-to-one or a restricted
        // group. A muted group that is not restricted keeps the row.
        if (isNotificationMuted && (!isGroup || isGroupRestricted())) {
            starredOption.setVisibility(View.GONE);
        } else {
            starredOption.setVisibility(View.VISIBLE);
        }

        // This check has to come after the three rows above are set. The share panel disappears
        // only when all three rows are gone, so no empty section is left on screen.
        if (shareImagesOption.getVisibility() == View.GONE
                && shareFilesOption.getVisibility() == View.GONE
                && starredOption.getVisibility() == View.GONE) {
            sharePanel.setVisibility(View.GONE);
        } else {
            sharePanel.setVisibility(View.VISIBLE);
        }

        // The alert-when-available row is refreshed at the end of every settings pass, which also
        // picks up changes made by toggleAlertAvailable.
        updateAlertAvailable();
    }

    /**
     * Visibility is set before the messenger null check, so the My Notes session hides the star
     * even without a messenger. The content description names the action a tap will perform: a
     * starred session gets the unstar description.
     */
    private void updateStarIcon() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (MyNotesUtil.isMyNotes(sessionId)) {
            starredButton.setVisibility(View.GONE);
        } else {
            starredButton.setVisibility(View.VISIBLE);
        }
        if (zoomMessenger == null)
            return;

        boolean starred = zoomMessenger.isStarSession(sessionId);
        if (starred) {
            starredButton.setImageResource(R.drawable.zm_mm_starred_icon_on);
            starredButton.setContentDescription(getString(R.string.zm_accessibility_unstarred_channel_62483));
        } else {
            starredButton.setImageResource(R.drawable.zm_mm_starred_title_bar_icon_normal);
            starredButton.setContentDescription(getString(R.string.zm_accessibility_starred_channel_62483));
        }
    }

    /**
     * Group titles depend on isRoom, giving either the channel title or the group title. A missing
     * activity or group leaves the title unchanged.
     */
    private void updateTitle() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;

        Context context = getActivity();
        if (context == null)
            return;

        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null)
                return;

            group.getBuddyCount();
            String title = context.getString(group.isRoom() ?
                    R.string.zm_mm_title_session_channel_108993 : R.string.zm_mm_title_session_muc_108993);
            titleText.setText(title);

        } else {
            // Non-group screens use the My Notes title when isMyNotes is true, and otherwise the
            // same title resource as a non-room group.
            titleText.setText(context.getString(isMyNotes ?
                    R.string.zm_mm_my_notes_title_chat_options_62453 : R.string.zm_mm_title_session_muc_108993));
        }
    }

    /**
     * Re-reads the stored flag instead of flipping the view, so after toggleUnreadCount the check
     * shows what the manager actually holds. On one-to-one screens it only hides the panel.
     */
    private void updateUnreadCheck() {
        if (!isGroup) {
            unreadNotificationPanel.setVisibility(View.GONE);
            return;
        }
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null)
            return;
        boolean alwaysShowUnreadMark = settingMgr.isAlwaysShowUnreadCount(sessionId);
        unreadCheck.setChecked(alwaysShowUnreadMark);
    }

    /**
     * Replaces the "%%" placeholder in the label with " 1 " and paints those three characters with
     * a red rounded background and white text, so they look like an unread badge. For "Show %%
     * badge", startPos is 5, the builder becomes "Show  1  badge", and the span covers positions 5
     * to 8. A label without "%%" leaves the text view unchanged.
     */
    private void updateUnreadLabel() {
        if (isGroup) {
            String lbl = getString(R.string.zm_lbl_show_unread_msg_58475);
            int startPos = lbl.indexOf("%%");
            if (startPos < 0)
                return;

            SpannableStringBuilder builder = new SpannableStringBuilder(lbl.subSequence(0, startPos));
            builder.append(" 1 ");
            builder.append(lbl.substring(startPos + 2));
            RoundBackgroundSpan span = new RoundBackgroundSpan(
                    ContextCompat.getColor(getContext(), R.color.zm_pure_red), ContextCompat.getColor(getContext(), R.color.zm_white));
            builder.setSpan(span, startPos, startPos + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            unreadLabel.setText(builder);
        }
    }

    /**
     * Looks the fragment up by the class-name tag that both show methods use. It returns null for
     * a null manager or when no such fragment is attached.
     */
    public static ChatInfoFragment getInstance(FragmentManager fragmentManager) {
        if (fragmentManager == null)
            return null;
        return (ChatInfoFragment) fragmentManager.findFragmentByTag(ChatInfoFragment.class.getName());
    }

    /**
     * 提示添加成员失败
     */
    private void showAddMembersError(int errorCode, GroupActionResponse response) {
        // Code 10 gives the disconnected toast, code 8 a too-many-members message, and any other
        // code a generic message with the code in it. Code 40 with a positive maximum in the
        // response switches to the max-allowed text; a maximum of 200, for example, is formatted
        // into that message. Local failures pass code 1 with a null response, which always gives
        // the generic text.
        Context context = getActivity();
        if (context == null) return;

        if (errorCode == 10) {
            showDisconnectedToast();
        } else {
            Toast toast;
            if (errorCode == 8) {
                toast = Toast.makeText(context,
                        R.string.zm_mm_msg_add_buddies_to_group_failed_too_many_buddies_59554, Toast.LENGTH_LONG);
            } else {
                String error = context.getString(R.string.zm_mm_msg_add_buddies_to_group_failed_59554, errorCode);
                if (errorCode == 40 && response != null && response.getMaxAllowedBuddies() > 0) {
                    error = context.getString(R.string.zm_mm_msg_max_allowed_buddies_50731, response.getMaxAllowedBuddies());
                }
                toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    /**
     * Adds a new fragment over the activity's content view, tagged with the class name so that
     * getInstance can find it. A null activity or buddyId does nothing, while a null contact is
     * stored as is. The transaction is committed asynchronously.
     */
    public static void showOneChat(BaseActivity activity, IMAddrBookItem contact,
                                   String buddyId) {
        if (activity == null || buddyId == null)
            return;

        ChatInfoFragment fragment = new ChatInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CONTACT, contact);
        args.putString(EXTRA_BUDDY_ID, buddyId);
        args.putBoolean(EXTRA_IS_GROUP, false);
        fragment.setArguments(args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, fragment, ChatInfoFragment.class.getName());
        transaction.commit();
    }

    /**
     * The group counterpart of showOneChat. No buddy id or contact is stored, so sessionId becomes
     * the group id in onCreate.
     */
    public static void showGroupChat(BaseActivity activity,
                                     String groupId) {
        if (activity == null || groupId == null)
            return;

        ChatInfoFragment fragment = new ChatInfoFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_GROUP_ID, groupId);
        args.putBoolean(EXTRA_IS_GROUP, true);
        fragment.setArguments(args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, fragment, ChatInfoFragment.class.getName());
        transaction.commit();
    }

    /**
     * Uses the same code rules as showAddMembersError (10 for disconnected, 8 for too many
     * members, 40 with a positive maximum for the limit, otherwise generic), but with the
     * make-group wording.
     */
    private void showMakeGroupError(int errorCode, GroupActionResponse response) {
        Context context = getActivity();
        if (context == null) return;

        if (errorCode == 10) {
            showDisconnectedToast();
        } else {
            Toast toast;
            if (errorCode == 8) {
                toast = Toast.makeText(context,
                        R.string.zm_mm_msg_make_group_failed_too_many_buddies_59554, Toast.LENGTH_LONG);
            } else {
                String error = context.getString(R.string.zm_mm_msg_make_group_failed_59554, errorCode);
                if (errorCode == 40 && response != null && response.getMaxAllowedBuddies() > 0) {
                    error = context.getString(R.string.zm_mm_msg_max_allowed_buddies_50731, response.getMaxAllowedBuddies());
                }
                toast = Toast.makeText(context, error, Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    /**
     * 处理复制群操作
     */
    private void handleGroupResult(Intent data) {
        // Reads the GroupItem that the picker stored under "RESULT_GROUP" and invites the current
        // contact's jid into that group. The return value of inviteBuddiesToGroup is not used
        // here.
        if (data == null || contactItem == null)
            return;

        GroupItem group = (GroupItem) data.getSerializableExtra("RESULT_GROUP");
        if (group == null) return;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        List<String> buddyIds = new ArrayList<>();
        buddyIds.add(contactItem.getJid());
        // Add members to group
        zoomMessenger.inviteBuddiesToGroup(buddyIds, group.getGroupId()/* group id */);
    }

    /**
     * Finishes the current activity and then launches the group chat, using the finishing activity
     * as the context for the launch.
     */
    private static void openSessionAndFinish(BaseActivity activity, String sessionId) {
        activity.finish();
        GroupChatLauncher.show(activity, sessionId);
    }

    /**
     * Skips selected entries without a jid, then checks the connection before calling the
     * messenger. A successful request shows the waiting dialog, and the final result arrives
     * through onGroupAction. A request that fails at once reports code 1 through
     * showAddMembersError.
     */
    private void addContactsToGroup(ArrayList<IMAddrBookItem> contacts) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        ArrayList<String> buddyIds = new ArrayList<>();
        for (IMAddrBookItem item : contacts) {
            if (StringUtil.isEmptyOrNull(item.getJid()))
                continue;
            buddyIds.add(item.getJid());
        }

        if (!zoomMessenger.isConnected()) {
            showDisconnectedToast();
            return;
        }
        // Call SDK function to add buddies
        if (zoomMessenger.addBuddiesToGroup(groupId, buddyIds)) {
            showWaitingDialog();
        } else {
            showAddMembersError(1, null);
        }
    }

    /**
     * The member list is built from the selected jids, then the current buddy, then the user's own
     * jid if it is not already present. For example, picking A and B in a chat with C gives [A, B,
     * C, me]. A missing self record or empty own jid ends the method without any message.
     */
    private void createGroupWithContacts(ArrayList<IMAddrBookItem> contacts) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        ArrayList<String> buddyIds = new ArrayList<>();
        for (IMAddrBookItem item : contacts) {
            if (StringUtil.isEmptyOrNull(item.getJid()))
                continue;
            buddyIds.add(item.getJid());
        }
        if (!StringUtil.isEmptyOrNull(buddyId)) {
            buddyIds.add(buddyId);
        }
        ZoomBuddy buddy = zoomMessenger.getMyself();
        if (buddy == null)
            return;
        String myJid = buddy.getJid();
        if (StringUtil.isEmptyOrNull(myJid))
            return;

        if (!buddyIds.contains(myJid)) {
            buddyIds.add(myJid);
        }

        if (!zoomMessenger.isConnected()) { // 当前网络是否连接
            showDisconnectedToast();
            return;
        }

        // A successful request may create the group at once, in which case its chat is opened and
        // this screen's activity is finished; otherwise the waiting dialog is shown until a result
        // arrives. A null or unsuccessful response reports code 1.
        MakeGroupResult reseponse = zoomMessenger.makeGroup(buddyIds, /* group name */"", 80L);
        if (reseponse != null && reseponse.isSuccess()) {
            if (reseponse.isGroupCreated()) {
                // This local groupId shadows the field, which stays null on one-to-one screens.
                String groupId = reseponse.getGroupId();
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null)
                    return;
                if (!StringUtil.isEmptyOrNull(groupId))
                    openSessionAndFinish(activity, groupId);
            } else {
                showWaitingDialog();
            }
        } else {
            showMakeGroupError(1, null);
        }
    }

    /**
     * Returns false for one-to-one chats, when the messenger is missing, and when the group cannot
     * be found.
     */
    private boolean isGroupRestricted() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return false;

        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            return group != null && group.isRestricted();
        }
        return false;
    }

    /**
     * The My Notes session is never muted. A global chat option of 2 mutes every chat. Otherwise a
     * group counts as muted when it is restricted, and a buddy counts as muted when its chat
     * option under the global mode equals 2.
     */
    private boolean isNotificationMuted() {
        if (isMyNotes) return false;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return false;
        int globalNotificationMode = zoomMessenger.getGlobalChatOption();

        if (globalNotificationMode == 2) return true;

        boolean isMuted = false;
        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            isMuted = group != null && group.isRestricted();
        } else {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJid(buddyId);
            isMuted = buddy != null && buddy.getChatOption(globalNotificationMode) == 2;
        }
        return isMuted;
    }

    /**
     * Runs only after the user confirms in confirmClearHistory. On success it announces the change
     * for spoken feedback, tells a SessionActivity host, and posts SessionEvent(sessionId, 1);
     * this fragment's own onSessionEvent receives that post and refreshes the screen. A failed
     * clear does nothing visible.
     */
    private void clearChatHistory() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null)
            return;
        if (session.clearAllMessages()) {
            if (AccessibilityUtil.isSpokenFeedbackEnabled(getContext())) {
                AccessibilityUtil.announce(clearHistoryButton, R.string.zm_accessibility_history_clear_22864);
            }
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity instanceof SessionActivity) {
                ((SessionActivity) activity).onChatHistoryCleared();
            }
            EventBus.getDefault().post(new SessionEvent(sessionId, 1));
        }
    }

    /**
     * Called only from onResume, so a description changed in the editor reaches descriptionText
     * when the editor closes and this fragment resumes.
     */
    private void loadGroupTopic() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;

        // 获取群描述
        if (isGroup) {
            Context context = getActivity();
            if (context == null)
                return;
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null)
                return;
            groupTopic = group.getGroupDescription();
        }
    }

    private boolean isConnected() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return false;
        return zoomMessenger.isConnected();
    }

    /**
     * Does nothing when offline or when buddyId is empty. A queued buddy is removed from the
     * queue; otherwise the helper either shows its confirm dialog or adds the buddy directly,
     * depending on needConfirm.
     */
    private void toggleAlertAvailable() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return;

        if (!isConnected())
            return;

        if (StringUtil.isEmptyOrNull(buddyId)) {
            return;
        }
        if (AlertWhenAvailableHelper.getInstance().isInAlertQueue(buddyId)) {
            AlertWhenAvailableHelper.getInstance().removeFromAlertQueue(buddyId);
        } else {
            if (AlertWhenAvailableHelper.getInstance().needConfirm(buddyId)) {
                AlertWhenAvailableHelper.getInstance().showConfirmDialog(activity, buddyId);
            } else {
                AlertWhenAvailableHelper.getInstance().addToAlertQueue(buddyId);
            }
        }

    }

    /**
     * Closes the soft keyboard first. When shown as a dialog, only the dialog is dismissed; when
     * added through a transaction, as the show methods do, the whole host activity finishes with
     * RESULT_CANCELED.
     */
    private void finishWithResult() {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            UIUtil.closeSoftKeyboard(getActivity(), getView());
        }
        if (getShowsDialog()) {
            dismiss();
        } else if (parentActivity != null) {
            parentActivity.setResult(Activity.RESULT_CANCELED);
            parentActivity.finish();
        }
    }

    /**
     * The clear-history event is tracked before any check, so it is counted even when the activity
     * or messenger is missing. One-to-one chats and non-room groups get the one-to-one wording,
     * and rooms get the group wording. Only the OK button clears anything.
     */
    private void confirmClearHistory() {
        boolean isNotChannel = !isGroup;
        EventTracker.trackClearHistory(isGroup);
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null)
            return;

        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null)
                return;
            isNotChannel = !group.isRoom();
        }

        int resId = isNotChannel ? R.string.zm_mm_msg_delete_p2p_chat_history_confirm
                : R.string.zm_mm_msg_delete_group_chat_history_confirm_59554;
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(activity);
        builder.setMessage(resId);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                clearChatHistory();
            }
        });
        builder.setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Entry point for a finished contact selection. A null or empty list is ignored. On a group
     * screen the contacts are added to the group; on a one-to-one screen a new group is made with
     * them and the current buddy.
     */
    public void onContactsSelected(ArrayList<IMAddrBookItem> contacts) {// 选择了联系人
        if (contacts == null || contacts.size() == 0) return;

        if (AccessibilityUtil.isSpokenFeedbackEnabled(getContext())) {
            String title = getString(isGroup ? R.string.zm_mm_title_add_contacts : R.string.zm_mm_title_select_contacts);
            AccessibilityUtil.announceText(membersCountLayout, getString((R.string.zm_accessibility_select_contacts_success_22861), title));
        }

        if (isGroup) {
            addContactsToGroup(contacts);
        } else { // 没有群聊,创建群聊
            createGroupWithContacts(contacts);
        }
    }

    /**
     * Ignores unknown buddies and the user's own jid. When the buddy has no address-book item, one
     * is built from the messenger record and marked as coming from chat info. The contact screen
     * opens with request code 100 unless the item is an external user that is not a room device.
     */
    public void openBuddyChat(ChatBuddyInfo buddy) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) return;
        ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJid(buddy.getJid());
        if (zoomBuddy == null)
            return;

        if (StringUtil.isSameString(zoomBuddy.getJid(), myself.getJid()))
            return;

        IMAddrBookItem item = buddy.getAddrBookItem();
        if (item == null) {
            item = IMAddrBookItem.fromZoomBuddy(zoomBuddy);
        }
        if (item != null) {
            item.setFromChatInfo(true);
        }
        if (item == null || !item.isExternalUser() || item.isRoomDevice()) {
            ContactInfoLauncher.show(
                    this,
                    item,
                    !isGroup,
                    100);
        }
    }

    /**
     * Binds every row and sets this fragment as each row's click handler. The messenger listener
     * and the EventBus subscription are added here; EventBus is released in onDestroyView, while
     * the messenger listener is removed only in onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_chat_info, container, false);
        backButton = (Button) view.findViewById(R.id.btnBack);
        titleText = (TextView) view.findViewById(R.id.txtTitle);
        starredButton = (ImageView) view.findViewById(R.id.starredBtn);
        topicPanel = view.findViewById(R.id.topic_and_desc_panel);
        topicOption = view.findViewById(R.id.optionTopic);
        groupInfoLabel = (TextView) view.findViewById(R.id.lblGroupInfo);
        topicText = (TextView) view.findViewById(R.id.txtTopic);
        topicArrow = (ImageView) view.findViewById(R.id.imgTopicArrow);
        descriptionLayout = view.findViewById(R.id.description_layout);
        descriptionText = (TextView) view.findViewById(R.id.description_info_tv);
        descriptionArrow = (ImageView) view.findViewById(R.id.imgDescriptionArrow);
        membersPanel = view.findViewById(R.id.panelMembers);
        membersCountLayout = view.findViewById(R.id.members_count_layout);
        membersCountText = (TextView) view.findViewById(R.id.members_count_tv);
        membersInviteLayout = view.findViewById(R.id.members_invite_layout);
        shareImagesOption = view.findViewById(R.id.optionShareImages);
        shareFilesOption = view.findViewById(R.id.optionShareFiles);
        sharePanel = view.findViewById(R.id.panelShareFiles);
        starredOption = view.findViewById(R.id.optionStarredMessage);
        unreadLabel = (TextView) view.findViewById(R.id.unreadLabel);
        unreadNotificationPanel = view.findViewById(R.id.unread_and_notification);
        unreadCountText = view.findViewById(R.id.txtUnreadMessageCount);
        unreadCheck = (CheckedTextView) view.findViewById(R.id.chkUnreadCount);
        notificationLayout = view.findViewById(R.id.notification_layout);
        notificationInfoText = (TextView) view.findViewById(R.id.group_notification_info_tv);
        moreOptionsPanel = view.findViewById(R.id.panelMoreOptions);
        moreOptionsOption = view.findViewById(R.id.optionMoreOptions);
        oneChatInfoPanel = view.findViewById(R.id.one_chat_info_panel);
        oneChatInfoLayout = view.findViewById(R.id.one_chat_info_layout);
        avatar = (AvatarView) view.findViewById(R.id.avatarView);
        screenName = (TextView) view.findViewById(R.id.txtScreenName);
        customMessage = (TextView) view.findViewById(R.id.txtCustomMessage);
        oneChatInviteLayout = view.findViewById(R.id.one_chat_invite_layout);
        oneChatOptionPanel = view.findViewById(R.id.one_chat_option_panel);
        notificationCheck = (CheckedTextView) view.findViewById(R.id.chkNotification);
        notificationOption = view.findViewById(R.id.optionNotification);
        alertPanel = view.findViewById(R.id.panelAlertAvailable);
        alertCheck = (CheckedTextView) view.findViewById(R.id.chkAlertAvailable);
        blockOption = view.findViewById(R.id.optionBlockUser);
        blockCheck = (CheckedTextView) view.findViewById(R.id.chkBlockUser);
        clearHistoryButton = view.findViewById(R.id.btnClearHistory);
        clearHistoryText = (TextView) view.findViewById(R.id.txtClearHistory);
        copyGroupOption = view.findViewById(R.id.optionCopyGroup);
        saveSessionOption = view.findViewById(R.id.optionSaveSession);
        saveSessionCheck = (CheckedTextView) view.findViewById(R.id.chkSaveSession);

        backButton.setOnClickListener(this);
        starredButton.setOnClickListener(this);
        topicOption.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        notificationOption.setOnClickListener(this);
        saveSessionOption.setOnClickListener(this);
        shareImagesOption.setOnClickListener(this);
        shareFilesOption.setOnClickListener(this);
        alertPanel.setOnClickListener(this);
        blockOption.setOnClickListener(this);
        starredOption.setOnClickListener(this);
        unreadCheck.setOnClickListener(this);
        copyGroupOption.setOnClickListener(this);

        oneChatInfoLayout.setOnClickListener(this);
        oneChatInviteLayout.setOnClickListener(this);

        descriptionLayout.setOnClickListener(this); // 设置群描述
        membersCountLayout.setOnClickListener(this);
        membersInviteLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        moreOptionsOption.setOnClickListener(this);

        ZoomMessengerUI.getInstance().addListener(messengerListener);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Request 100 with a "backToChat" extra closes this screen. Request 104 carries the group
     * chosen by copyGroup. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBooleanExtra("backToChat", false)) {
                finishWithResult();
            }
        }

        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            handleGroupResult(data);
        }
    }

    /**
     * Reads the arguments written by the show methods; they are dereferenced without a null check.
     * sessionId is the group id for groups and the buddy id otherwise, and the My Notes and
     * external-contact flags are derived from it here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        isGroup = arg.getBoolean(EXTRA_IS_GROUP);
        contactItem = (IMAddrBookItem) arg.getSerializable(EXTRA_CONTACT);
        buddyId = arg.getString(EXTRA_BUDDY_ID);
        groupId = arg.getString(EXTRA_GROUP_ID);
        sessionId = isGroup ? groupId : buddyId;
        isMyNotes = MyNotesUtil.isMyNotes(sessionId);
        if (contactItem != null) {
            isContactFlag = contactItem.isExternalUser();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Any event for this session refreshes the whole screen, including the event that
     * clearChatHistory posts itself.
     */
    @Subscribe
    public void onSessionEvent(SessionEvent event) {
        if (StringUtil.isSameString(sessionId, event.getSessionId()))
            refreshAll();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Removes the two listeners that onResume adds, so they are active only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        ContactsCache.getInstance().removeListener(this);
        NotificationSettingUI.getInstance().removeListener(notificationListener);
    }

    /**
     * The group description is loaded before refreshAll so that refreshLayout can show it. The
     * contact cache is refreshed only when it reports that it needs it. A group the user is no
     * longer in closes the screen at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadGroupTopic();
        refreshAll();
        ContactsCache.getInstance().addListener(this);
        if (ContactsCache.getInstance().needsRefresh()) {
            ContactsCache.getInstance().refresh();
        }

        if (isGroup) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                ZoomGroup group = zoomMessenger.getGroupById(groupId);
                if (group != null && !group.amIInGroup()) {
                    finishWithResult();
                }
            }
        }
        NotificationSettingUI.getInstance().addListener(notificationListener);
    }

    /**
     * Re-syncs the contact and redraws only the buddy panel, not the whole screen.
     */
    @Override
    public void onContactsCacheUpdated() {
        syncContact();

        if (!isGroup) {
            refreshBuddyInfo();
        }
    }

    /**
     * The star icon is refreshed here rather than in refreshAll, so it is drawn each time the
     * fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateStarIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
    }

    /**
     * Compares the tapped view by identity against the bound rows. Rows that the refresh methods
     * hide cannot be tapped, which keeps group-only actions off one-to-one screens.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            // 退出ChatInfo页面
            finishWithResult();
        } else if (v == starredButton) {
            // 加星标
            toggleStarred();
        } else if (v == topicOption) {
            editTopic(); // 编辑群名
        } else if (v == descriptionLayout) {
            editDescription(); // 群描述
        } else if (v == membersCountLayout) {
            openGroupMembers(); // 打开群成员
        } else if (v == membersInviteLayout || v == oneChatInviteLayout) {
            openAddContacts(); // 打开添加联系人界面
        } else if (v == oneChatInfoLayout) {
            if (buddyItem != null)
                openBuddyChat(buddyItem);
        } else if (v == clearHistoryButton) {
            // 清楚历史聊天记录
            confirmClearHistory();
        } else if (v == notificationOption) { // 设置 开启或关闭通知
            toggleNotification();
        } else if (v == saveSessionOption) {
            // 设置保存聊天会话
            toggleSaveSession();
        } else if (v == shareFilesOption) {
            shareFiles();
        } else if (v == shareImagesOption) {
            shareImages();
        } else if (v == blockOption) {
            toggleBlockUser(); // 组织一个用户消息发送过来
        } else if (v == unreadCheck) {
            toggleUnreadCount(); // 开启未读群
        } else if (v == starredOption) {
            openStarredMessages(); // 打开标星消息
        } else if (v == copyGroupOption) {
            copyGroup(); // 复制群
        } else if (v == alertPanel) {
            toggleAlertAvailable();
        } else if (v == notificationLayout) {
            openNotificationOptions(); // 打开 设置消息推送设置界面
        } else if (v == moreOptionsOption) {
            openMoreOptions(); // 打开更多设置
        }
    }

    /**
     * Requires both a messenger connection and an available network; otherwise it shows the
     * disconnected toast. The new type is 3 when the check is set and 1 when it is clear. Since
     * the row is shown only together with a cleared check, a tap in that state writes type 1.
     */
    private void toggleNotification() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        if (!zoomMessenger.isConnected() || !NetworkUtil.isNetworkAvailable(getActivity())) { // 判断是否网络连接正常
            showDisconnectedToast();
            return;
        }
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) return;

        int notifyType = notificationCheck.isChecked() ? 3 : 1;
        // 设置
        settingMgr.setSessionNotifyType(sessionId, notifyType);
        refreshAll();
    }

    /**
     * 聊天的会话数据保存
     */
    private void toggleSaveSession() {
        // Passes the inverse of the current check to the messenger and flips the check only when
        // the save succeeds, so a failure leaves the view matching the stored state.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;
        boolean ret = zoomMessenger.saveSession(sessionId, !saveSessionCheck.isChecked());
        if (ret) {
            saveSessionCheck.setChecked(!saveSessionCheck.isChecked());
        }
    }

    /**
     * Writes the inverse of the stored flag rather than of the view, then lets updateUnreadCheck
     * redraw the check from the manager.
     */
    private void toggleUnreadCount() {
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (settingMgr == null) return;
        boolean alwaysShowUnreadMark = settingMgr.isAlwaysShowUnreadCount(sessionId);
        settingMgr.setAlwaysShowUnreadCount(sessionId, !alwaysShowUnreadMark);
        updateUnreadCheck();
    }

    /**
     * Unblocking needs a connection and happens directly. Blocking goes through BlockUserDialog
     * for the buddy's address-book item. In both cases blockCheck is redrawn when
     * onBlockedUsersUpdated fires.
     */
    private void toggleBlockUser() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        FragmentActivity activity = getActivity();
        if (activity == null || StringUtil.isEmptyOrNull(buddyId))
            return;
        boolean isOnline = zoomMessenger.isConnected();

        boolean isBlocked = zoomMessenger.isBuddyBlocked(buddyId);
        if (isBlocked) {
            if (!isOnline) {
                Toast.makeText(activity,
                        R.string.zm_mm_msg_cannot_unblock_buddy_no_connection, Toast.LENGTH_LONG).show();
                return;
            }
            List<String> buddies = new ArrayList<>();
            buddies.add(buddyId);
            zoomMessenger.unblockBuddies(buddies);
        } else {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJid(buddyId);
            if (buddy == null) return;
            BlockUserDialog.show(getFragmentManager(), IMAddrBookItem.fromZoomBuddy(buddy));
        }
    }

    /**
     * Opens the description editor for groupId with request code 0; the edited text is picked up
     * by loadGroupTopic on the next resume.
     */
    private void editDescription() {
        com.belrozo.videobox.view.mm.EditGroupDescriptionFragment.show(this, groupId, 0);
    }

    /**
     * Preselects the current members, or only the buddy on a one-to-one screen, so the picker
     * shows them as already chosen. The public-group flag comes from bit value 4 of the group
     * option, and the selection is capped by the app's maximum group member count.
     */
    private void openAddContacts() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null)
            return;

        ArrayList<String> preSelectedBuddys = new ArrayList<>();
        boolean isPublicGroup;

        if (isGroup) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null)
                return;
            ZoomGroup group = zoomMessenger.getGroupById(groupId);
            if (group == null)
                return;

            isPublicGroup = (group.getGroupOption() & 4) != 0;
            // Null buddies in the group are skipped, so the preselected list can be shorter than
            // the buddy count.
            for (int i = 0; i < group.getBuddyCount(); i++) {
                ZoomBuddy buddy = group.getBuddyAt(i);
                if (buddy == null)
                    continue;
                preSelectedBuddys.add(buddy.getJid());
            }
        } else {
            preSelectedBuddys.add(buddyId);
            isPublicGroup = false;
        }
        String label = activity.getString(isGroup ? R.string.zm_mm_title_add_contacts
                : R.string.zm_mm_title_select_contacts);
        activity.getString(R.string.zm_btn_ok);
        getString(R.string.zm_msg_select_buddies_to_join_group_instructions_59554);
        SelectContactsLauncher.Params options = new SelectContactsLauncher.Params();
        options.title = label;
        options.preSelectedItems = preSelectedBuddys;
        options.isMultiSelect = true;
        options.isPublicGroup = isPublicGroup;
        options.maxSelectCount = PTApp.getInstance().getMaxGroupMemberCount();
        options.includeRobot = false;
        options.isSingleChoice = false;
        SelectContactsLauncher.show(activity, options, 100, null);
    }

    /**
     * Opens the member list only when the messenger knows the group.
     */
    private void openGroupMembers() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) return;

        com.belrozo.videobox.view.mm.GroupMembersFragment.show(this, groupId, 0);
    }

    private void openMoreOptions() {
        com.belrozo.videobox.view.mm.SessionMoreOptionsFragment.show(this, sessionId, 0);
    }

    /**
     * Passes the notifyMode computed at the last refresh. On one-to-one screens it is never set
     * and stays at its default of 0.
     */
    private void openNotificationOptions() {
        com.belrozo.videobox.view.mm.SessionNotificationFragment.show(this, sessionId, notifyMode, 0);
    }

    /**
     * Opens the session files screen in file mode, then records the share-files event for this
     * session.
     */
    private void shareFiles() {
        com.belrozo.videobox.view.mm.SessionFilesFragment.show(this, sessionId, 0 /*files*/, 0);
        EventTracker.trackShareFiles(sessionId);
    }
}
