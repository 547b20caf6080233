/*
 * Abstract clickable span that stores one tag object when it is built and hands it back through
 * getTag for the click handling in subclasses.
 */
package com.lidroid.xutils.view;

import android.content.Context;
import android.text.style.ClickableSpan;

/**
 * Clickable text span that carries a tag (e.g. the user the text names); subclasses say what a
 * click does.
 */
public abstract class ShuoMClickableSpan extends ClickableSpan
{
    private Object tag;

    public ShuoMClickableSpan(String text, Context context, Object tag)
    {
        this.tag = tag;
    }

    public Object getTag()
    {
        return tag;
    }
}
