/*
 * Shows each article as a text-only list row with title, summary, share/like counts and a premium
 * lock, one row per article. initAdapter builds AdapterTableOfContentText over the given articles,
 * installs it on the list and sets a 2 px divider. getView binds a recycled ItemHolder per row,
 * and headers become list rows only when branded.
 */
package me.dwnld.toc.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;

import me.dwnld.ChannelManager;
import me.dwnld.R;
import me.dwnld.adapters.toc.BaseTableOfContentAdapter;
import me.dwnld.core.models.Article;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.toc.tocadapters.TOCAdapter;
import me.dwnld.utils.UIHelper;

public class TextOnlyView extends BaseTocView<ListView> {

    public TextOnlyView(ListView mainView) {
        super(mainView);
    }

    @Override
    public TOCAdapter initAdapter(Context context, ArrayList<Article> articles) {
        BaseTableOfContentAdapter result = new AdapterTableOfContentText(R.layout.item_toc_layout_text, articles, context, mainView);
        mainView.setAdapter(result);
        mainView.setDividerHeight(2);
        return result;
    }

    @Override
    public void setHeaderView(View view, boolean brandedHeader) {
        super.setHeaderView(view, brandedHeader);
        // A non-branded header is only passed to the base class and never added to the list, while
        // removeHeaderView always asks the list to drop the view.
        if (brandedHeader)
            mainView.addHeaderView(view);
    }

    @Override
    public void removeHeaderView(View view) {
        super.removeHeaderView(view);

        mainView.removeHeaderView(view);
    }

    @Override
    public Type getType() {
        return Type.Header;
    }

    class ItemHolder extends BaseTocView<ListView>.BaseLockHolder {
        @Bind(R.id.tv_title)TextView tvTitle;
        @Bind(R.id.tv_summary)TextView tvSummary;

        public ItemHolder(View itemView) {
            super(itemView);
            
            // Done once per holder, since the holder is reused for every article its recycled row
            // later shows.
            shareLikeLayout.setViewsToLeft();
        }

        public void setArticleForShareLikeLayout(Article article) {
            shareLikeLayout.setArticle(article);
            shareLikeLayout.showNumLikesAndComments();
        }
    }

    public class AdapterTableOfContentText extends BaseTableOfContentAdapter{
        /**
         * Read from StyleInfo when the adapter is created, not on each bind.
         */
        int textColor = StyleInfo.getTextColor();
        public AdapterTableOfContentText(int layoutResourceId, ArrayList<Article> data, Context context, AbsListView reference) {
            // Passes false and an empty list as the base adapter's last two arguments, where the
            // grid adapter passes true and the full article list.
            super(context, layoutResourceId, data, reference, false, new ArrayList<Article>());
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View row = v;
            ItemHolder holder;
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                row = inflater.inflate(layoutResourceId, parent, false);

                holder = new ItemHolder(row);
                row.setTag(holder);
            } else {
                holder = (ItemHolder) row.getTag();
            }

            Article article = mData.get(position);
            holder.setArticleForShareLikeLayout(article);
            holder.tvTitle.setText(article.getTitle());
            holder.tvTitle.setTextColor(textColor);
            setHeadlineParameters(holder.tvTitle);

            holder.tvSummary.setText(article.getSummary());
            setBodyParameters(holder.tvSummary);
            holder.tvSummary.setTextColor(textColor);
            
            // The lock is shown or hidden on every bind because the row may be recycled from a
            // premium article.
            if (ChannelManager.getInstance().isArticleFromPremiumChannel(article))
                holder.forceDrawArticleLock(holder.articleLock);
            else
                holder.articleLock.setVisibility(View.GONE);

            // When the action bar is not static, the first row gets 50 dp of top padding and every
            // other row is reset to zero, because recycled rows keep their padding; with a static
            // bar the padding is left as it is.
            if (!StyleInfo.isDefaultActionBarStatic()) {
                if (position == 0) {
                    row.setPadding(0, UIHelper.dpToPx(50), 0, 0);
                } else {
                    row.setPadding(0, 0, 0, 0);
                }
            }

            return row;
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }
}
