/*
 * Shows the given articles in a grid and inflates a cell only when the grid offers no view to
 * reuse.
 */
package me.dwnld.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.dwnld.ImageFetcher;
import me.dwnld.R;
import me.dwnld.core.models.Article;

/**
 * Grid cells of the bookmarked articles: image and title.
 */
public class BookMarksAdapter extends ArrayAdapter<Article> {

    public BookMarksAdapter(Context context, List<Article> articles) {
        super(context, R.layout.item_toc_layout_sis_grid, articles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its old contents until they are overwritten, so the title and the
        // image are set for every position.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_toc_layout_sis_grid, parent, false);
        Article article = getItem(position);
        ((TextView) cell.findViewById(R.id.tv_title)).setText(article.getTitle());
        ImageFetcher.fetchImageInTOCLayout(article.getImageUrl(), (ImageView) cell.findViewById(R.id.iv_image));
        return cell;
    }
}
