/*
 * Adds nothing to FrameLayout beyond the attribute constructor that XML inflation needs.
 */
package com.dortelor.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's playback controls. */
public class MediaControllerView extends FrameLayout {

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
