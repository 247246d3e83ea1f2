/*
 * Shows a chart of downloads for a chosen timeframe, with a running count and min/max labels. Each
 * resume and each past-seven, past-thirty or past-year selection goes through
 * getDownloadsAnalyticsForTimeFrame. That method first puts the views into a loading state through
 * analyticsCallInitLoading, then sends a Keen downloads query with interval grouping. A successful
 * result is handed to the chart. onMapDataLoadComplete then fills the labels and hides the loading
 * indicators, while failures restore the error state and show a popup.
 */
package me.dwnld.advanced_analytics

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

import kotlinx.android.synthetic.main.analytics_downloads_fragment.*

import me.dwnld.PopupMessage
import me.dwnld.R
import me.dwnld.core.models.keen_analytics.AnalyticsOptions
import me.dwnld.core.models.keen_analytics.AnalyticsRecord
import me.dwnld.core.models.keen_analytics.AnalyticsResponse
import me.dwnld.core.models.keen_analytics.AnalyticsTimeFrameRequest
import me.dwnld.core.network.KeenApi
import me.dwnld.core.network.KeenQueryCallback

class AnalyticsDownloadsFragment : AbstractAnalyticsFragment(), ChartWidget.ChartWidgetCallback {
	/**
	 * Largest value from the last completed chart load, truncated to an integer, so a maxValue of
	 * 41.9 becomes 41; a value of 0 also means nothing is restored on deselection.
	 */
	var overallMaxValue: Int = 0
	var analyticsDownloadsFragmentCallback: AnalyticsDownloadsFragmentCallback? = null

	override fun onFragmentInit(view: View?, savedInstanceState: Bundle?) {
		downloadsChartView
				.setChartWidgetCallback(this)
	}

	override fun onAttach(activity: Activity?) {
		super.onAttach(activity)
		// The host activity must implement the callback interface; a failed cast is rethrown with
		// a message naming the activity.
		try {
			analyticsDownloadsFragmentCallback = activity as AnalyticsDownloadsFragmentCallback
		} catch (e: ClassCastException) {
			throw ClassCastException("$activity must implement AnalyticsDownloadsFragmentCallback")
		}

	}

	override fun onDetach() {
		super.onDetach()
		// Dropping the reference keeps the fragment from holding on to an activity it is no longer
		// attached to.
		if (analyticsDownloadsFragmentCallback != null) {
			analyticsDownloadsFragmentCallback = null
		}
	}

	override fun onResume() {
		super.onResume()
		analyticsDownloadsFragmentCallback?.onAnalyticsDownloadFragmentResume()
		if (downloadsChartView?.lineChart?.data != null) {
			downloadsChartView.lineChart.clearValues()
		}
		// Every resume reloads the past month, whatever timeframe was chosen before.
		getDownloadsAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.month)
	}

	override fun getFragmentLayout(): Int = R.layout.analytics_downloads_fragment

	override fun onPastSevenSelected() {
		getDownloadsAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.week)
	}

	override fun onPastThirtySelected() {
		getDownloadsAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.month)
	}

	override fun onPastYearSelected() {
		getDownloadsAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.year)
	}

	override fun onChartValueSelected(e: Entry?, dataSetIndex: Int, h: Highlight?) {
		// Shows the selected entry's value truncated to an integer; a null entry sets the text to
		// null.
		downloadsCountText?.text = e?.let { e.`val`.toInt().toString() }
	}

	override fun onNothingSelected() {
		// Restores the stored maximum only after a load has set a non-zero value.
		if (overallMaxValue != 0) {
			downloadsCountText?.text = overallMaxValue.toString()
		}
	}

	override fun onMapDataLoadComplete(minValue: Float, maxValue: Float, overallSumValues: Float) {
		overallMaxValue = maxValue.toInt()
		// The count text shows the sum, the max label shows the truncated maximum, and the min
		// label shows the raw float, so 3 appears as "3.0".
		downloadsCountText?.text = overallSumValues.toInt().toString()
		downloadsChartView.setMaxValueText(overallMaxValue.toString())
		downloadsChartView.setMinValueText(minValue.toString())
		dataLoadingIcon.visibility = View.GONE
		downloadsCountText.visibility = View.VISIBLE
		downloadsChartView.hideLoadingProgress()
	}

	private fun getDownloadsAnalyticsForTimeFrame(analyticsTimeFrameRequest: AnalyticsTimeFrameRequest) {
		analyticsCallInitLoading()
		val analyticOptions = AnalyticsOptions()
		analyticOptions.timeFrame = analyticsTimeFrameRequest
		analyticOptions.setUseInterval(true)
		KeenApi.getInstance().getAnalyticsItemsForQuery(
				KeenApi.getInstance().analyticsInfo.queries.downloads, analyticOptions,
				object : KeenQueryCallback<ArrayList<AnalyticsRecord>>(ArrayList<AnalyticsRecord>().javaClass) {
					override fun onSuccess(analyticsListResponse: AnalyticsResponse<ArrayList<AnalyticsRecord>>?) {
						// The views are updated only while isPresent holds; otherwise the result
						// is dropped.
						if (isPresent) {
							downloadsChartView.setMapData(analyticsListResponse?.result,
									analyticsTimeFrameRequest)
						}
					}

					override fun onFailure(error: Throwable?) {
						// On failure, the loading icon replaces the count, the chart is cleared
						// and a popup is shown.
						if (isPresent) {
							dataLoadingIcon.visibility = View.VISIBLE
							downloadsCountText.visibility = View.GONE
							downloadsChartView.hideLoadingProgress()
							if (downloadsChartView?.lineChart?.data != null) {
								downloadsChartView.lineChart?.clearValues()
							}

							PopupMessage.showMessage(R.string.analytics_loading_error)
						}
					}

					override fun onParseError() {
						// A parse error gets the same treatment as a network failure.
						if (isPresent) {
							dataLoadingIcon.visibility = View.VISIBLE
							downloadsCountText.visibility = View.GONE
							downloadsChartView.hideLoadingProgress()
							if (downloadsChartView?.lineChart?.data != null) {
								downloadsChartView.lineChart?.clearValues()
							}

							PopupMessage.showMessage(R.string.analytics_loading_error)
						}
					}
				})
	}

	private fun analyticsCallInitLoading() {
		// The min and max labels are blanked only when the chart held data; the count is hidden
		// and the loading indicators are shown in every case.
		if (downloadsChartView?.lineChart?.data != null) {
			downloadsChartView?.lineChart?.clearValues()
			downloadsChartView?.setMaxValueText("")
			downloadsChartView?.setMinValueText("")
		}
		downloadsCountText?.visibility = View.GONE
		dataLoadingIcon?.visibility = View.VISIBLE
		downloadsChartView?.showLoadingProgess()
	}

	interface AnalyticsDownloadsFragmentCallback {
		fun onAnalyticsDownloadFragmentResume()
	}
}
