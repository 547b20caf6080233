/*
 * Builds a drop-down popup for a content view, shows it under an anchor and returns it, so the
 * caller can dismiss it later.
 */
package com.lidroid.xutils.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Pop-up helpers.
 */
public class PopupwindowUtils
{
    /**
     * Shows content as a drop-down under anchor, as wide as the anchor; a touch outside closes it.
     * mode 1 is the drop-down, the only kind there is.
     *
     * @return the shown window
     */
    public static PopupWindow showPopu(View anchor, View content, int mode)
    {
        // A view can have only one parent, so content is detached from any earlier popup or layout
        // before it is reused.
        if (content.getParent() instanceof ViewGroup)
        {
            ((ViewGroup)content.getParent()).removeView(content);
        }
        // Before layout the anchor's width is 0, so the popup falls back to wrapping its content.
        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow popu = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popu.setOutsideTouchable(true);
        popu.showAsDropDown(anchor);
        return popu;
    }
}
