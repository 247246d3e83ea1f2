/*
 * Shows one user-analytics chart page. The position given at creation picks a query (positions 0
 * and 1) or an expression (position 2). Each time-frame selection coming back from the chart
 * widget clears the chart, shows loading and requests data through KeenApi with intervals, then
 * passes the result to the widget's setMapData. Min, max and sum arrive through
 * onMapDataLoadComplete and fill the labels and the count flipper. The chosen time frame is saved
 * across recreation and replayed in onResume, so every resume issues a fresh request.
 */
package me.dwnld.advanced_analytics.users

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

import me.dwnld.PopupMessage
import me.dwnld.R
import me.dwnld.advanced_analytics.ChartWidget
import me.dwnld.base.AbstractBaseFragment
import me.dwnld.core.models.keen_analytics.AnalyticsExpression
import me.dwnld.core.models.keen_analytics.AnalyticsOptions
import me.dwnld.core.models.keen_analytics.AnalyticsQuery
import me.dwnld.core.models.keen_analytics.AnalyticsRecord
import me.dwnld.core.models.keen_analytics.AnalyticsResponse
import me.dwnld.core.models.keen_analytics.AnalyticsTimeFrameRequest
import me.dwnld.core.network.KeenApi
import me.dwnld.core.network.KeenQueryCallback

