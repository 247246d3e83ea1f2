/*
 * Supplies the five left-menu rows from two parallel arrays of labels and icons. The row at
 * mCurrentSelectedItem is highlighted with a visible caret, white text and a blue-tinted icon, and
 * the other rows are dimmed. Each view holder remembers the position it last bound. A click on a
 * row makes that position the selection, reports it through the position callback and redraws
 * every row. It then calls the LeftMenuFragmentCallback method chosen by comparing the position
 * against LeftMenuFragment's index constants.
 */
package me.dwnld.menus;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.dwnld.R;

public class LeftMenuItemRecyclerAdapter extends RecyclerView.Adapter<LeftMenuItemRecyclerAdapter
        .LeftMenuItemViewHolder> {

    /**
     * The labels are fixed English strings rather than string resources.
     */
    private final static String PREVIEW = "Preview";
    private final static String ADVERTISING = "Advertising";
    private final static String PUSH_NOTIFICATIONS = "Push Notifications";
    private final static String ANALYTICS = "Analytics";
    private final static String SUPPORT = "Support";

    private final static int PREVIEW_DRAWABLE = R.drawable.icon_eye;
    private final static int ADVERTISING_DRAWABLE = R.drawable.ic_advertising;
    private final static int PUSH_NOTIFICATIONS_DRAWABLE =  R.drawable.ic_action_notification_menu;
    private final static int ANALYTICS_DRAWABLE = R.drawable.ic_analytics;
    private final static int SUPPORT_DRAWABLE = R.drawable.ic_support;


    /**
     * This array is static, so it is shared by every adapter instance. Each constructor reassigns
     * it with the same five labels, and getItemCount reads its length.
     */
    private static String[] menuItemNames;
    private int[] menuIcons;


    /**
     * Starts at 0, so the Preview row is highlighted until something else is selected.
     */
    public int mCurrentSelectedItem = 0;

    private LeftMenuFragment.LeftMenuFragmentCallback mLeftMenuFragmentCallback;
    private LeftMenuItemPositionCallback mLeftMenuItemPositionCallback;


    public LeftMenuItemRecyclerAdapter(LeftMenuFragment.LeftMenuFragmentCallback leftMenuFragmentCallback, LeftMenuItemPositionCallback
            leftMenuItemPositionCallback){
        mLeftMenuFragmentCallback = leftMenuFragmentCallback;
        mLeftMenuItemPositionCallback = leftMenuItemPositionCallback;
        // Both arrays must keep the same order as LeftMenuFragment's indexes. For example,
        // position 2 shows "Push Notifications" with the notification icon, and a click on it
        // calls onPushSelected.
        menuIcons = new int[]{PREVIEW_DRAWABLE,ADVERTISING_DRAWABLE,PUSH_NOTIFICATIONS_DRAWABLE,ANALYTICS_DRAWABLE,SUPPORT_DRAWABLE};
        menuItemNames = new String[]{PREVIEW, ADVERTISING, PUSH_NOTIFICATIONS, ANALYTICS, SUPPORT};
    }


    @Override
    public LeftMenuItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new LeftMenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.left_menu_vh, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LeftMenuItemViewHolder leftMenuItemViewHolder, int position) {
        // The position indexes both arrays directly. Since getItemCount returns 5, positions run
        // from 0 to 4.
        leftMenuItemViewHolder.menuItemIcon.setImageResource(menuIcons[position]);
        leftMenuItemViewHolder.menuItemText.setText(menuItemNames[position]);

        // Both branches set the caret, the text color and the icon tint, because a recycled holder
        // would otherwise keep the look of the row it showed before.
        if(position == mCurrentSelectedItem){
            leftMenuItemViewHolder.selectionCarat.setVisibility(View.VISIBLE);
            leftMenuItemViewHolder.menuItemText.setTextColor(Color.WHITE);
            leftMenuItemViewHolder.menuItemIcon.setColorFilter(new PorterDuffColorFilter(leftMenuItemViewHolder.menuItemIcon
                    .getResources()
                    .getColor(R.color
                            .holo_blue), PorterDuff.Mode.SRC_ATOP));
        }
        else {
            leftMenuItemViewHolder.selectionCarat.setVisibility(View.GONE);
            leftMenuItemViewHolder.menuItemText.setTextColor(leftMenuItemViewHolder.menuItemText
                    .getResources()
                    .getColor(R.color
                            .dimmed_text));
            leftMenuItemViewHolder.menuItemIcon.setColorFilter(new PorterDuffColorFilter(leftMenuItemViewHolder.menuItemIcon
                    .getResources()
                    .getColor(R.color
                            .dimmed_text), PorterDuff.Mode.SRC_ATOP));
        }
        // The position is refreshed on every bind, so after recycling a click reports the row
        // currently shown.
        leftMenuItemViewHolder.setPosition(position);
    }



    @Override
    public int getItemCount() {
        return menuItemNames.length;
    }

    class LeftMenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @Bind(R.id.menuItemIcon)
        ImageView menuItemIcon;

        @Bind(R.id.menuItemName)
        TextView menuItemText;

        @Bind(R.id.selectionCarat)
        ImageView selectionCarat;

        /**
         * Stays -1 until the first bind. A click in that state matches none of the index branches,
         * so no activity method is called.
         */
        int position = -1;

        public LeftMenuItemViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
            // The caret is tinted white once, when the holder is created, because its color never
            // varies between rows.
            selectionCarat.setColorFilter(new PorterDuffColorFilter(view.getContext().getResources()
                    .getColor(R.color
                            .white), PorterDuff.Mode.SRC_ATOP));
        }

        public void setPosition(int pos){
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // The selection is stored before notifyDataSetChanged, so the redraw shows the new
            // highlight. The position callback keeps the fragment's saved copy in step.
            mCurrentSelectedItem  = position;
            mLeftMenuItemPositionCallback.onPositionClicked(position);
            // Redraws every row, which clears the old highlight wherever it was without having to
            // track the previous position.
            notifyDataSetChanged();
            if(position == LeftMenuFragment.PREVIEW_INDEX){
                mLeftMenuFragmentCallback.onPreviewSelected();
                // push callback to activity
            }
            else if(position == LeftMenuFragment.ADVERTISING_INDEX){
                mLeftMenuFragmentCallback.onAdvertisingSelected();
                // push callback to activity
            }
            else if(position == LeftMenuFragment.PUSH_INDEX){
                mLeftMenuFragmentCallback.onPushSelected();
                // push callback to activity
            }
            else if(position == LeftMenuFragment.ANALYTICS_INDEX){
                mLeftMenuFragmentCallback.onAnalyticsSelected();
                // push callback to activity
            }
            else if(position == LeftMenuFragment.SUPPORT_INDEX){
                mLeftMenuFragmentCallback.onSupportSelected();
            }
        }
    }

    /**
     * Only the field changes and nothing is redrawn. Callers either notify afterwards, as
     * LeftMenuFragment.setCurrentSelectedItem does, or set it before the adapter is attached.
     */
    public void setCurrentSelectedItem(int value) {
        mCurrentSelectedItem = value;
    }


    /**
     * Lets the owning fragment learn which position was clicked so it can save it.
     */
    public interface LeftMenuItemPositionCallback{
        void onPositionClicked(int position);
    }

}
