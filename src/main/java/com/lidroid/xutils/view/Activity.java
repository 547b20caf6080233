package com.lidroid.xutils.view;

/**
 * Plain base activity of the screens that inject their own views.
 */
public class Activity extends android.app.Activity
{
}
