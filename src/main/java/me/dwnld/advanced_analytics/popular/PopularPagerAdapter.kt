/*
 * Supplies exactly two pages; each is inflated into the container and wrapped in a
 * PopularItemHolder that starts its own load.
 */
package me.dwnld.advanced_analytics.popular

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.dwnld.R

class PopularPagerAdapter: PagerAdapter() {
    override fun getCount() = 2

    /**
     * The page key is the holder, and it matches only the view it was built with.
     */
    override fun isViewFromObject(view: View?, obj: Any?) = obj is PopularItemHolder && obj.view == view

    override fun instantiateItem(container: ViewGroup, position: Int): Any? {
        val view = LayoutInflater.from(container.context).inflate(R.layout.analytics_popular_layout, null)
        container.addView(view)
        return PopularItemHolder(view, position)
    }
}
