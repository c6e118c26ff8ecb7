/*
 * Adds nothing to FrameLayout beyond the attribute constructor that XML inflation needs.
 */
package com.dortelor.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's channel menu. */
public class QHDMenuView extends FrameLayout {

    public QHDMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
