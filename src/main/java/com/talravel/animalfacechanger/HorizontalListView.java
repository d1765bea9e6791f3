package com.talravel.animalfacechanger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * One row of adapter items that scrolls sideways; a tap on an item reaches its OnItemClickListener.
 */
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
