package app.meeting.api;

import android.content.Context;

import java.util.List;

/**
 * This is the interface to handle the ActionEntry. 处理行为的接口
 *
 */
public interface ActionHandler {

    /**
     * Handle the various instances of ActionEntry.
     *
     * @param context 上下文处理
     * @param actionEntryList 行为的集合处理
     * @return whether the entries were handled
     */
    boolean handleActions(Context context, List<ActionEntry> actionEntryList);
}
