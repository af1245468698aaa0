/*
 * Holds an exception group together with its prepared row text. toString returns that text, which
 * is what an ArrayAdapter shows. The getters pass the group id and notify type through.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.ExceptionGroupItem;

/** A row of the notification exception list: a group and the text that shows its name and setting. */
public class ExceptionGroupListItem {
    private final ExceptionGroupItem item;
    private final String text;

    public ExceptionGroupListItem(ExceptionGroupItem item, String text) {
        this.item = item;
        this.text = text;
    }

    public String getGroupId() {
        return item.getGroupId();
    }

    public int getNotifyType() {
        return item.getNotifyType();
    }

    @Override
    public String toString() {
        return text;
    }
}
