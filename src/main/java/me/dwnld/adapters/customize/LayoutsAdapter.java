/*
 * Pages through twelve table-of-contents layout previews, each page a fragment showing a layout
 * label and a preview image. initTemplates fills the labels from string resources of the App
 * instance, and their count is the page count. getItem creates each page's fragment once and
 * stores it by index in mPageReferenceMap. getCurrentLayoutName maps a pager index back to its
 * label. Each fragment reads its label and index from its arguments and picks its image resource
 * from the index.
 */
package me.dwnld.adapters.customize;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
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

public class LayoutsAdapter extends FragmentStatePagerAdapter {
    /**
     * Filled only by getItem and never cleared here, so every page fragment ever requested stays
     * referenced.
     */
    public HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();
    ArrayList<String> mTemplates;

    /**
     * Labels are read through App.getInstance() in initTemplates; the context argument is not
     * consulted.
     */
    public LayoutsAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        initTemplates();
    }

    /**
     * The add order is the page index and has to line up with the switch in
     * FragmentLayoutTypeForViewPager. For example, the ninth add, channels list, is index 8 and
     * maps to toc_layout_list_by_channels.
     */
    private void initTemplates() {
        Context context = App.getInstance();
        mTemplates = new ArrayList<String>();
        mTemplates.add(context.getString(R.string.label_small_image_squares));
        mTemplates.add(context.getString(R.string.label_side_image_text));
        mTemplates.add(context.getString(R.string.label_full_images));
        mTemplates.add(context.getString(R.string.label_articles_cards));
        mTemplates.add(context.getString(R.string.label_small_squares));
        mTemplates.add(context.getString(R.string.label_text_only));
        mTemplates.add(context.getString(R.string.label_mixed_grid));
        mTemplates.add(context.getString(R.string.label_waterfall));
        mTemplates.add(context.getString(R.string.label_channels_list));
        mTemplates.add(context.getString(R.string.label_expandable_layout1));
        mTemplates.add(context.getString(R.string.label_expandable_layout2));
        mTemplates.add(context.getString(R.string.label_video_wall));
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // A repeated request for an index returns the stored fragment rather than a new one.
        if (mPageReferenceMap.containsKey(i)) {
            fragment = mPageReferenceMap.get(i);
        } else {
            fragment = FragmentLayoutTypeForViewPager.newInstance(mTemplates.get(i), i);
            mPageReferenceMap.put(i, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mTemplates.size();
    }

    /**
     * Valid only for indexes 0 to 11; any other value makes get throw IndexOutOfBoundsException.
     */
    public String getCurrentLayoutName(int currentItem) {
        return mTemplates.get(currentItem);
    }

    public static class FragmentLayoutTypeForViewPager extends BaseFragment {
        private final static String TEMPLATE = "template";
        private final static String POSITION = "position";
        private TextView tvTitle;
        private ImageView mIvImage;
        private String mTemplate;
        private int position;

        /**
         * The arguments bundle survives the system recreating the fragment, so label and index
         * stay available in onCreateView.
         */
        public static FragmentLayoutTypeForViewPager newInstance(String template, int position) {
            FragmentLayoutTypeForViewPager fragment = new FragmentLayoutTypeForViewPager();
            Bundle args = new Bundle();
            args.putString(TEMPLATE, template);
            args.putInt(POSITION, position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated with no parent, so the root's XML layout parameters are not applied against
            // the container.
            View rootView = inflater.inflate(R.layout.layout_type_for_view_pager, null);
            mTemplate = getArguments().getString(TEMPLATE);
            position = getArguments().getInt(POSITION);
            mIvImage = (ImageView) rootView.findViewById(R.id.iv_template_image);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

            // The value stays 0 when the position matches none of the twelve cases below.
            int imageRes = 0;

            // Each case index equals the label's index in mTemplates. For example, position 5 was
            // created with the text-only label and gets toc_layout_text_only.
            switch (position) {
                case 0:
                    imageRes = R.drawable.toc_layout_small_image_squares;
                    break;
                case 1:
                    imageRes = R.drawable.toc_layout_side_image_with_text;
                    break;
                case 2:
                    imageRes = R.drawable.toc_layout_full_images;
                    break;
                case 3:
                    imageRes = R.drawable.toc_layout_article_cards;
                    break;
                case 4:
                    imageRes = R.drawable.toc_layout_small_squares;
                    break;
                case 5:
                    imageRes = R.drawable.toc_layout_text_only;
                    break;
                case 6:
                    imageRes = R.drawable.toc_layout_mixed_grid;
                    break;
                case 7:
                    imageRes = R.drawable.toc_layout_waterfall;
                    break;
                case 8:
                    imageRes = R.drawable.toc_layout_list_by_channels;
                    break;
                case 9:
                    imageRes = R.drawable.toc_layout_expandable_1;
                    break;
                case 10:
                    imageRes = R.drawable.toc_layout_expandable_2;
                    break;
                case 11:
                    imageRes = R.drawable.toc_layout_video_wall;
                    break;
            }

            mIvImage.setImageResource(imageRes);
            tvTitle.setText(mTemplate);

            return rootView;
        }
    }
}
