/*
 * Highlights newly added RecyclerView rows by fading their background from the link color, at
 * alpha 155 of 255, down to transparent over 1200 ms.
 */
package me.dwnld.comments_discussions

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView

import me.dwnld.core.models.StyleInfo

class FadeInAlphaAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val color = StyleInfo.getLinkColor()
        val colorFrom = Color.argb(155, Color.red(color), Color.green(color), Color.blue(color))
        val colorTo = Color.TRANSPARENT
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 1200
        // Each frame sets the interpolated ARGB color as the row's background. The animation ends
        // on transparent, replacing any background the row had.
        colorAnimation.addUpdateListener { animator -> holder.itemView.setBackgroundColor(animator.animatedValue as Int) }
        colorAnimation.start()
        // Super is never called, so the default add animation does not run. Returning false
        // reports that no pending animation was queued for this add.
        return false
    }
}
