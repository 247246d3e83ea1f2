/*
 * Pages through three article-layout style previews, each page a fragment showing a style label
 * and a preview drawable. The labels are read from string resources in the constructor, and their
 * count is the page count. getItem creates each page's fragment once and keeps it in
 * mPageReferenceMap by index. Each fragment receives its label and index in its arguments and
 * chooses its drawable from the index in onCreateView.
 */
package me.dwnld.adapters.customize;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import me.dwnld.App;
import me.dwnld.R;
import me.dwnld.fragments.BaseFragment;
import me.dwnld.pageradapter.FragmentStatePagerAdapter;

public class ArticleStylesAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled only by getItem and never cleared here, so it holds every page fragment requested so
     * far.
     */
    public HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();
    ArrayList<String> mTemplates = new ArrayList<String>();

    public ArticleStylesAdapter(FragmentManager fm) {
        super(fm);
        // The order of these adds fixes the page index: 0 large image first, 1 title first, 2
        // title over image. It must match the switch in onCreateView.
        mTemplates.add(App.getInstance().getString(R.string.start_article_with_large_image));
        mTemplates.add(App.getInstance().getString(R.string.start_article_with_title_text));
        mTemplates.add(App.getInstance().getString(R.string.overlay_title_on_image));
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // A later request for the same index returns the stored instance instead of building a new
        // one.
        if (mPageReferenceMap.containsKey(i)) {
            fragment = mPageReferenceMap.get(i);
        } else {
            fragment = FragmentArticleStyleForViewPager.newInstance(mTemplates.get(i), i);
            mPageReferenceMap.put(i, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTemplates.size();
    }

    public static class FragmentArticleStyleForViewPager extends BaseFragment {
        private final static String STYLE = "style";
        private final static String POSITION = "position";
        private TextView tvTitle;
        private ImageView mIvImage;
        private String mStyle;
        private int position;

        /**
         * Label and index go into the arguments bundle, which is kept when the system recreates
         * the fragment; plain fields would not be.
         */
        public static FragmentArticleStyleForViewPager newInstance(String style, int position) {
            FragmentArticleStyleForViewPager fragment = new FragmentArticleStyleForViewPager();
            Bundle args = new Bundle();
            args.putString(STYLE, style);
            args.putInt(POSITION, position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent, so the root's layout parameters from XML are not resolved
            // against the container.
            View rootView = inflater.inflate(R.layout.layout_type_for_view_pager, null);
            position = getArguments().getInt(POSITION);
            mStyle = getArguments().getString(STYLE);
            mIvImage = (ImageView) rootView.findViewById(R.id.iv_template_image);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

            Drawable drawable = null;

            // Indexes 0 to 2 match the three labels; any other index leaves drawable null, so the
            // ImageView gets no image.
            switch (position) {
                case 0:
                    drawable = getResources().getDrawable(R.drawable.article_layout_image_top);
                    break;
                case 1:
                    drawable = getResources().getDrawable(R.drawable.article_layout_title_top);
                    break;
                case 2:
                    drawable = getResources().getDrawable(R.drawable.article_layout_overlay_title);
                    break;
            }

            mIvImage.setImageDrawable(drawable);
            tvTitle.setText(mStyle);

            return rootView;
        }
    }
}
