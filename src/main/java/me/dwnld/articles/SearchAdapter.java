/*
 * Backs the search list with its own list of Hits. Results are replaced by calling clearSearch and
 * then addSearchResults, and each call tells the RecyclerView that the whole data set changed.
 * Every bind shows the hit's summary and gives the row a click listener that passes that Hit to
 * the listener, or does nothing when the listener is null. A recycled holder cancels its pending
 * image load.
 */
package me.dwnld.articles;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.dwnld.R;
import me.dwnld.core.network.objects.search.Hit;

class SearchAdapter extends RecyclerView.Adapter<SearchVH> {
    private final List<Hit> searchResults = new ArrayList<>();
    private final SearchItemClickListener clickListener;

    interface SearchItemClickListener {
        void onItemClick(Hit item);
    }

    SearchAdapter(final SearchItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void clearSearch() {
        searchResults.clear();
        notifyDataSetChanged();
    }

    public void addSearchResults(final Collection<Hit> results) {
        // Appends rather than replaces; without an earlier clearSearch, old and new hits would
        // both show.
        searchResults.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public SearchVH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new SearchVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_vh, parent, false));
    }

    @Override
    public void onViewRecycled(final SearchVH holder) {
        super.onViewRecycled(holder);
        holder.clear();
    }

    @Override
    public void onBindViewHolder(final SearchVH holder, final int position) {
        final Hit hit = searchResults.get(position);
        holder.setArticleSummary(hit.getArticleSummary());
        // A new listener is set on each bind, so a reused row view always reports the hit it shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(hit);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchResults.size();
    }
}