class UserAnalyticsFragment : AbstractBaseFragment(),
    ChartWidget.ChartWidgetCallback,
    View.OnTouchListener {

  companion object {
    private val CURRENT_SELECTED_TIMEFRAME = "CURRENT_SELECTED_TIMEFRAME"
    private val TITLE = "TITLE"
    private val POSITION = "POSITION"
    private val IMAGE_RESOURCE = "IMAGE_RESOURCE"

    /**
     * Packs position, title and icon id into the arguments bundle, which onCreate reads back; the
     * pager adapter passes -1 as the icon for its second page.
     */
    fun newInstance(
        position: Int, title: String,
        imageResourceId: Int
    ): UserAnalyticsFragment {
      val userAnalyticsFragment = UserAnalyticsFragment()
      val args = Bundle()
      args.putInt(POSITION, position)
      args.putString(TITLE, title)
      args.putInt(IMAGE_RESOURCE, imageResourceId)
      userAnalyticsFragment.arguments = args
      return userAnalyticsFragment
    }
  }

  init {
    mRetainInstance = false
  }

  /**
   * Truncated from the last loaded maximum; while it is still zero, onNothingSelected leaves the
   * count text unchanged.
   */
  var overallMaxValue = 0

  var mQuery: AnalyticsQuery? = null
  var mExpression: AnalyticsExpression? = null
  /**
   * Time-frame index: 0 is seven days, 1 is thirty days, 2 is a year; defaulting to 1 makes a new
   * page load the thirty-day view on its first resume.
   */
  var mCurrentSelected = 1

  lateinit var mTitle: String
  /**
   * -1 means no icon; only then do the handlers below put numbers in the count text and keep
   * flipper child 1 showing.
   */
  var mImageResourceId = -1
  var mPosition = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    this.mPosition = arguments.getInt(POSITION)
    this.mTitle = arguments.getString(TITLE)
    this.mImageResourceId = arguments.getInt(IMAGE_RESOURCE)

    // Any other position leaves both mQuery and mExpression null, so every request ends in the
    // failure path of getUserAnalyticsForTimeFrame.
    if (mPosition == 0) {
      this.mQuery = KeenApi.getInstance().analyticsInfo.queries.uniqueActiveUsers
    } else if (mPosition == 1) {
      this.mQuery = KeenApi.getInstance().analyticsInfo.queries.userSessions
    } else if (mPosition == 2) {
      mExpression = null
      this.mExpression = KeenApi.getInstance().analyticsInfo.expressions.averageSessionsPerUser
    }

    // Restores the saved time frame; onResume then requests data for it instead of the default.
    if (savedInstanceState != null) {
      this.mCurrentSelected = savedInstanceState.getInt(CURRENT_SELECTED_TIMEFRAME)
    }
  }

  override fun onFragmentInit(rootView: View?, savedInstanceState: Bundle?) {

    // Registering as the widget's callback routes its time-frame buttons, value selection and load
    // results to the overrides below.
    val userChartView = view.findViewById<ChartWidget>(R.id.usersChartView)
    userChartView.setChartWidgetCallback(this)

    val titleText = view.findViewById<TextView>(R.id.titleText)
    titleText.text = mTitle


    val chartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
    chartWidget.setOnTouchListener(this)
  }

  /**
   * Stops the parent from taking over touches so chart drags are not stolen by the enclosing
   * scroll container; returning false lets the chart still handle the event.
   */
  override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
    p0?.parent?.requestDisallowInterceptTouchEvent(true)
    return false
  }

  override fun getFragmentLayout(): Int {
    return R.layout.fragment_analytics_users
  }

  /**
   * Each time-frame handler records its index for onSaveInstanceState before starting the request.
   */
  override fun onPastSevenSelected() {
    this.mCurrentSelected = 0
    getUserAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.week)
  }

  override fun onPastThirtySelected() {
    this.mCurrentSelected = 1
    getUserAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.month)
  }

  override fun onPastYearSelected() {
    this.mCurrentSelected = 2
    getUserAnalyticsForTimeFrame(AnalyticsTimeFrameRequest.year)
  }

  /**
   * Switches to the count child and shows the tapped entry's value truncated to an int, so 12.7
   * shows as "12".
   */
  override fun onChartValueSelected(e: Entry?, dataSetIndex: Int, h: Highlight?) {
    val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
    if (userCountFlipper?.displayedChild != 1) {
      userCountFlipper?.displayedChild = 1
    }

    val userCountText = view.findViewById<TextView>(R.id.userCountText)
    userCountText?.text = e?.`val`?.toInt()?.toString()
  }

  /**
   * With an icon, flips back to child 0; without one, shows the loaded maximum, but only once that
   * maximum is nonzero.
   */
  override fun onNothingSelected() {
    if (overallMaxValue != 0 && mImageResourceId == -1) {
      val userCount = view.findViewById<TextView>(R.id.userCountText)
      userCount?.text = overallMaxValue.toString()
    }
    if (mImageResourceId == -1) {
      val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
      if (userCountFlipper?.displayedChild != 1) {
        userCountFlipper?.displayedChild = 1
      }
    } else {
      val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
      if (userCountFlipper?.displayedChild != 0) {
        userCountFlipper?.displayedChild = 0
      }
    }
  }

  /**
   * The labels use Float.toString, so a maximum of 12 shows as "12.0", while overallMaxValue keeps
   * the truncated 12.
   */
  override fun onMapDataLoadComplete(
      minValue: Float, maxValue: Float,
      overallSumValues: Float
  ) {
    overallMaxValue = maxValue.toInt()
    val chartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
    chartWidget.setMaxValueText(maxValue.toString())
    val minChartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
    minChartWidget.setMinValueText(minValue.toString())
    val progressChartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
    progressChartWidget.hideLoadingProgress()

    // Only icon-less pages show the summed total, for example 3 + 4.5 shows "7.5".
    if (mImageResourceId == -1) {
      val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
      if (userCountFlipper?.displayedChild != 1) {
        userCountFlipper?.displayedChild = 1
      }
      val userCountText = view.findViewById<TextView>(R.id.userCountText)
      userCountText.text = overallSumValues.toString()
    }
  }

  /**
   * Resets the chart to its loading state first, then asks for the given time frame split into
   * intervals.
   */
  private fun getUserAnalyticsForTimeFrame(analyticsTimeFrameRequest: AnalyticsTimeFrameRequest) {
    analyticsCallInitLoading()

    val analyticOptions = AnalyticsOptions().apply {
      this.setTimeFrame(analyticsTimeFrameRequest)
      this.setUseInterval(true)
    }

    // Each handler changes the view only while isPresent holds; on success the records go to the
    // widget, and on any error the flipper returns to child 0 and a popup is shown.
    val callback = object : KeenQueryCallback<ArrayList<AnalyticsRecord>>(ArrayList<AnalyticsRecord>().javaClass) {
      override fun onFailure(error: Throwable?) {
        if (isPresent) {
          val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
          if (userCountFlipper?.displayedChild != 0) {
            userCountFlipper?.displayedChild = 0
          }
          val chartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
          chartWidget?.hideLoadingProgress()
          // Clears only when the chart has data; onParseError below clears without this check.
          if (view.findViewById<ChartWidget>(
                  R.id.usersChartView
              )?.lineChart?.data != null
          ) {
            view.findViewById<ChartWidget>(
                R.id.usersChartView
            )?.lineChart?.clearValues()
          }
          PopupMessage.showMessage(R.string.analytics_loading_error)
        }
      }

      override fun onParseError() {
        if (isPresent) {
          val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
          if (userCountFlipper?.displayedChild != 0) {
            userCountFlipper?.displayedChild = 0
          }
          val chartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
          chartWidget?.hideLoadingProgress()
          view.findViewById<ChartWidget>(R.id.usersChartView)?.lineChart?.clearValues()
          PopupMessage.showMessage(R.string.analytics_loading_error)
        }
      }

      override fun onSuccess(response: AnalyticsResponse<ArrayList<AnalyticsRecord>>?) {
        if (isPresent) {
          val chartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
          chartWidget?.setMapData(response?.result, analyticsTimeFrameRequest)
        }
      }
    }

    // A query wins over an expression; when neither is set, the callback's onFailure runs at once,
    // so the UI leaves its loading state and shows the error popup.
    if (mQuery != null) {
      KeenApi.getInstance().getAnalyticsItemsForQuery(mQuery, analyticOptions, callback)
    } else if (mExpression != null) {
      KeenApi.getInstance()
          .getAnalyticsItemsForExpression(mExpression, analyticOptions, 0, null, callback)
    } else {
      val nullPointerException = NullPointerException("Query/Expression is null. Cannot make request!")
      callback.onFailure(nullPointerException)
    }
  }

  /**
   * Runs before every request: old values and min/max labels are cleared when data exists, then
   * the flipper returns to child 0 and progress is shown, so stale numbers never show during
   * loading.
   */
  private fun analyticsCallInitLoading() {
    if (view.findViewById<ChartWidget>(R.id.usersChartView)?.lineChart?.data != null) {
      val chartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
      chartWidget?.lineChart?.clearValues()
      val maxChartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
      maxChartWidget?.setMaxValueText("")
      val minChartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
      minChartWidget?.setMinValueText("")
    }

    val userCountFlipper = view.findViewById<ViewFlipper>(R.id.usersCountFlipper)
    if (userCountFlipper?.displayedChild != 0) {
      userCountFlipper?.displayedChild = 0
    }

    val progressChartWidget = view.findViewById<ChartWidget>(R.id.usersChartView)
    progressChartWidget?.showLoadingProgess()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    outState?.putInt(CURRENT_SELECTED_TIMEFRAME, mCurrentSelected)
  }

  /**
   * Replays the saved time frame on every resume, so coming back to the page reloads its data;
   * focus then moves to the title.
   */
  override fun onResume() {
    super.onResume()
    if (mCurrentSelected == 0) {
      onPastSevenSelected()
    } else if (mCurrentSelected == 1) {
      onPastThirtySelected()
    } else if (mCurrentSelected == 2) {
      onPastYearSelected()
    }
    val titleTextView = view.findViewById<TextView>(R.id.titleText)
    titleTextView.apply {
      requestFocus()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
