/*
 * A builder whose dialog, once shown, sets the orientation of the layout that holds its buttons
 * from the verticalButtons flag.
 */
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

/** The app's dialog with a title, a message and its buttons side by side or one above another. */
public class CustomDialog {
    public static class Builder extends AppAlertDialog.Builder {
        private boolean verticalButtons;

        public Builder(Context context) {
            super(context);
        }

        public Builder setTitleRes(int titleId) {
            // Takes a string resource id and returns this builder, so the calls can be chained.
            setTitle(titleId);
            return this;
        }

        public Builder setVerticalButtons(boolean verticalButtons) {
            this.verticalButtons = verticalButtons;
            return this;
        }

        @Override
        public AlertDialog create() {
            AlertDialog dialog = super.create();
            // The buttons belong to the dialog's views, which exist only once it is shown. The
            // flag is read at that point, so setVerticalButtons still takes effect on a dialog
            // that was created but not yet shown.
            dialog.setOnShowListener(shown -> ((LinearLayout) dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .getParent()).setOrientation(verticalButtons ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL));
            return dialog;
        }
    }
}
