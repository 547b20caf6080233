/*
 * Shows a given view as a full-width, untitled dialog pinned to the bottom of the screen, first
 * closing the previous dialog passed in. A touch outside cancels it, and an arbitrary tag can be
 * attached to it.
 */
package com.zalrofen.pray.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalrofen.pray.R;

/**
 * 屏幕底部、全宽的对话框
 */
public class DialogBottom extends Dialog {
    private Object tag;

    /**
     * @param previous the dialog this one replaces; it is closed if still showing
     */
    public DialogBottom(Context context, View contentView, DialogBottom previous) {
        super(context, R.style.myDialog);
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        // Must come before setContentView, since a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // A plain background has no padding, so the content spans the full width.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
