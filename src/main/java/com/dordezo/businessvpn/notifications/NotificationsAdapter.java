/*
 * Shows a list of notifications in a RecyclerView. Each row gets a title mapped by
 * NotificationTitleMapper, the description and a formatted time, and it shows either the time or a
 * new label depending on read state. The adapter keeps the list it was given, and updateList
 * rewrites that same list in place, so the caller's list changes too, then redraws every row.
 */
package com.dordezo.businessvpn.notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordezo.businessvpn.R;
import com.dordezo.businessvpn.notifications.models.Notification;
import com.dordezo.businessvpn.notifications.models.NotificationTitleMapper;
import com.dordezo.businessvpn.utils.TimeUtil;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller, and updateList clears and refills it, so it must be a mutable list.
     */
    private List<Notification> mNotifications;

    public NotificationsAdapter(@NonNull Context context, @NonNull List<Notification> notifications) {
        mContext = context;
        mNotifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1.
        final Notification notification = mNotifications.get(position);

        holder.title.setText(NotificationTitleMapper.getTitle(notification.getTitle()));
        holder.description.setText(notification.getDescription());
        holder.time.setText(TimeUtil.getTimeStampFromLong(notification.getTime()));

        // Both branches set both views because holders are recycled, and a row left over from a
        // read item would otherwise keep the wrong state. INVISIBLE rather than GONE keeps each
        // view's space in the layout.
        if (notification.isRead()) {
            holder.newLable.setVisibility(View.INVISIBLE);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.newLable.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    public void updateList(List<Notification> notifications) {
        // If notifications is the same object as mNotifications, clear empties it before addAll,
        // so the adapter ends up empty.
        mNotifications.clear();
        mNotifications.addAll(notifications);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.new_lable)
        TextView newLable;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four row views through the ViewHolder binding class.
            ButterKnife.bind(this, itemView);
        }

    }
}
