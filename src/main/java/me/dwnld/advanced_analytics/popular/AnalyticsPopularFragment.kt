/*
 * Hosts a two-page pager of popular-article lists with a circle indicator bound to it, and tells
 * the host activity each time it resumes. onAttach casts the activity to the nested callback
 * interface and keeps it until onDetach clears it, so the resume notice only reaches an attached
 * activity. The pager and indicator are set up in onFragmentInit.
 */
package me.dwnld.advanced_analytics.popular

import android.app.Activity
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_analytics_popular.*
import me.dwnld.R
import me.dwnld.advanced_analytics.AbstractAnalyticsFragment

class AnalyticsPopularFragment : AbstractAnalyticsFragment() {

    private var mAnalyticsPopularFragmentCallback: AnalyticsPopularFragmentCallback? = null

    override fun onFragmentInit(rootView: View?, savedInstanceState: Bundle?) {
        // The pager gets its adapter before the indicator is bound, so the indicator has the
        // adapter's two pages to draw.
        viewPager.adapter = PopularPagerAdapter()
        circlePagerIndicator.setFillColor(resources
                .getColor(R.color.light_medium_gray))
        circlePagerIndicator.setPageColor(resources.getColor(R.color.light_gray))
        circlePagerIndicator.setCentered(true)
        circlePagerIndicator.setViewPager(viewPager)
    }

    override fun getFragmentLayout(): Int {
        return R.layout.fragment_analytics_popular
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        try {
            // An activity without the interface fails at attach time with a message naming it,
            // instead of a bare ClassCastException.
            mAnalyticsPopularFragmentCallback = activity as AnalyticsPopularFragmentCallback
        } catch (e: ClassCastException) {
            throw RuntimeException(activity.toString() + " must implement AnalyticsPopularFragmentCallback")
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached activity; the null-checked call
        // in onResume then does nothing.
        mAnalyticsPopularFragmentCallback = null
    }

    override fun onResume() {
        super.onResume()

        mAnalyticsPopularFragmentCallback?.analyticsPopularFragmentOnResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface AnalyticsPopularFragmentCallback {
        fun analyticsPopularFragmentOnResume()
    }
}
