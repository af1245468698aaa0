/*
 * Specialises the shared meeting option layout for the personal meeting. setPmiInfo must come
 * before initOptions, which copies the join-before-host flag and the alternative host into the
 * inherited controls. Every click is first handled by the base layout and then reported through
 * the listener, so the screen can redo its password option.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The options of the user's personal meeting, started from the PMI's own settings. Join before
 * host changes the password rules, so the screen hears of each change of it.
 */
public class ZMPMIMeetingOptionLayout extends BaseMeetingOptionLayout {
    public interface PMIEditMeetingListener {
        void refreshPasswordOption();
    }

    private PMIEditMeetingListener mPMIEditMeetingListener;
    private PmiInfo pmiInfo;

    public ZMPMIMeetingOptionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmPMIEditMeetingListener(PMIEditMeetingListener listener) {
        this.mPMIEditMeetingListener = listener;
    }

    public void setPmiInfo(PmiInfo pmiInfo) {
        this.pmiInfo = pmiInfo;
    }

    /** Shows the PMI's settings, unless the options were restored from a saved state. */
    public void initOptions() {
        // A restored state already holds the user's edits, which the PMI's values would otherwise
        // overwrite.
        if (!stateRestored && pmiInfo != null) {
            chkJoinBeforeHost.setChecked(pmiInfo.isJoinBeforeHost());
            edtAlterHost.setText(pmiInfo.getAlterHost());
        }
    }

    @Override
    public void onClick(View view) {
        // The base layout handles the click first, so the listener runs after the options have
        // taken it.
        super.onClick(view);
        // Called for any click on the layout, not only join before host; without a listener
        // nothing more happens.
        if (mPMIEditMeetingListener != null) {
            mPMIEditMeetingListener.refreshPasswordOption();
        }
    }
}
