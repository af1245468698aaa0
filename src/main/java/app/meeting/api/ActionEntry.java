/*
 * Holds an action's name, numeric type and handler callback, all read through getters. A handler
 * receives a Context and an ActionParams, whose constructor takes the vanity ID, meeting number,
 * client ID, a long message ID, display name and password.
 */
package app.meeting.api;

import android.content.Context;

/**
 * A representation of an action. 处理行为
 *
 */
public class ActionEntry {
    private String name;
    private int type;
    private ActionHandlerCallback handler;

    public ActionHandlerCallback getHandler() {
        return handler;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public interface ActionHandlerCallback {
        void handle(Context context, ActionParams params);
    }

    public static class ActionParams {

        public ActionParams(
                String vanityId,
                String meetingNo,
                String clientId,
                long pttMsgId,
                String displayName,
                String password
        ) {

        }
    }
}
