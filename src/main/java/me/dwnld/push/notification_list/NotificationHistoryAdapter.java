/*
 * Shows PushInfo.Notification rows in a RecyclerView: each holder inflates
 * item_notification_history once and keeps its two text views, and binding fills them from the
 * notification at that position. The list is kept by reference, so the row count follows it,
 * though rows redraw only when the adapter is notified.
 */
package me.dwnld.push.notification_list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.dwnld.R;
import me.dwnld.core.network.objects.push.PushInfo;
import me.dwnld.utils.Utils;

import org.joda.time.DateTimeZone;

/**
 * The pushes sent or scheduled so far, newest first as the server lists them: each with its
 * message and its send time in the device's zone.
 */
public class NotificationHistoryAdapter extends RecyclerView.Adapter<NotificationHistoryAdapter.NotificationViewHolder> {

    private final List<PushInfo.Notification> mHistory;

    public NotificationHistoryAdapter(List<PushInfo.Notification> history) {
        mHistory = history;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_history, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        PushInfo.Notification notification = mHistory.get(position);
        holder.message.setText(notification.getMessage());
        // The scheduled time is parsed with API_DATE_FORMATTER, moved to the device's default zone
        // and printed with UI_DATE_FORMATTER2; a string that doesn't parse throws during bind.
        holder.time.setText(Utils.UI_DATE_FORMATTER2.print(Utils.API_DATE_FORMATTER
                .parseDateTime(notification.getScheduledTime()).withZone(DateTimeZone.getDefault())));
    }

    @Override
    public int getItemCount() {
        return mHistory.size();
    }

    /**
     * Looks both text views up once per inflated row, so binds skip findViewById.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView time;

        NotificationViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.tv_notification_message);
            time = (TextView) view.findViewById(R.id.tv_notification_time);
        }
    }
}
