/*
 * Holds one search result row. The constructor binds the three views and sets the fixed text
 * colours once. setArticleSummary fills the title and description, hides the image for tweets and
 * otherwise loads the thumbnail through ImageLoader. clear cancels a pending image load so that a
 * reused row does not receive an earlier row's picture.
 */
package me.dwnld.articles;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.dwnld.R;
import me.dwnld.core.models.Article;
import me.dwnld.core.network.objects.search.ArticleSummary;
import me.dwnld.view.AutoLoadTextView;

class SearchVH extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_article_image)
    ImageView articleImage;
    @Bind(R.id.tv_article_desc)
    AutoLoadTextView articleDesc;
    @Bind(R.id.tv_article_title)
    AutoLoadTextView articleTitle;

    SearchVH(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        articleTitle.setTextColor(Color.BLACK);
        articleDesc.setTextColor(articleDesc.getResources().getColor(R.color.medium_gray));
    }

    void setArticleSummary(final ArticleSummary articleSummary) {
        // Tweets have no thumbnail slot; other types make the image visible again, because the row
        // view may have been hidden by an earlier tweet.
        if (Article.TYPE_TWEET == articleSummary.getType()) {
            articleImage.setVisibility(View.GONE);
        } else {
            articleImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(articleSummary.getThumbnailUrl(), articleImage);
        }
        articleTitle.setText(articleSummary.getTitle());
        articleDesc.setText(articleSummary.getEffectiveSummary());
    }

    void clear() {
        ImageLoader.getInstance().cancelDisplayTask(articleImage);
    }
}
