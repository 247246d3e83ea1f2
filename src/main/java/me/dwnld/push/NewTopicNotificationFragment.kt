/*
 * Builds a push-notification composer tied to one topic. newInstance stores the topic ID and title
 * in the arguments, and onCreate reads them back; if either is missing, !! throws. onFragmentInit
 * shows the fragment's own toolbar, colored from StyleInfo, with a tinted back arrow and the topic
 * title. createPushBody adds the topic fields to the body built by the parent.
 */
package me.dwnld.push

import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import butterknife.OnClick

import me.dwnld.R
import me.dwnld.core.models.StyleInfo
import me.dwnld.core.network.objects.push.PushBody
import me.dwnld.view.AutoLoadTextView

class NewTopicNotificationFragment : NewNotificationFragment() {

    /**
     * Both fields are set in onCreate, and reading either before then throws.
     */
    lateinit var mTopicId : String
    lateinit var mTopicTitle : String

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the parent reads the new value during its own creation.
        mUseActionBarController = false
        super.onCreate(savedInstanceState)
        mTopicId = arguments!!.getString(TOPIC_ID)!!
        mTopicTitle = arguments!!.getString(TOPIC_TITLE)!!
    }

    override fun onFragmentInit(rootView: View?, savedInstanceState: Bundle?) {
        super.onFragmentInit(rootView, savedInstanceState)
        rootView?.setPadding(0, 0, 0, 0)
        linkToArticle?.text = mTopicTitle
        requireView().findViewById<Toolbar>(R.id.newNotificationToolbar).visibility = View.VISIBLE
        requireView().findViewById<Toolbar>(R.id.newNotificationToolbar).setBackgroundColor(StyleInfo.getNavBarButtonBGColor())
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha)
        // mutate() comes before tinting so the color filter stays on this drawable instance and is
        // not shared with other users of the resource.
        upArrow.mutate()
        upArrow.setColorFilter(StyleInfo.getNavBarButtonColor(), PorterDuff.Mode.SRC_ATOP)
        requireView().findViewById<Toolbar>(R.id.newNotificationToolbar).navigationIcon = upArrow
        requireView().findViewById<Toolbar>(R.id.newNotificationToolbar).setNavigationOnClickListener {
            // activity!! throws if the fragment is no longer attached when the arrow is tapped.
            activity!!.onBackPressed()
        }
        val view = requireView().findViewById<AutoLoadTextView>(R.id.newNotificationToolbarTitle)
        view.text = mTopicTitle
    }

    @OnClick(R.id.linkToArticle)
    override fun onClickLinkToArticle() {

    }

    override fun createPushBody(): PushBody {
        val pushBody = super.createPushBody()
        // The topic fields are added on top of whatever the parent has already put into the body.
        pushBody.setTopicId(mTopicId)
        pushBody.setTopicTitle(mTopicTitle)
        return pushBody
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * These keys link newInstance, which writes the arguments, to onCreate, which reads them.
         */
        private val TOPIC_ID = "TOPIC_ID"
        private val TOPIC_TITLE = "TOPIC_TITLE"

        @JvmStatic
        fun newInstance(topicId: String, topicTitle: String): NewTopicNotificationFragment {
            val fragment = NewTopicNotificationFragment()
            val extras = Bundle()
            extras.putString(TOPIC_ID, topicId)
            extras.putString(TOPIC_TITLE, topicTitle)
            fragment.arguments = extras
            return fragment
        }
    }
}
