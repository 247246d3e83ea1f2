/*
 * Shows the replies to one comment by reusing the article-comments screen of its parent. The
 * comment held by CurrentComment is listed first, followed by its replies, and any text the user
 * sends is posted as a reply to that same comment. Loading and posting both show the progress
 * dialog and run a ParseHelper request wrapped by bind. They then change the adapter inside a
 * block posted to the recycler view. Users who are not logged in are sent to the login callback
 * instead of posting.
 */
package me.dwnld.comments_discussions

import android.os.Bundle
import android.view.View
import android.widget.EditText

import butterknife.OnClick

import me.dwnld.PopupMessage
import me.dwnld.R
import me.dwnld.core.models.parse.Comment
import me.dwnld.core.network.manager.ParseHelper
import me.dwnld.utils.SimpleSubscriber

class CommentDetailFragment : ArticleCommentsFragment() {

    override fun onAddCommentClicked() {
        addComment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate so the parent already sees it while creating
        // itself.
        mShowLogo = false
        super.onCreate(savedInstanceState)
    }

    override fun onFragmentInit(rootView: View, savedInstanceState: Bundle?) {
        super.onFragmentInit(rootView, savedInstanceState)
        // The adapter is told not to show its reply action, and the input hint and toolbar title
        // switch to reply wording.
        mCommentsAdapter.setShowReplyClick(false)
        (requireView().findViewById<View>(R.id.commentEditText) as EditText).hint = getString(R.string.write_a_reply)
        mCommentToolbarTitle.text = getString(R.string.reply)
    }

    override fun updateComments() {
        mProgressDialog.show()
        // Fetches the replies of the current comment. The same comment is then inserted at index 0
        // so it sits above its replies.
        bind(ParseHelper.getInstance().getCommentReplies(CurrentComment.getCurrentComment())).subscribe(object : SimpleSubscriber<MutableList<Comment>>() {

            override fun onError(e: Throwable?) {
                mProgressDialog.dismiss()
                PopupMessage.showMessage(R.string.error)
                // Stops the pull-to-refresh spinner on failure too, not only on success.
                mSwipeRefreshLayout.isRefreshing = false
            }

            override fun onNext(objects: MutableList<Comment>?) {
                mProgressDialog.dismiss()
                // With a null list nothing is inserted, and addAll still receives null.
                if (objects != null) {
                    objects.add(0, CurrentComment.getCurrentComment())
                }
                // The list is cleared and refilled inside a posted block, so the change runs later
                // on the view's queue rather than inside the callback.
                mCommentsRecyclerView.post {
                    mCommentsAdapter.clear()
                    mCommentsAdapter.addAll(objects)
                    mCommentsAdapter.notifyDataSetChanged()
                    mSwipeRefreshLayout.isRefreshing = false
                }
            }
        })
    }

    override fun onReplyClicked(comment: Comment?) {

    }

    @OnClick(R.id.addCommentLayout)
    fun addComment() {
        dismissKeyboard()
        if (ParseHelper.isUserLoggedIn()) {
            mProgressDialog.show()
            // Sends the edit text's current contents as a reply to the comment held by
            // CurrentComment.
            bind(ParseHelper.getInstance().postCommentReply(mCommentEditText.text.toString(), CurrentComment.getCurrentComment())).subscribe(object : SimpleSubscriber<Comment>() {
                override fun onError(e: Throwable?) {
                    mProgressDialog.dismiss()
                    PopupMessage.showMessage(R.string.error)
                }

                override fun onNext(comment: Comment?) {
                    mProgressDialog.dismiss()
                    // The input is cleared only after a successful post, so the text stays in
                    // place after an error.
                    mCommentEditText.setText("")
                    mCommentsRecyclerView.post {
                        mCommentsAdapter.addNewComment(comment)
                        // The scroll is posted a second time so it runs after the new item has
                        // been added. itemCount - 1 is the last row; for example, 6 items scroll
                        // to position 5.
                        mCommentsRecyclerView.post { mCommentsRecyclerView.smoothScrollToPosition(mCommentsAdapter.itemCount - 1) }
                    }
                }
            })

        } else {
            // When no user is logged in, no request is made.
            mArticleCommentsCallback.startLogin()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(showToolbar: Boolean): CommentDetailFragment {
            val fragment = CommentDetailFragment()
            val bundle = Bundle()
            bundle.putBoolean("showToolbar", showToolbar)
            fragment.arguments = bundle
            return fragment
        }
    }
}
