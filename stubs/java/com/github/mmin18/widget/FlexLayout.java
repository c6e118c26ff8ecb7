/* Stand-in for the FlexLayout library, which no reachable registry serves: a plain layout that
   stacks its children; the app only shows and hides it. */
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlexLayout extends LinearLayout {

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
