/*
 * Plain ListView subclass whose three constructors only forward to ListView, so it behaves exactly
 * like the platform list wherever it is used.
 */
package com.zalrofen.pray.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TestListView extends ListView{
    public TestListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestListView(Context context) {
        super(context);
    }

}
