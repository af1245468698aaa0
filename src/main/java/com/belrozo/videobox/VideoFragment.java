/*
 * Builds the meeting video screen. On view creation it points the video view back at this
 * fragment, shows the topic, hands the bottom toolbar to ToolbarManager, adds a listener to
 * ConfUiDispatcher and attaches the view to VideoCanvasManager. onStart and onStop resume and
 * pause that manager around the view's stopped flag, and onDestroyView removes the listener and
 * the toolbar again. The audio status line is shown and hidden on request from outside.
 */
package com.belrozo.videobox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUiDispatcher;
import com.belrozo.videobox.confapp.toolbar.ToolbarManager;
import com.belrozo.videobox.view.video.VideoCanvasManager;
import com.belrozo.videobox.view.video.VideoView;

import us.zoom.androidlib.app.BaseFragment;

/**
 * The meeting's video: the video view with the tiles of the meeting's users, under a top bar
 * with the meeting's topic and above the bottom toolbar. It relays the meeting's user events to
 * the tiles, and shows the audio connect status of the user on the stage.
 */
public class VideoFragment extends BaseFragment {
    private VideoView videoView;
    private TextView topBar;
    private TextView audioConnectStatus;
    private final VideoCounter videoCounter = new VideoCounter();

    /**
     * Passes only user status changes to the canvas manager, with wParam unchanged, and returns
     * true for every event.
     */
    private final ConfUiDispatcher.ConfUiListener confListener = new ConfUiDispatcher.ConfUiListenerAdapter() {
        @Override
        public boolean onEvent(int cmd, long wParam) {
            if (cmd == ConfMgr.EVENT_USER_STATUS_CHANGED) {
                VideoCanvasManager.getInstance().onUserStatusChanged(wParam);
            }
            return true;
        }
    };

    /** Counts the frames the video view has drawn: the video work has started with the first. */
    public static class VideoCounter {
        /**
         * Starts at 0 and is never reset, so isStarted stays false until the first onFrame and
         * true after it.
         */
        private int frames;

        public void onFrame() {
            frames++;
        }

        public boolean isStarted() {
            return frames > 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_video_fragment, container, false);
        videoView = view.findViewById(R.id.videoView);
        videoView.setVideoFragment(this);
        topBar = view.findViewById(R.id.txtTopic);
        topBar.setText(ConfMgr.getInstance().getConfContext().getMeetingTopic());
        audioConnectStatus = view.findViewById(R.id.txtAudioConnectStatus);
        ToolbarManager.getInstance().setToolbar(view.findViewById(R.id.bottomToolbar));
        // Added with each new view and removed in onDestroyView, so only one registration per view
        // exists.
        ConfUiDispatcher.getInstance().addListener(confListener);
        VideoCanvasManager.getInstance().attach(videoView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reverse order of onStop: the view is marked running before the manager resumes.
        videoView.setStopped(false);
        VideoCanvasManager.getInstance().resume();
    }

    @Override
    public void onStop() {
        // The manager pauses before the view is marked stopped, the reverse of onStart.
        VideoCanvasManager.getInstance().pause();
        videoView.setStopped(true);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // the tiles outlive a view that is only remade for a new configuration
        VideoCanvasManager.getInstance().detach(!requireActivity().isChangingConfigurations());
        ConfUiDispatcher.getInstance().removeListener(confListener);
        // Clearing it keeps ToolbarManager from holding the toolbar of a destroyed view.
        ToolbarManager.getInstance().setToolbar(null);
        super.onDestroyView();
    }

    /** Shows how the audio of userName connects: state 1 connecting, 2 connected, 3 failed. */
    public void showAudioConnectStatus(int lastState, int state, int iconId, String userName) {
        // Any state other than 1 or 2, such as 3 or 0, gets the did-not-connect text.
        int textId = state == 1 ? R.string.zm_lbl_someone_is_connecting_audio_and_not_hear_123338
                : state == 2 ? R.string.zm_lbl_someone_connected_audio_123338
                : R.string.zm_lbl_someone_did_not_connect_audio_123338;
        audioConnectStatus.setText(getString(textId, userName));
        audioConnectStatus.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        audioConnectStatus.setVisibility(View.VISIBLE);
        // Announced only on a change, so 1 followed by 1 updates silently while 1 followed by 2 is
        // read out.
        if (lastState != state) {
            audioConnectStatus.announceForAccessibility(audioConnectStatus.getText());
        }
    }

    public void hideAudioConnectStatus() {
        // GONE rather than INVISIBLE, so the line takes no space.
        audioConnectStatus.setVisibility(View.GONE);
    }

    public int getTopBarHeight() {
        // isShown also checks the ancestors, so this is 0 whenever the bar or any parent is
        // hidden.
        return topBar.isShown() ? topBar.getHeight() : 0;
    }

    public VideoCounter getVideoCounter() {
        return videoCounter;
    }
}
