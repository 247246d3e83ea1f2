/*
 * Lets the user search articles and returns the chosen one to the calling activity as a result.
 * Typing toggles a clear icon, and the keyboard search action or Enter runs performSearch. That
 * method stores the query and the filtered results in the ActiveSearch singleton and fills the
 * SearchAdapter. Because that state outlives the activity, onCreate shows the last query and
 * results again when both are present, and it opens the keyboard otherwise. Tapping a hit converts
 * its summary to an Article, puts it in the result Intent under ARTICLE_KEY and finishes.
 */
package me.dwnld.articles;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.BaseActivity;
import me.dwnld.ChannelManager;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.PropertyManager;
import me.dwnld.core.models.Article;
import me.dwnld.core.network.ApiCallback;
import me.dwnld.core.network.ApiHelper;
import me.dwnld.core.network.objects.search.ArticleSearchResults;
import me.dwnld.core.network.objects.search.ArticleSummary;
import me.dwnld.core.network.objects.search.Hit;
import me.dwnld.utils.DividerItemDecoration;
import me.dwnld.utils.Utils;

public class ArticleSearchActivity extends BaseActivity {
    public static final String ARTICLE_KEY = "article";
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    private EditText searchText;
    private String partnerId;

    /**
     * Passed to the adapter, which calls it with the tapped row's Hit.
     */
    private final SearchAdapter.SearchItemClickListener clickListener = new SearchAdapter.SearchItemClickListener() {
        @Override
        public void onItemClick(Hit item) {
            Intent data = new Intent();
            ArticleSummary articleSummary = item.getArticleSummary();

            // Convert the summary to an Article by a JSON round trip
            Gson gson = Utils.getGson();
            // Fields are matched by their JSON names, so Article fields that the summary lacks
            // keep their defaults.
            Article article = gson.fromJson(gson.toJson(articleSummary), Article.class);

            if (article != null) {
                // The cast needs Article to implement Parcelable, otherwise it throws
                // ClassCastException at run time.
                data.putExtra(ARTICLE_KEY, (Parcelable) article);
                setResult(RESULT_OK, data);
            } else {
                // A null conversion still finishes the activity, but the caller gets
                // RESULT_FIRST_USER and no article extra.
                setResult(RESULT_FIRST_USER, data);
            }

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here and sent with every search from this screen.
        partnerId = PropertyManager.getInstance().getPartnerApiId();

        setContentView(R.layout.activity_articlesearch);

        recyclerView = (RecyclerView) findViewById(me.dwnld.prh537.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        searchText = (EditText) findViewById(R.id.searchView);
        final View clearIcon = findViewById(R.id.iv_clear);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while there is text to clear.
                if (s.length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Soft-keyboard actions usually pass a null event, so the null check lets the IME
                // search action through while a hardware Enter key matches on its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch(searchText.getText());
                    hideKeyboard(searchText);
                    handled = true;
                }
                return handled;
            }
        });

        final TextView cancelText = (TextView) findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
                // Both stored values are reset so that a reopened screen does not restore the
                // query the user just cleared.
                ActiveSearch.getInstance().setCurrentSearchQuery(null);
                ActiveSearch.getInstance().setCurrentSearchResults(null);
                // The adapter update goes through post so that it runs on the UI thread, the same
                // way as the search callback's update.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.clearSearch();
                    }
                });
                showKeyboard(searchText);
            }
        });

        searchAdapter = new SearchAdapter(clickListener);
        recyclerView.setAdapter(searchAdapter);

        // Restore needs both a query and results; a query whose search failed has null results, so
        // it is not restored and the keyboard opens instead.
        if (ActiveSearch.getInstance().getCurrentSearchQuery() != null && ActiveSearch.getInstance().getCurrentSearchResults() != null) {
            searchText.setText(ActiveSearch.getInstance().getCurrentSearchQuery());
            // Moves the cursor to the end of the restored text.
            searchText.setSelection(searchText.getText().length());

            recyclerView.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            searchAdapter.clearSearch();
                            searchAdapter.addSearchResults(ActiveSearch.getInstance().getCurrentSearchResults());
                }
            });
        } else {
            showKeyboard(searchText);
        }
    }

    private void performSearch(CharSequence value) {
        // The query is stored before the request. Results are stored only on success; a failure
        // is shown and drops the stored results, which belong to an earlier query.
        ActiveSearch.getInstance().setCurrentSearchQuery(value.toString());
        ApiHelper.getApi().getArticleSearch(partnerId, value.toString(), new ApiCallback<ArticleSearchResults>() {
            @Override
            public void onSuccess(ArticleSearchResults response) {
                final List<Hit> hits = response.getResponse().getHits().getHits();

                // Remove premium channel results
                List<Hit> invalidHits = new ArrayList<>();
                // Example: a hit with channelIds [7, 3] is dropped when 7 is a premium channel,
                // while [3, 7] is kept because only the first id is checked. Hits with null or
                // empty channelIds are always kept.
                for(Hit hit : hits) {
                    List<Integer> channelIds = hit.getArticleSummary().getChannelIds();
                    if(channelIds != null && !channelIds.isEmpty()) {
                        Integer id = channelIds.get(0);  // Note assumption that first channel is the chosen one
                        if(ChannelManager.getInstance().getPremiumChannelsIds().contains(id)) {
                            invalidHits.add(hit);
                        }
                    }
                }

                // Hits are removed after the loop because removing inside the for-each would throw
                // ConcurrentModificationException.
                hits.removeAll(invalidHits);

                // The filtered list is stored, so a restored screen shows the same rows without
                // premium hits.
                ActiveSearch.getInstance().setCurrentSearchResults(hits);

                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        searchAdapter.clearSearch();
                        searchAdapter.addSearchResults(hits);
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                ActiveSearch.getInstance().setCurrentSearchResults(null);
                PopupMessage.showMessage(R.string.error);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideKeyboard(searchText);
    }
}
