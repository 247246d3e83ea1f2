/*
 * Shows one discussion topic and its comments, built on the article comments screen. onCreate
 * reads the topic id from the arguments. updateComments uses that id to fetch the Topic, then
 * fetches the topic's comments and hands both to TopicCommentsAdapter. Posting a comment sends it
 * against the Topic that updateComments stored, so a fetch has to succeed first. moreClicked
 * builds an action menu that depends on the user's moderator role and the topic's state. The host
 * activity must implement TopicCommentsFragmentCallback, because onAttach casts it.
 */
package me.dwnld.comments_discussions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.SaveCallback;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import me.dwnld.App;
import me.dwnld.PopupMessage;
import me.dwnld.R;
import me.dwnld.core.models.parse.Annotation;
import me.dwnld.core.models.parse.Comment;
import me.dwnld.core.models.parse.Topic;
import me.dwnld.core.network.manager.ParseHelper;
import me.dwnld.utils.DividerItemDecoration;
import me.dwnld.utils.SimpleSubscriber;

public class TopicCommentsFragment extends ArticleCommentsFragment
{
    /**
     * Argument key that newInstance writes and onCreate reads.
     */
    private static final String TOPIC_OBJECT_ID = "TOPIC_OBJECT_ID";
    /**
     * Set in onAttach and cleared in onDetach, so it only refers to an activity while the fragment
     * is attached.
     */
    private TopicCommentsFragmentCallback mCallback;

    /**
     * Lets the fragment ask the host activity to send a notification for a topic, given its id and
     * title.
     */
    interface TopicCommentsFragmentCallback
    {
        void newTopicNotification(String topicId, String topicName);
    }

    /**
     * Kept as the concrete type so that setTopic and addNewComment can be called without a cast.
     */
    private TopicCommentsAdapter mCommentsAdapter;
    /**
     * Marked for saved-state handling, so the id survives recreation through the Icepick helper.
     */
    @State String commentsTopicObjectID;
    /**
     * Null until updateComments succeeds; posting a comment and the header rely on it afterwards.
     */
    private Topic mTopic;


    /**
     * Packs the topic id into the arguments, so a recreated fragment can read it again in
     * onCreate.
     */
    public static TopicCommentsFragment newInstance(String topic_object_id)
    {
        TopicCommentsFragment topicCommentsFragment = new TopicCommentsFragment();

        Bundle args = new Bundle();
        args.putString(TOPIC_OBJECT_ID, topic_object_id);
        args.putBoolean("showToolbar", true);

        topicCommentsFragment.setArguments(args);

        return topicCommentsFragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement
        // TopicCommentsFragmentCallback.
        mCallback = (TopicCommentsFragmentCallback)activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fragment arguments are kept across recreation, so this read succeeds on every creation,
        // not only the first.
        commentsTopicObjectID = getArguments().getString(TOPIC_OBJECT_ID);
    }

