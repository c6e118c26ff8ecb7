/*
 * A plain FrameLayout subclass with only the constructor that the layout inflater calls for views
 * declared in XML.
 */
package com.dortelor.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The player's info bar for the current channel. */
public class LiveInfoView extends FrameLayout {

    public LiveInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
