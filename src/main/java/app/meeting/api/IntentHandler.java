package app.meeting.api;

import android.content.Context;
import android.content.Intent;

/**
 * Interface for objects that can handle an intent. 能够处理intent的接口
 *
 */
public interface IntentHandler {

    /**
     * Check the given intent and handle it accordingly. 检查intent，并且合适的处理
     * 
     * @param intent the given intent
     * @return true if the intent is handled, false otherwise 如果intent被处理了，则返回true，否则返回false
     */
    boolean handleIntent(Context context, Intent intent);
}
