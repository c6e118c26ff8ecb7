/*
 * Adds nothing to FrameLayout beyond the attribute constructor that XML inflation needs.
 */
package com.dortelor.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's loading indicator. */
public class VideoLoadingView extends FrameLayout {

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
