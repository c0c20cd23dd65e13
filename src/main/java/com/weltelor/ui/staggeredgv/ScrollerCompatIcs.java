/*
 * Returns the Scroller's current fling velocity, a method marked for API level 14.
 */
package com.weltelor.ui.staggeredgv;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
