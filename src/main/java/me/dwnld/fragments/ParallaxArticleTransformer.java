/*
 * A pager transformer that is applied to every article page on each scroll step.
 */
package me.dwnld.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The article leaving to the left moves at half speed, so the next one slides in over it.
 */
public class ParallaxArticleTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // A page partly off to the left has position in (-1, 0). Shifting it right by -position
        // times half its width halves its leftward motion. For example, at -0.5 on a 1000-pixel
        // page the shift is 250. All other pages get no shift.
        page.setTranslationX(position < 0 && position > -1 ? -position * page.getWidth() / 2 : 0);
    }
}
