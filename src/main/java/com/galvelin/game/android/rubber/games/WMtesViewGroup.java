/*
 * RelativeLayout subclass with constructors for creation in code and inflation from XML, both
 * passing straight to RelativeLayout without adding layout behavior.
 */
package com.galvelin.game.android.rubber.games;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WMtesViewGroup extends RelativeLayout {

    private int childWidth;
    private int childHeight;
    private int children;


    public WMtesViewGroup(Context context) {
        super(context);
    }

    public WMtesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
