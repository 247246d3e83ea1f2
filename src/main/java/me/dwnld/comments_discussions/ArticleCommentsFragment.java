/*
 * Shows the comments of one article in a pull-to-refresh list and lets the user post, like, flag,
 * unflag, delete or reply. When the user is logged out, login is routed through the host
 * activity's ArticleCommentsCallback. The flow runs like this: newInstance stores the arguments,
 * onCreate reads the article id and the toolbar flag, onFragmentInit styles the bound views and
 * builds the adapter, and onResume refreshes the toolbar icon and loads the comments. Every server
 * call is a ParseHelper async operation passed through bind(...) and consumed by a
 * SimpleSubscriber, which either updates the adapter or shows a PopupMessage. A single progress
 * dialog is shared by the load, post and delete calls.
 */
package me.dwnld.comments_discussions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.ActivityLoginFromSocial;
import me.dwnld.App;
import me.dwnld.ImageFetcher;
import me.dwnld.PopupMessage;
import me.dwnld.analytics.AnalyticsApp;
import me.dwnld.base.AbstractNavFragment;
import me.dwnld.core.gateway.Gateway;
import me.dwnld.core.models.AppColors;
import me.dwnld.core.models.StyleInfo;
import me.dwnld.core.models.parse.Annotation;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.prh537.R;
import me.dwnld.utils.SimpleSubscriber;
import me.dwnld.view.AutoLoadTextView;
import me.dwnld.view.RoundedImageView;

