/*
 * Supplies one UserAnalyticsFragment page per entry in the title array, three in total. Each page
 * gets its position, its title resolved from app resources and its icon id.
 */
package me.dwnld.advanced_analytics.users

import android.app.Fragment
import android.app.FragmentManager
import me.dwnld.pageradapter.FragmentStatePagerAdapter

import me.dwnld.App
import me.dwnld.R

class UserAnalyticsFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

  companion object {
    private val mTitle = intArrayOf(
        R.string.unique_active_users,
        R.string.user_sessions,
        R.string.ave_sessions_per_user
    )

    /**
     * Matches the titles by index; -1 on the second page marks it as icon-less, so that page shows
     * numeric counts.
     */
    private val mPageIcons = intArrayOf(
        R.drawable.ic_profile, -1,
        R.drawable.ic_profile
    )
  }

  override fun getCount(): Int {
    return mTitle.size
  }

  override fun getPageTitle(position: Int): CharSequence {
    return App.getInstance().resources
        .getString(mTitle[position])
  }

  override fun getItem(position: Int): Fragment {
    return UserAnalyticsFragment.newInstance(
        position, getPageTitle(position).toString(),
        mPageIcons[position]
    )
  }
}
