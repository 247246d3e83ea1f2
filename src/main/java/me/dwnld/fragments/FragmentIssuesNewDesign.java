/*
 * Shows a list of issues taken from the fragment arguments, each row with its title and a cover
 * image loaded through Universal Image Loader and sized to the list width. Tapping a row removes
 * this fragment from the main activity, selects that issue by id and position, calls showMenu and
 * reports the selection to analytics. The back view only removes the fragment. Both click handlers
 * cast the host to ActivityMain, so it must be one.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import me.dwnld.ActivityMain;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.models.Issue;
import me.dwnld.core.models.StyleInfo;

public class FragmentIssuesNewDesign extends NavFragment {

    /**
     * Bundle key under which newInstance stores the issue list and onCreateView reads it back.
     */
    private static final String ISSUES = "issues";
    private View rootView;
    private ArrayList<Issue> mIssues;
    private ProgressBar mProgress;

    public FragmentIssuesNewDesign() {
        super();
    }

    /**
     * Stores the list as a Serializable argument so it is restored with the fragment; onCreateView
     * reads this key without a check, so instances should be made through this method.
     */
    public static FragmentIssuesNewDesign newInstance(final ArrayList<Issue> data) {
        final FragmentIssuesNewDesign f = new FragmentIssuesNewDesign();

        Bundle args = new Bundle();
        args.putSerializable(ISSUES, data);

        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.issues_new_design, null);

        rootView.setBackgroundColor(StyleInfo.getBGColor());

        // The click handler indexes this list by row position; the adapter works on a copy in the
        // same order and the list has no header, so positions and indices line up.
        mIssues = (ArrayList<Issue>) getArguments().getSerializable(ISSUES);
        final ListView lvIssues = (ListView) rootView.findViewById(R.id.lv_issues);

        //shouldn't wait for images
        mProgress = (ProgressBar) rootView.findViewById(me.dwnld.prh537.R.id.progressBar);
        mProgress.setVisibility(View.INVISIBLE);

        // Tints the back icon with the menu highlight color; SRC_ATOP keeps the icon's shape and
        // replaces only its color.
        Drawable arrowRightDrawable = getResources().getDrawable(R.drawable.dwnld_icon_back);

        arrowRightDrawable.setColorFilter(new PorterDuffColorFilter(StyleInfo.getMenuHighLightColor(), PorterDuff.Mode.SRC_ATOP));
        ((ImageView) rootView.findViewById(R.id.iv_back)).setImageDrawable(arrowRightDrawable);
        final IssuesAdapter adapter = new IssuesAdapter(getActivity(), R.layout.item_issues, mIssues);
        lvIssues.setAdapter(adapter);
        lvIssues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ActivityMain) FragmentIssuesNewDesign.this.getActivity()).deleteFragment(FragmentIssuesNewDesign.this);
                ((ActivityMain) FragmentIssuesNewDesign.this.getActivity()).setIssue(mIssues.get(position).getId(), position);
                ((ActivityMain) FragmentIssuesNewDesign.this.getActivity()).showMenu();
                AnalyticsApp.getInstance().allIssuesDidSelectIssue(mIssues.get(position));
            }
        });

        rootView.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMain) FragmentIssuesNewDesign.this.getActivity()).deleteFragment(FragmentIssuesNewDesign.this);
            }
        });

        return rootView;
    }

    /**
     * Adapter over a copy of the issues; each row keeps an ItemHolder in its tag, so findViewById
     * runs only when a row is first inflated and recycled rows reuse the cached views.
     */
    private class IssuesAdapter extends ArrayAdapter {
        private int mLayoutResourceId;
        private Context mContext;
        private ArrayList<Issue> mData = new ArrayList<Issue>();

        public IssuesAdapter(Context context, int layoutResourceId, ArrayList<Issue> data) {
            super(context, layoutResourceId, data);
            this.mLayoutResourceId = layoutResourceId;
            this.mContext = context;
            // getView reads items from this copy, not from the list passed in.
            mData = new ArrayList<Issue>(data);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View row = convertView;
            final ItemHolder holder;

            if (row == null) {
                // Casts the context to Activity to reach its inflater, so the adapter must be
                // built with an Activity context, as onCreateView does.
                final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(mLayoutResourceId, parent, false);

                holder = new ItemHolder();
                holder.tvTitle = (TextView) row.findViewById(R.id.tv_title);
                holder.ivImage = (ImageView) row.findViewById(R.id.iv_image);
                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            final Issue issue = mData.get(position);

            holder.tvTitle.setText(issue.getTitle());
            // Loading is asynchronous; only the completion callback acts, and the others are left
            // empty.
            ImageLoader.getInstance().displayImage(issue.getUrl(), holder.ivImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Scales the image height to keep the bitmap's aspect ratio at the parent's
                    // width: a 1080-wide list and a 540x300 bitmap give 1080 / 540 * 300 = 600
                    // pixels. A null bitmap leaves the height unchanged.
                    if(bitmap != null){
                        double h = (double)bitmap.getHeight();
                        double w = (double)bitmap.getWidth();
                        holder.ivImage.getLayoutParams().height = (int) ((double) parent.getWidth() / w * h);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            return row;
        }

        /**
         * Caches a row's title and image views; created once per inflated row and stored as its
         * tag.
         */
        class ItemHolder {
            TextView tvTitle;
            ImageView ivImage;
        }
    }
}
