/*
 * Looks up the four text views of one notification row in the row view and stores them on its
 * ViewHolder. unbind clears them all and drops the holder reference. A missing or mistyped view
 * makes the constructor throw, and a second unbind throws IllegalStateException.
 */
package com.dordezo.businessvpn.notifications;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordezo.businessvpn.R;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NotificationsAdapter.ViewHolder target;

    @UiThread
    public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        // The field is spelled newLable and the id new_lable, and both spellings must stay in step
        // with the holder and the layout.
        target.newLable = Utils.findRequiredViewAsType(source, R.id.new_lable, "field 'newLable'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NotificationsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeated unbind fail at the check above.
        this.target = null;

        target.title = null;
        target.description = null;
        target.time = null;
        target.newLable = null;
    }
}
