/*
 * Converts dp to whole pixels using the held context's screen density, rounding to the nearest;
 * for example, 24 dp at density 1.5 gives 24*1.5+0.5 = 36.5, truncated to 36.
 */
package com.dortelor.player.util;

import com.dortelor.player.app.ContextHolder;

public class DensityUtils {

    public static int dpToPx(float dp) {
        float density = ContextHolder.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
