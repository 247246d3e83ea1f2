/*
 * Shows a paged set of user analytics screens in the layout returned to the base fragment, and
 * tells the host activity each time it resumes. The host must implement UsersFragmentCallback,
 * which is checked on attach; the reference is dropped on detach.
 */
package me.dwnld.advanced_analytics.users

import android.app.Activity
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.users_fragment.*
import me.dwnld.R
import me.dwnld.advanced_analytics.AbstractAnalyticsFragment

class AnalyticsUsersFragment : AbstractAnalyticsFragment() {

    var mUserAnalyticsFragmentPagerAdapter : UserAnalyticsFragmentPagerAdapter? = null
    var  mUsersFragmentCallback : UsersFragmentCallback? = null
    interface UsersFragmentCallback {
        fun onAnalyticsUsersFragmentResume()
    }
    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        try {
            // A host without the interface fails here with a message naming the activity, instead
            // of failing later at resume.
            mUsersFragmentCallback = activity as UsersFragmentCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement UsersFragmentCallback")
        }
    }
    override fun onDetach() {
        super.onDetach()
        if (mUsersFragmentCallback != null) {
            mUsersFragmentCallback = null
        }
    }
    override fun onFragmentInit(rootView: View?, savedInstanceState: Bundle?) {
    }

    override fun getFragmentLayout(): Int {
        return  R.layout.users_fragment
    }

    override fun onResume() {
        super.onResume()
        mUsersFragmentCallback?.onAnalyticsUsersFragmentResume()
        // A new adapter replaces the previous one on every resume. It uses childFragmentManager,
        // so the pages are nested in this fragment.
        mUserAnalyticsFragmentPagerAdapter = UserAnalyticsFragmentPagerAdapter(childFragmentManager)
        userAnalyticsViewPager.adapter = mUserAnalyticsFragmentPagerAdapter
        userAnalyticsViewPagerIndicator.setViewPager(userAnalyticsViewPager)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
