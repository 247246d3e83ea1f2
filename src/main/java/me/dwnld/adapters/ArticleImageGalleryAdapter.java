/*
 * Creates one ImageView page per gallery image on demand, starts the image load into it and tracks
 * the live pages. That tracking lets loads be cancelled when a page is destroyed or when the whole
 * adapter is recycled. The pages are themselves the ViewPager's key objects, which is why
 * isViewFromObject compares by identity.
 */
package me.dwnld.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.core.view.article.ImageBlock;
import me.dwnld.core.view.article.ImageGalleryBlock;

/**
 * One page per image of a gallery. A tap reports the image with its native size, the page's size
 * and its place on screen.
 */
public class ArticleImageGalleryAdapter extends PagerAdapter {
    private final ImageGalleryBlock imageGalleryBlock;
    /**
     * Holds the pages currently attached to a container; destroyItem removes entries and recycle
     * walks the list.
     */
    private final List<ImageView> pages = new ArrayList<>();
    private ArticleBlocksAdapter.OnImageGalleryClick onImageGalleryClick;

    public ArticleImageGalleryAdapter(ImageGalleryBlock imageGalleryBlock, ArticleBlocksAdapter.OnImageGalleryClick onImageGalleryClick) {
        this.imageGalleryBlock = imageGalleryBlock;
        this.onImageGalleryClick = onImageGalleryClick;
    }

    @Override
    public int getCount() {
        return imageGalleryBlock.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageBlock imageBlock = imageGalleryBlock.get(position);
        ImageView page = new ImageView(container.getContext());
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After recycle the listener is null, so taps do nothing.
                if (onImageGalleryClick != null) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Reports the image's recommended size together with the tapped page's size
                    // and its screen position; location[0] is x and location[1] is y, both read at
                    // tap time.
                    onImageGalleryClick.onClick(imageGalleryBlock, imageBlock, imageBlock.getRecommendedWidth(),
                            imageBlock.getRecommendedHeight(), v.getWidth(), v.getHeight(), location[0], location[1]);
                }
            }
        });
        // The load starts only after the click listener is set, and the page is then added to the
        // pager and remembered.
        ImageLoader.getInstance().displayImage(imageBlock.getImageUrl(), page);
        container.addView(page);
        pages.add(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Cancelling first keeps a late load from drawing into a page that has already left the
        // pager.
        ImageLoader.getInstance().cancelDisplayTask((ImageView) object);
        container.removeView((View) object);
        pages.remove(object);
    }

    /**
     * Stops the pending loads and the taps of a pager that no longer shows this gallery.
     */
    public void recycle() {
        for (ImageView page : pages) {
            ImageLoader.getInstance().cancelDisplayTask(page);
        }
        onImageGalleryClick = null;
    }
}