public class ArticleCommentsFragment extends AbstractNavFragment implements CommentsAdapter.ActionClickListener {
    private static final String ARTICLE_ID = "articleID";
    /**
     * Argument key that decides whether the fragment's own toolbar is shown; newInstance always
     * sets it to true.
     */
    protected static final String SHOW_TOOLBAR = "showToolbar";
    @Bind(me.dwnld.R.id.tv_no_comments_view)
    TextView mNoCommentsView;
    @Bind(me.dwnld.R.id.comments_recyclerView)
    RecyclerView mCommentsRecyclerView;
    @Bind(me.dwnld.R.id.postButton)
    TextView mPostButton;
    @Bind(R.id.commentEditText)
    EditText mCommentEditText;
    @Bind(me.dwnld.R.id.writeCommentHolder)
    ViewGroup mWriteCommentHolder;
    @Bind(me.dwnld.R.id.commentSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(me.dwnld.R.id.commentsToolbar)
    Toolbar mCommentsToolbar;
    @Bind(me.dwnld.R.id.comments_toolbar_logo)
    RoundedImageView mCommentsToolbarLogo;
    @Bind(me.dwnld.R.id.commentsToolbarTitle)
    AutoLoadTextView mCommentToolbarTitle;
    /**
     * Created in onFragmentInit through the overridable createCommentsAdapter.
     */
    protected CommentsAdapter mCommentsAdapter;
    /**
     * Created in onFragmentInit and set to null in onDestroyView. It is shown while comments load,
     * while a comment posts and while a delete runs.
     */
    protected ProgressDialog mProgressDialog;
    protected int mArticleId;
    /**
     * Holds the host activity from onAttach until onDetach. Login and reply navigation go through
     * it, so those paths assume the fragment is attached.
     */
    protected ArticleCommentsCallback mArticleCommentsCallback;
    /**
     * Defaults to false and is overwritten in onCreate from the arguments. A missing key also
     * reads as false.
     */
    boolean mShowToolbar = false;
    /**
     * Together with mShowToolbar, it decides whether the toolbar logo appears in
     * updateToolbarUserIcon.
     */
    boolean mShowLogo = true;

    /**
     * Fixes the toolbar to shown. onCreate calls getArguments() without a null check, so any other
     * way of creating the fragment must also supply an arguments bundle.
     */
    public static ArticleCommentsFragment newInstance(int articleId) {
        ArticleCommentsFragment fragmentComments = new ArticleCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARTICLE_ID, articleId);
        bundle.putBoolean(SHOW_TOOLBAR, true);
        fragmentComments.setArguments(bundle);

        return fragmentComments;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // ArticleCommentsCallback.
        mArticleCommentsCallback = (ArticleCommentsCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mArticleCommentsCallback = null;
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState) {
        // The navigation icon and its click listener are inherited from the base fragment. Without
        // the toolbar flag, the toolbar is removed from layout entirely.
        if (mShowToolbar) {
            mCommentsToolbar.setVisibility(View.VISIBLE);
            mCommentsToolbar.setBackgroundColor(StyleInfo.getNavBarButtonBGColor());
            mCommentsToolbar.setNavigationIcon(createNavIcon());

            mCommentsToolbar.setNavigationOnClickListener(getNavigationOnClickListener());
            mCommentToolbarTitle.setText(me.dwnld.R.string.comments);
        } else {
            mCommentsToolbar.setVisibility(View.GONE);
        }

        mCommentsRecyclerView.setBackgroundColor(StyleInfo.getSecondaryBackgroundColor());

        // The dialog is built here so that it exists before onResume calls postUpdate, which shows
        // it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(me.dwnld.R.string.loading));

        mPostButton.setTextColor(StyleInfo.getLinkColor());
        // Starts dimmed because the comment field starts empty; the text watcher below keeps the
        // enabled state and alpha in step with the field's content.
        mPostButton.setAlpha(0.5f);

        mWriteCommentHolder.setBackgroundColor(StyleInfo.getBGColor());

        mCommentEditText.setTextColor(StyleInfo.getTextColor());
        mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on every focus gain, so each time a logged-out user taps the field, login
                // is started again.
                if (hasFocus && !ParseHelper.isUserLoggedIn()) {
                    mArticleCommentsCallback.startLogin();
                }
            }
        });
        mCommentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "a" enables the button at full alpha, and deleting back to "" disables it
                // at half alpha. Whitespace-only text such as " " counts as non-empty and enables
                // it.
                if (s != null && !s.toString().isEmpty()) {
                    mPostButton.setEnabled(true);
                    mPostButton.setAlpha(1.0f);
                } else {
                    mPostButton.setEnabled(false);
                    mPostButton.setAlpha(0.5f);
                }
            }
        });
        // Subclasses can override createCommentsAdapter to supply a different adapter. The layout
        // manager gives a vertical, top-to-bottom list.
        mCommentsAdapter = createCommentsAdapter();
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCommentsRecyclerView.setItemAnimator(new FadeInAlphaAnimator());
        mCommentsRecyclerView.setAdapter(mCommentsAdapter);

        StyleInfo styleInfo = Gateway.content().styleInfoGet();
        // styleInfo may not be available yet
        if (styleInfo != null && styleInfo.getAppColors() != null) {
            final AppColors colors = styleInfo.getAppColors();
            mSwipeRefreshLayout.setColorSchemeColors(colors.getNavButtonColor());
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(colors.getNavBarColor());
        }

        // A pull-to-refresh takes the same reload path as onResume, including the network check.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                postUpdate();
            }
        });
    }

    /**
     * The logo shows only when both the toolbar and logo flags are true. A logged-in user gets the
     * tint cleared, an oval shape and, if a URL exists, their profile photo. A logged-out user
     * gets the generic profile icon tinted with the nav-bar button color. In either state, tapping
     * the logo opens the social login activity.
     */
    protected void updateToolbarUserIcon() {
        if (mShowToolbar && mShowLogo) {
            mCommentsToolbarLogo.setVisibility(View.VISIBLE);
            if (isUserLoggedIn()) {
                mCommentsToolbarLogo.clearColorFilter();
                mCommentsToolbarLogo.setOval(true);
                if (ParseHelper.getCurrentUser().getProfilePhotoURL() != null) {
                    ImageFetcher.displayImage(ParseHelper.getCurrentUser().getProfilePhotoURL(), mCommentsToolbarLogo);
                }
            } else {
                mCommentsToolbarLogo.setImageResource(me.dwnld.R.drawable.ic_profile);
                mCommentsToolbarLogo.setColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_IN);
            }
            mCommentsToolbarLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ActivityLoginFromSocial.class));
                }
            });
        } else {
            mCommentsToolbarLogo.setVisibility(View.GONE);
        }
    }

    @NonNull
    protected CommentsAdapter createCommentsAdapter() {
        return new CommentsAdapter(this);
    }

    /**
     * Requires login; otherwise it asks the host to start login. The typed text is posted as-is
     * with a null third argument, while the progress dialog blocks the screen until success or
     * error.
     */
    @OnClick(R.id.postButton)
    void onAddCommentClicked() {
        dismissKeyboard();

        if (ParseHelper.isUserLoggedIn()) {
            mProgressDialog.show();
            bind(ParseHelper.getInstance().postCommentAsync(mArticleId, mCommentEditText.getText().toString(), null))
                    .subscribe(new SimpleSubscriber<Comment>() {
                        @Override
                        public void onError(Throwable e) {
                            mProgressDialog.dismiss();
                            PopupMessage.showMessage(me.dwnld.R.string.error);
                        }

                        @Override
                        public void onNext(final Comment comment) {
                            mProgressDialog.dismiss();
                            mNoCommentsView.setVisibility(View.INVISIBLE);

                            // Clearing the field fires afterTextChanged, which disables and dims
                            // the post button again.
                            mCommentEditText.setText("");

                            // Two chained posts run in order. The first adds the comment once the
                            // list is ready, and the second scrolls on a later pass so the new row
                            // is laid out first. For example, if there are 5 items after the add,
                            // the list scrolls to position 4.
                            mCommentsRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mCommentsAdapter.addNewComment(comment);

                                    mCommentsRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCommentsRecyclerView.smoothScrollToPosition(mCommentsAdapter.getItemCount() - 1);
                                        }
                                    });
                                }
                            });
                        }
                    });
        } else {
            mArticleCommentsCallback.startLogin();
        }
    }

    @Override
    public int getFragmentLayout() {
        return me.dwnld.R.layout.fragment_article_comments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments supplied by newInstance. The article id drives every load and post
        // below.
        mArticleId = getArguments().getInt(ARTICLE_ID);
        mShowToolbar = getArguments().getBoolean(SHOW_TOOLBAR);

        // Runs on every onCreate, including when the fragment is recreated.
        sendAnalyticsInfo();
    }

    /**
     * Reports the list as shown. It attaches the current comment as event properties when
     * CurrentComment holds one, and sends the bare event otherwise.
     */
    protected void sendAnalyticsInfo() {
        if (CurrentComment.getCurrentComment() != null) {
            AnalyticsApp.getInstance().trackEventWithProperties("Comment.List.Presented", CurrentComment.getCurrentComment());
        } else {
            AnalyticsApp.getInstance().trackEvent("Comment.List.Presented");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbarUserIcon();
        // Reloads on every resume, so returning from the login or single-comment screen shows
        // fresh data and the current user's icon.
        postUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes a dialog that is still visible before the view goes away, then drops the
        // reference.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * The shared entry point for reloading. When offline, it shows a message and stops the swipe
     * spinner, which a pull gesture may already have started.
     */
    protected final void postUpdate() {
        if (App.getInstance().hasNetworkConnection()) {
            updateComments();
        } else {
            PopupMessage.showMessage(me.dwnld.R.string.no_network);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Turns on both the dialog and the swipe spinner, then replaces the adapter's contents with
     * the fetched list. Both indicators are turned off on success and on error.
     */
    protected void updateComments() {
        mProgressDialog.show();
        mSwipeRefreshLayout.setRefreshing(true);
        bind(ParseHelper.getInstance().getCommentsAsync(mArticleId)).subscribe(new SimpleSubscriber<List<Comment>>() {
            @Override
            public void onError(Throwable e) {
                PopupMessage.showMessage(me.dwnld.R.string.error);
                mSwipeRefreshLayout.setRefreshing(false);
                mProgressDialog.dismiss();
            }

            @Override
            public void onNext(final List<Comment> list) {
                // A list of 3 comments hides the empty label (INVISIBLE, so it keeps its layout
                // space); an empty or null list shows it.
                mNoCommentsView.setVisibility(list != null && list.size() > 0 ? View.INVISIBLE : View.VISIBLE);

                mCommentsRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clear, addAll and a full notifyDataSetChanged run together inside the
                        // post, so the adapter never shows old and new comments side by side.
                        mCommentsAdapter.clear();
                        mCommentsAdapter.addAll(list);

                        mCommentsAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Only reports the outcome in a popup. The list is not reloaded or updated here.
     */
    protected void flagComment(final Comment comment) {
        bind(ParseHelper.getInstance().flagComment(comment)).subscribe(new SimpleSubscriber<Annotation>() {
            @Override
            public void onError(Throwable e) {
                PopupMessage.showMessage(me.dwnld.R.string.error);
            }

            @Override
            public void onNext(Annotation annotation) {
                PopupMessage.showMessage(me.dwnld.R.string.comment_flagged_success);
            }
        });
    }

    /**
     * Mirrors flagComment: only a popup follows success or failure.
     */
    protected void unflagComment(final Comment comment) {
        bind(ParseHelper.getInstance().unflagComment(comment)).subscribe(new SimpleSubscriber<Comment>() {
            @Override
            public void onError(Throwable e) {
                PopupMessage.showMessage(me.dwnld.R.string.error);
            }

            @Override
            public void onNext(Comment c) {
                PopupMessage.showMessage(me.dwnld.R.string.comment_unflagged_success);
            }
        });
    }

    /**
     * Requires login, then asks for confirmation. After a successful delete, the whole list
     * reloads through postUpdate instead of removing a single row.
     */
    protected void deleteComment(final Comment comment) {
        if (ParseHelper.isUserLoggedIn()) {
            new AlertDialog.Builder(getActivity()).setTitle(me.dwnld.R.string.delete_this_comment)
                    .setPositiveButton(me.dwnld.R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mProgressDialog.show();

                            bind(ParseHelper.getInstance().deleteCommentAsync(comment)).subscribe(new SimpleSubscriber<Void>() {
                                @Override
                                public void onError(Throwable e) {
                                    PopupMessage.showMessage(me.dwnld.R.string.error);
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void onNext(Void result) {
                                    mProgressDialog.dismiss();
                                    postUpdate();
                                }
                            });
                        }
                    }).setNegativeButton(me.dwnld.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            mArticleCommentsCallback.startLogin();
        }
    }

    /**
     * Replying opens the single-comment screen through the host, but only for a logged-in user.
     */
    private void replyToComment(Comment comment) {
        if (ParseHelper.isUserLoggedIn()) {
            mArticleCommentsCallback.openSingleComment(comment);
        } else {
            mArticleCommentsCallback.startLogin();
        }
    }

    @Override
    public void onReplyClicked(Comment comment) {
        replyToComment(comment);
    }

    /**
     * liked true sends a like and false sends an unlike. On success, the adapter is given the same
     * comment object that was passed in, not the server result. On failure, only an error popup is
     * shown.
     */
    @Override
    public void onLikeClicked(final Comment comment, boolean liked) {
        if (liked) {
            bind(ParseHelper.getInstance().likeCommentAsync(comment))
                    .subscribe(new SimpleSubscriber<Annotation>() {
                        @Override
                        public void onError(Throwable e) {
                            PopupMessage.showMessage(me.dwnld.R.string.error);
                        }

                        @Override
                        public void onNext(Annotation annotation) {
                            mCommentsAdapter.commentUpdated(comment);
                        }
                    });
        } else {
            bind(ParseHelper.getInstance().unlikeCommentAsync(comment))
                    .subscribe(new SimpleSubscriber<Comment>() {
                        @Override
                        public void onError(Throwable e) {
                            PopupMessage.showMessage(me.dwnld.R.string.error);
                        }

                        @Override
                        public void onNext(Comment c) {
                            mCommentsAdapter.commentUpdated(comment);
                        }
                    });
        }
    }

    /**
     * Builds the long-press menu. Delete appears only for logged-in moderators, exactly one of
     * flag or unflag always appears, and reply appears only for top-level comments. For example, a
     * non-moderator tapping a reply gets just ["Flag"]. Because flag or unflag is always added,
     * the list is never empty.
     */
    @Override
    public void commentClicked(final Comment comment) {
        final String delete = App.getInstance().getString(me.dwnld.R.string.delete_comment);
        final String flag = App.getInstance().getString(me.dwnld.R.string.flag_comment);
        final String unflag = App.getInstance().getString(me.dwnld.R.string.unflag_comment);
        final String reply = App.getInstance().getString(me.dwnld.R.string.reply);

        final List<CharSequence> items = new ArrayList<CharSequence>();

        if (ParseHelper.isUserLoggedIn() && ParseHelper.getCurrentUser().getModerator()) {
            items.add(delete);
        }

        if (comment.isFlagged()) {
            items.add(unflag);
        } else {
            items.add(flag);
        }

        if (comment.getReplyParent() == null) {
            items.add(reply);
        }

        if (!items.isEmpty()) {
            // Sizing the array to the list lets toArray fill it in place.
            final CharSequence[] array = new CharSequence[items.size()];
            new AlertDialog.Builder(getActivity()).setItems(items.toArray(array),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Maps the tapped index back to its action by comparing strings, so
                            // the four labels must differ. If two of them matched, the earlier
                            // branch would win.
                            CharSequence item = items.get(which);
                            if (item.equals(delete)) {
                                deleteComment(comment);
                            } else if (item.equals(flag)) {
                                flagComment(comment);
                            } else if (item.equals(reply)) {
                                replyToComment(comment);
                            } else if (item.equals(unflag)) {
                                unflagComment(comment);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Topic rows trigger no action in this fragment.
     */
    @Override
    public void moreClicked(Topic topic) {
        // nothing
    }

    /**
     * The host activity must implement this interface, since onAttach casts the activity to it.
     */
    public interface ArticleCommentsCallback {

        void startLogin();

        void openSingleComment(Comment comment);

    }
}
