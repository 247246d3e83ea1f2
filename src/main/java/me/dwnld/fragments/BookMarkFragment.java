/*
 * Shows the user's bookmarked articles in a grid and reloads them from the database every time the
 * fragment resumes. onAttach requires the host activity to implement BookMarkFragmentCallback.
 * onResume notifies the host and then starts the load. The load queries the database on an IO
 * thread, delivers results on the main thread and is unsubscribed at PAUSE. A tap on an item hands
 * the host the tapped position and a copy of the loaded list.
 */
package me.dwnld.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.adapters.BookMarksAdapter;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.Article;
import me.dwnld.utils.AnimationHelper;
import me.dwnld.utils.SimpleSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookMarkFragment extends AbstractNavFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.library_grid)
    GridView mBookmarkedArticlesGridView;

    @Bind(me.dwnld.prh537.R.id.progressBar)
    ProgressBar mProgressBar;

    @Bind(R.id.tv_no_articles)
    TextView mNoArticlesTextView;

    BookMarkFragmentCallback mBookMarkFragmentCallback;

    BookMarksAdapter adapter;

    /**
     * Shared between the load and the adapter: cleared before each load, filled by onNext, and
     * wrapped by the adapter that onNext creates.
     */
    List<Article> bookmarks = new ArrayList<>();

    public interface BookMarkFragmentCallback {

        void startArticlesFragmentForSelectedBookMarkItem(int position, ArrayList<Article> articles);

        void bookMarkFragmentOnResume();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the callback fails here at attach time, with a
            // message naming the activity, rather than later on a click or a resume.
            mBookMarkFragmentCallback = (BookMarkFragmentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BookMarkFragmentCallback");
        }
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.library;
    }

    @Override
    public void onFragmentInit(View root, Bundle savedInstanceState) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
        // The copy keeps the host's list intact when the next resume clears bookmarks.
        ArrayList<Article> bookmarksTemp = new ArrayList<>();
        bookmarksTemp.addAll(bookmarks);
        mBookMarkFragmentCallback.startArticlesFragmentForSelectedBookMarkItem(position, bookmarksTemp);
    }

    @Override
    public void onResume() {
        super.onResume();
        mBookMarkFragmentCallback.bookMarkFragmentOnResume();
        loadBookMarkArticles();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onResume and onItemClick dereference this field, so both rely on the fragment still
        // being attached.
        mBookMarkFragmentCallback = null;
    }

    private void loadBookMarkArticles(){
        mProgressBar.setVisibility(View.VISIBLE);
        // onNext appends, so without this clear each resume would add the same bookmarks again.
        bookmarks.clear();
        // The binding ends the subscription when the fragment pauses, so results that arrive after
        // onPause never reach the views.
        bindUntilEvent(Gateway.database().getBookMarksObservable(), FragmentEvent.PAUSE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<Article>>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failed query shows the empty-state text and an error popup.
                        mNoArticlesTextView.setVisibility(View.VISIBLE);
                        PopupMessage.showMessage(getResources()
                                .getString(R.string.error));
                    }

                    @Override
                    public void onNext(List<Article> articles) {
                        bookmarks.addAll(articles);
                        // Each emission builds a fresh adapter over the shared list. The scroll
                        // listener pauses image loading while the grid scrolls or flings.
                        adapter = new BookMarksAdapter(getActivity(), bookmarks);
                        mBookmarkedArticlesGridView.setAdapter(adapter);
                        mBookmarkedArticlesGridView.setOnScrollListener(
                                new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
                        mBookmarkedArticlesGridView.setOnItemClickListener(BookMarkFragment.this);
                        AnimationHelper.fadeOut(mProgressBar);
                        // For example, 0 bookmarks shows the text and 3 hide it; INVISIBLE still
                        // keeps its layout space.
                        mNoArticlesTextView.setVisibility(bookmarks.size() == 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                });
    }

}