    @Override
    public void onFragmentInit(View rootView, Bundle savedInstanceState)
    {
        super.onFragmentInit(rootView, savedInstanceState);
        // Adds a vertical divider between rows and lays them out as a linear list.
        mCommentsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @NonNull
    @Override
    protected TopicCommentsAdapter createCommentsAdapter() {
        // Assigns the field as it returns, so the adapter the parent uses is the same one this
        // class updates.
        return mCommentsAdapter = new TopicCommentsAdapter(this);
    }

    @Override
    public int getFragmentLayout()
    {
        return R.layout.fragment_topic_comments;
    }

    @Override
    void onAddCommentClicked()
    {
        // The comment text is sent as typed. The progress dialog is dismissed in both the error
        // path and the success path.
        dismissKeyboard();
        //fire comment
        if ( ParseHelper.isUserLoggedIn() )
        {
            mProgressDialog.show();
            bind( ParseHelper.getInstance().addCommentForTopic(mTopic, mCommentEditText.getText().toString()) ).subscribe(new SimpleSubscriber<Comment>() {
                @Override
                public void onError(Throwable e) {
                    mProgressDialog.dismiss();
                    PopupMessage.showMessage(R.string.error);
                }

                @Override
                public void onNext(final Comment comment) {
                    mProgressDialog.dismiss();
                    mNoCommentsView.setVisibility(View.INVISIBLE);
                    mCommentEditText.setText("");

                    // Adds the comment on a later UI pass, then scrolls in a further pass so the
                    // new row count is in place first. With 5 items after the add, it scrolls to
                    // position 4.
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
        }
        else
        {
            // A user who is not logged in is sent to login, and the typed text stays in the box.
            mArticleCommentsCallback.startLogin();
        }
    }

    @Override
    protected void updateComments() {
        // The refresh spinner is turned off in every outcome: a failed topic fetch, and each
        // branch of the comments callback.
        mSwipeRefreshLayout.setRefreshing(true);
        bind(ParseHelper.getInstance().fetchObject(Topic.class, commentsTopicObjectID)).subscribe(new SimpleSubscriber<Topic>() {
            @Override
            public void onError(Throwable e) {
                PopupMessage.showMessage(R.string.error);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(Topic object) {
                // The topic sets the toolbar title and the adapter's header topic. It also hides
                // the write box while the topic is closed.
                mTopic = object;
                mCommentToolbarTitle.setText(mTopic.getTitle());
                mCommentsAdapter.setTopic(object);
                mWriteCommentHolder.setVisibility( ( mTopic.isClosed() ? View.GONE : View.VISIBLE ) );

                // Runs only after the topic has loaded, because the query needs the Topic object
                // rather than its id.
                ParseHelper.getInstance().getCommentsForTopic(mTopic, new FindCallback<Comment>() {

                    @Override
                    public void done(final List<Comment> comments, ParseException e) {
                        // A failed query keeps the current rows and shows an error. The list is
                        // replaced only when at least one comment came back. An empty result keeps
                        // the current rows and just shows the empty view.
                        if (e != null) {
                            PopupMessage.showMessage(R.string.error);
                        }
                        else if (comments.size() > 0) {
                            mCommentsAdapter.clear();
                            mCommentsAdapter.addAll(comments);
                            mCommentsAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            mNoCommentsView.setVisibility(View.VISIBLE);
                        }

                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * Builds the menu in a fixed order: Delete for moderators, then Flag or Unflag depending on
     * the topic's flag state, then Enable or Disable commenting for moderators. A user who is not
     * a moderator, on a topic that is not flagged, sees only Flag. A moderator on a closed,
     * flagged topic sees Delete, Unflag and Enable commenting.
     */
    @Override
    public void moreClicked(final Topic topic)
    {
        if ( topic != null )
        {
            // Labels are resolved once and later matched to the tapped entry by string equality.
            // If two labels had the same text, the first matching branch would run.
            final String delete = App.getInstance().getString(R.string.delete);
            final String flag = App.getInstance().getString(R.string.flag);
            final String unflag = App.getInstance().getString(R.string.unflag);
            final String disableCommenting = App.getInstance().getString(R.string.disable_commenting);
            final String enableCommenting = App.getInstance().getString(R.string.enable_commenting);
            final String sendPush = App.getInstance().getString(R.string.send_push_notification);

            final List<CharSequence> items = new ArrayList<>();

            // The login check comes before getCurrentUser, so the user object is only read for a
            // logged-in user.
            if( ParseHelper.isUserLoggedIn() && ParseHelper.getCurrentUser().getModerator() )
            {
                items.add(delete);
            }

            if(topic.isFlagged())
            {
                items.add(unflag);
            }
            else
            {
                items.add(flag);
            }

            if( ParseHelper.isUserLoggedIn() && ParseHelper.getCurrentUser().getModerator() )
            {
                if (topic.isClosed())
                {
                    items.add(enableCommenting);
                }
                else
                {
                    items.add(disableCommenting);
                }
            }

            if(!items.isEmpty())
            {
                CharSequence[] array = new CharSequence[items.size()];

                new AlertDialog.Builder(getActivity())
                        .setItems(items.toArray(array), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the index of the tapped entry, and items holds the entries in
                        // the same order as the array passed to setItems.
                        CharSequence item = items.get(which);
                        if ( item.equals(delete) )
                        {
                            ParseHelper.getInstance().deleteTopicAsync(topic, new DeleteCallback()
                            {
                                @Override
                                public void done(ParseException e)
                                {
                                    // Callbacks can arrive after the fragment has left, so the UI
                                    // is only touched while isPresent() holds.
                                    if( isPresent() )
                                    {
                                        if (e != null)
                                        {
                                            PopupMessage.showMessage(R.string.error);
                                        }
                                        else
                                        {
                                            // After a successful delete, leaves the screen for the
                                            // topic that no longer exists.
                                            getActivity().onBackPressed();
                                        }
                                    }
                                }
                            });
                        }
                        else if( item.equals(flag) )
                        {
                            // A successful flag changes nothing on screen; only an error is
                            // reported.
                            bind( ParseHelper.getInstance().flagTopic(topic) ).subscribe(new SimpleSubscriber<Annotation>() {
                                @Override
                                public void onError(Throwable e) {
                                    PopupMessage.showMessage(R.string.error);
                                }

                                @Override
                                public void onNext(Annotation annotation) {

                                }
                            });
                        }
                        else if( item.equals(unflag) )
                        {
                            bind( ParseHelper.getInstance().unflagTopic(topic) ).subscribe(new SimpleSubscriber<Topic>() {
                                @Override
                                public void onError(Throwable e) {
                                    PopupMessage.showMessage(R.string.error);
                                }

                                @Override
                                public void onNext(Topic topic) {
                                }
                            });
                        }
                        else if( item.equals(disableCommenting) )
                        {
                            // Passing true closes the topic. On success the write box is hidden,
                            // matching how updateComments treats a closed topic.
                            ParseHelper.getInstance().closeOpenTopicAsync(topic, true, new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if( isPresent() ) {
                                        if (e != null) {
                                            PopupMessage.showMessage(R.string.error);
                                        } else {
                                            mWriteCommentHolder.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                        else if( item.equals(enableCommenting) )
                        {
                            // Passing false reopens the topic, and the write box is shown again.
                            ParseHelper.getInstance().closeOpenTopicAsync(topic, false, new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if( isPresent() ) {
                                        if (e != null) {
                                            PopupMessage.showMessage(R.string.error);
                                        } else {
                                            mWriteCommentHolder.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                        else if( item.equals(sendPush))
                        {
                            mCallback.newTopicNotification(topic.getObjectId(), topic.getTitle());
                        }
                    }
                }).show();

            }
        }
    }
}
