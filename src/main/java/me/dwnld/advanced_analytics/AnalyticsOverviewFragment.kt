/*
 * Shows three headline numbers: total downloads, unique active users for the past month and
 * article views for the past month. On each resume the fragment notifies the host activity and
 * then starts three Keen queries through getOverViewAnalytics. Each query is paired with its own
 * TextView and ProgressBar. Each pair shows its spinner until the callback writes either the
 * truncated result, "0" or "-".
 */
package me.dwnld.advanced_analytics

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import kotlinx.android.synthetic.main.analytics_overview_fragment.*

import me.dwnld.PopupMessage
import me.dwnld.R
import me.dwnld.core.models.keen_analytics.AnalyticsOptions
import me.dwnld.core.models.keen_analytics.AnalyticsQuery
import me.dwnld.core.models.keen_analytics.AnalyticsResponse
import me.dwnld.core.models.keen_analytics.AnalyticsTimeFrameRequest
import me.dwnld.core.network.KeenApi
import me.dwnld.core.network.KeenQueryCallback

class AnalyticsOverviewFragment : AbstractAnalyticsFragment() {
	private var mAnalyticsOverviewFragmentCallback: AnalyticsOverviewFragmentCallback? = null

	override fun onFragmentInit(rootView: View?, savedInstanceState: Bundle?) {
		totalAppDownloadsCount?.requestFocus()
	}

	override fun onAttach(activity: Activity?) {
		super.onAttach(activity)
		try {
			mAnalyticsOverviewFragmentCallback = activity as AnalyticsOverviewFragmentCallback
		} catch (e: Exception) {
			// Any failed cast is rethrown as a plain Exception that names the activity.
			throw Exception("$activity must implement AnalyticsOverviewFragmentCallback")
		}

	}

	override fun onResume() {
		super.onResume()
		mAnalyticsOverviewFragmentCallback?.analyticsOverviewFragmentOnResume()
		// One options object is passed to all three requests and changed between them; the
		// downloads request is issued before timeFrame is first set to month.
		val analyticOptions = AnalyticsOptions()
		var query: AnalyticsQuery = KeenApi.getInstance().analyticsInfo.queries.downloads
		var targetResultDisplayTextView: TextView = totalAppDownloadsCount
		var targetResultProgressBar: ProgressBar = totalAppDownloadsCountProgress
		getOverViewAnalytics(analyticOptions, query, targetResultDisplayTextView, targetResultProgressBar)
		query = KeenApi.getInstance().analyticsInfo.queries.uniqueActiveUsers
		analyticOptions.timeFrame = AnalyticsTimeFrameRequest.month
		targetResultDisplayTextView = uniqueUsersCount
		targetResultProgressBar = uniqueUsersCountProgress
		getOverViewAnalytics(analyticOptions, query, targetResultDisplayTextView, targetResultProgressBar)
		query = KeenApi.getInstance().analyticsInfo.queries.articlesViewed
		analyticOptions.timeFrame = AnalyticsTimeFrameRequest.month
		targetResultDisplayTextView = articleViewsCount
		targetResultProgressBar = articleViewsCountProgress
		getOverViewAnalytics(analyticOptions, query, targetResultDisplayTextView, targetResultProgressBar)
	}

	override fun onDetach() {
		super.onDetach()
		if (mAnalyticsOverviewFragmentCallback != null) {
			mAnalyticsOverviewFragmentCallback = null
		}
	}

	override fun getFragmentLayout(): Int = R.layout.analytics_overview_fragment

	private fun getOverViewAnalytics(analyticOptions: AnalyticsOptions,
									 analyticsQuery: AnalyticsQuery,
									 resultDisplayingTextView: TextView?,
									 resultProgressBar: ProgressBar?) {
		// INVISIBLE, not GONE, keeps the count's layout space while the spinner shows.
		resultDisplayingTextView?.visibility = View.INVISIBLE
		resultProgressBar?.visibility = View.VISIBLE
		KeenApi.getInstance().getAnalyticsItemsForQuery(analyticsQuery, analyticOptions,
				object : KeenQueryCallback<Double>(Double::class.java) {
					override fun onSuccess(response: AnalyticsResponse<Double>?) {
						if (response?.result != null) {
							// The result is truncated toward zero, so 12.7 shows as "12"; a null
							// result shows "0".
							resultDisplayingTextView?.text = response?.result?.toInt().toString()
						} else {
							resultDisplayingTextView?.text = "0"
						}

						resultDisplayingTextView?.visibility = View.VISIBLE
						resultProgressBar?.visibility = View.GONE
					}

					override fun onParseError() {
						// A parse error is shown as a count of 0 with no popup.
						resultProgressBar?.visibility = View.GONE
						resultDisplayingTextView?.text = "0"
						resultDisplayingTextView?.visibility = View.VISIBLE
					}

					override fun onFailure(error: Throwable?) {
						resultProgressBar?.visibility = View.GONE
						// The error message is appended with no separator, and the count shows "-"
						// to set it apart from a real zero.
						PopupMessage.showMessage("Error Loading Analytics Data" + error?.message)
						resultDisplayingTextView?.text = "-"
						resultDisplayingTextView?.visibility = View.VISIBLE
					}
				})
	}

	interface AnalyticsOverviewFragmentCallback {
		fun analyticsOverviewFragmentOnResume()
	}
}
