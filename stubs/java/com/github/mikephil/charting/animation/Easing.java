// Stand-in for MPAndroidChart's Easing: the easing curves of chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /**
         * Only this option exists here, while the library offers many easing options.
         */
        EaseInOutQuad;

        @Override
        public float getInterpolation(float t) {
            t *= 2;
            return t < 1 ? 0.5f * t * t : -0.5f * ((t - 1) * (t - 3) - 1);
        }
    }
}
