/*
 * Lists the analytics options as a header row followed by four option rows. Position zero is the
 * header, and positions one to four index the parallel name and icon arrays at position minus one.
 * Each bind reads the current plan permissions to decide whether the row shows a lock. A tap on an
 * option row is passed on by position to the host callback given to the constructor.
 */
package me.dwnld.advanced_analytics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.dwnld.R;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.PlanPermissions;

public class AnalyticsOptionsRecyclerAdapter
        extends RecyclerView.Adapter<AnalyticsOptionsRecyclerAdapter.AnalyticsOptionsBaseViewHolder> {

    /**
     * View type codes; they only need to be distinct from each other.
     */
    private final static int HEADER = 2201;
    private final static int OPTION = 2304;
    private final static int OVERVIEW = R.string.overview;
    private final static int OVERVIEW_ICON = R.drawable.analytics_overview_option_icon;
    private final static int DOWNLOADS = R.string.downloads;
    private final static int DOWNLOADS_ICON = R.drawable.analytics_downloads_icon;
    private final static int POPULAR = R.string.popular;
    private final static int POPULAR_ICON = R.drawable.analytics_popular_icon;
    private final static int USERS = R.string.users;
    private final static int USERS_ICON = R.drawable.analytics_users_icon;
    /**
     * Parallel arrays: the name and icon at one index belong to one option, so reordering one
     * means reordering the other and the position mapping in onClick too.
     */
    private int[] mOptionNames =
            new int[]{OVERVIEW, DOWNLOADS, POPULAR, USERS};
    private int[] mOptionsIcons =
            new int[]{OVERVIEW_ICON, DOWNLOADS_ICON, POPULAR_ICON, USERS_ICON};
    private AnalyticsMainPageFragment.AnalyticsMainPageFragmentCallback mAnalyticsMainPageFragmentCallback;

    public AnalyticsOptionsRecyclerAdapter(AnalyticsMainPageFragment.AnalyticsMainPageFragmentCallback analyticsMainPageFragmentCallback) {
        mAnalyticsMainPageFragmentCallback = analyticsMainPageFragmentCallback;

    }

    @Override
    public AnalyticsOptionsBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Header rows get their own layout and holder; only option rows carry the icon, name and
        // lock views.
        if (viewType == OPTION) {
            viewHolder = new AnalyticsOptionViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.analytics_option_vh, viewGroup, false));
        } else if (viewType == HEADER) {
            viewHolder = new AnalyticsHeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.analytics_options_header_vh, viewGroup, false));
        } else {
            viewHolder = new AnalyticsOptionsBaseViewHolder(null);
        }
        return (AnalyticsOptionsBaseViewHolder) viewHolder;
    }

    @Override
    public void onBindViewHolder(AnalyticsOptionsBaseViewHolder analyticsOptionsBaseViewHolder,
                                 int i) {
        // Permissions are read again on every bind, so a rebound row reflects the current plan.
        PlanPermissions planPermissions = Gateway.content().previewInfoGet().getPlanPermissions();
        if (getItemViewType(i) == OPTION) {
            AnalyticsOptionViewHolder analyticsOptionViewHolder =
                    (AnalyticsOptionViewHolder) analyticsOptionsBaseViewHolder;

            // Positions two and three, downloads and popular, are the lockable options: the lock
            // hides for a pro analytics level and shows for any other. Overview and users never
            // show it.
            if (i != 2 && i != 3) {
                analyticsOptionViewHolder.analyticsPlanLock.setVisibility(View.GONE);
            } else if (planPermissions.getAnalyticsLevel() == PlanPermissions.AnalyticsLevel.pro) {
                analyticsOptionViewHolder.analyticsPlanLock.setVisibility(View.GONE);
            } else {
                analyticsOptionViewHolder.analyticsPlanLock.setVisibility(View.VISIBLE);
            }
            // Position one maps to index zero, so position four reads the last entry, users.
            analyticsOptionViewHolder.optionIcon.setImageResource(mOptionsIcons[i - 1]);
            analyticsOptionViewHolder.optionName.setText(mOptionNames[i - 1]);
        }
    }

    @Override
    public int getItemCount() {
        // One header plus four options gives five rows.
        return mOptionNames.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position zero is a header; every other position is an option row.
        return position == 0 ? HEADER : OPTION;
    }

    class AnalyticsOptionsBaseViewHolder extends RecyclerView.ViewHolder {

        public AnalyticsOptionsBaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class AnalyticsOptionViewHolder extends AnalyticsOptionsBaseViewHolder implements
            View.OnClickListener {
        @Bind(R.id.optionIcon) ImageView optionIcon;
        @Bind(R.id.optionName) TextView optionName;
        @Bind(R.id.analyticsPlanLock) ImageView analyticsPlanLock;

        public AnalyticsOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION when the row has no adapter position, and
            // that value matches no branch, so such a tap does nothing.
            int position = getAdapterPosition();
            if (position == 1) {
                mAnalyticsMainPageFragmentCallback.onOverViewClicked();
            } else if (position == 2) {
                mAnalyticsMainPageFragmentCallback.onDownloadsClicked();
            } else if (position == 3) {
                mAnalyticsMainPageFragmentCallback.onPopularClicked();
            } else if (position == 4) {
                mAnalyticsMainPageFragmentCallback.onUsersClicked();
            }
        }
    }

    /**
     * Adds nothing to the base holder; no data is bound to the header.
     */
    class AnalyticsHeaderViewHolder extends AnalyticsOptionsBaseViewHolder {

        public AnalyticsHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
