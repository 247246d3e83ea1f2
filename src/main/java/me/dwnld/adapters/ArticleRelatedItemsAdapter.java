/*
 * Shows the entries of a RelatedListBlock as thumbnail-and-title rows, reading every value from
 * the block by position. A tap either opens the entry as an article identified by its entity id,
 * or as web content wrapped in a one-item Article list. Both routes go through the hosting context
 * cast to ActivityArticleOwner. Each then records the matching analytics event against the
 * ConstructedArticle passed to the constructor.
 */
package me.dwnld.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import me.dwnld.ActivityArticleOwner;
import me.dwnld.R;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.article_elements.ConstructedArticle;
import me.dwnld.core.view.article.RelatedListBlock;
import me.dwnld.utils.DLog;

public class ArticleRelatedItemsAdapter extends RecyclerView.Adapter<ArticleRelatedItemsAdapter.RelatedHolder> {

    private final RelatedListBlock relatedListBlock;
    private ConstructedArticle constructedArticle;

    public ArticleRelatedItemsAdapter(RelatedListBlock relatedListBlock, ConstructedArticle constructedArticle) {
        super();
        this.relatedListBlock = relatedListBlock;
        this.constructedArticle = constructedArticle;
    }

    @Override
    public RelatedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_article_block_related_subblock, parent, false));
    }

    @Override
    public void onBindViewHolder(final RelatedHolder holder, int position) {
        final ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage(relatedListBlock.getUrl(position), holder.ivThumbnail);
        holder.tvTitle.setText(relatedListBlock.getTitle(position));
        // The text colour comes from the static StyleInfo value on every bind, not from the block.
        holder.tvTitle.setTextColor(StyleInfo.getTextColor());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not taken from the
                // bind call, so a row that moved after binding still opens the entry it shows now.
                int position = holder.getAdapterPosition();
                boolean isArticle = relatedListBlock.isArticle(position);

                // Both branches start from the same Article with the title and URL and an empty
                // second argument. They differ only in what is set next: the entity id for
                // articles, the web URL for web content.
                Article infoHolder =
                        new Article(relatedListBlock.getTitle(position), "", relatedListBlock.getUrl(position));

                if (isArticle) {
                    DLog.i("RELATED_ITEM_SELECTED",
                            "It is article related with next id: " + relatedListBlock.getArticleId(position));
                    infoHolder.setEntityId(relatedListBlock.getArticleId(position));
                    ((ActivityArticleOwner) v.getContext()).startArticleActivity(infoHolder);

                    AnalyticsApp.getInstance()
                            .trackRelatedArticle(constructedArticle, relatedListBlock.getPath(position));

                } else {
                    DLog.i("RELATED_ITEM_SELECTED",
                            "It is web related with next content url: " + relatedListBlock.getWebContentUrl(position));

                    // Web content is opened as a single-element list, with start index 0 pointing
                    // at that one entry.
                    ArrayList<Article> tmp = new ArrayList<>();
                    infoHolder.setWebUrl(relatedListBlock.getWebContentUrl(position));
                    tmp.add(infoHolder);
                    ((ActivityArticleOwner) v.getContext()).startArticlesFragment(0, tmp);

                    AnalyticsApp.getInstance()
                            .trackWebRelatedArticle(constructedArticle, relatedListBlock.getWebContentUrl(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null block gives zero rows, so onBindViewHolder is never called with it.
        return relatedListBlock != null ? relatedListBlock.size() : 0;
    }

    static class RelatedHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_related_thumbnail) ImageView ivThumbnail;
        @Bind(R.id.tv_related_title) TextView tvTitle;

        public RelatedHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView; it must run before onBindViewHolder touches
            // ivThumbnail or tvTitle.
            ButterKnife.bind(this, itemView);
        }
    }
}
