/*
 * Configures the activity's SlidingMenu as a drawer and keeps its side in step with where the user
 * touches. The constructor sizes the menu from the screen width, sets the shadow, fade and behind
 * layout, and places the drawer fragment. After that, showLeftDrawer, showRightDrawer and the
 * touch listener each switch the menu mode and ask the DrawerChangeListener for left or right
 * data, so one fragment serves both sides.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.app.DrawerChangeListener;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class DrawerUtil {

    private SlidingFragmentActivity activity;
    private DrawerChangeListener changeListener;
    private SlidingMenu menu;
    /**
     * Screen width in pixels, read once in the constructor; the touch listener measures its
     * right-edge test against it.
     */
    private int maxWidth;
    /**
     * Width of content left showing beside the open menu, passed to setBehindOffset.
     */
    private int unDrawerWidth;
    private FragmentTransaction transaction;

    /**
     * @param drawFragment 左右菜单显示碎片
     * @param view
     * @param activity
     * @param changeListener
     * @param drawerWidth
     */
    public DrawerUtil(Fragment drawFragment, View view,
                      SlidingFragmentActivity activity, DrawerChangeListener changeListener,
                      float... drawerWidth) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        this.activity = activity;
        this.changeListener = changeListener;
        view.setOnTouchListener(getOnTouch());
        maxWidth = display.getWidth();
        // Only the first vararg is used. A value above 1 and below the screen width is pixels of
        // drawer: on a 1080 px screen, 700 leaves 380. A value in (0, 1] is a fraction: 0.8 leaves
        // (int)(1080 × 0.2) = 216. Anything else, including no value, leaves a quarter, 270.
        float width = (drawerWidth == null || drawerWidth.length == 0) ? 0
                : drawerWidth[0];
        if (width > 1f && width < maxWidth) {
            unDrawerWidth = maxWidth - (int) width;
        } else if (width > 0f && width <= 1f) {
            unDrawerWidth = (int) (maxWidth * (1 - width));
        } else
            unDrawerWidth = (int) (maxWidth * 0.25);
        menu = activity.getSlidingMenu();
        menu.setMode(SlidingMenu.LEFT);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffset(unDrawerWidth);
        menu.setFadeDegree(0.35f);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        this.activity.setBehindContentView(R.layout.drawer_frame);
        // 判断是否为第一次启动
        if (drawFragment != null && !drawFragment.isAdded()) {
            transaction = activity.getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.drawer_parent, drawFragment);
            transaction.commit();
        }
    }

    /**
     *  左边打开菜单
     * @return
     */
    public boolean showLeftDrawer() {
        if (menu != null) {
            // An open menu is closed first, so toggle then acts on a closed menu on the newly
            // chosen side.
            if (menu.isMenuShowing())
                menu.showContent();
            changeListener.setDrawerLeftData();
            menu.setMode(SlidingMenu.LEFT);
            menu.toggle();
            return true;
        } else
            return false;
    }

    /**
     *  显示右侧菜单
     * @return
     */
    public boolean showRightDrawer() {
        if (menu != null) {
            if (menu.isMenuShowing())
                menu.showContent();
            changeListener.setDrawerRightData();
            menu.setMode(SlidingMenu.RIGHT);
            menu.toggle();
        } else
            return false;
        return true;
    }

    /**
     *  隐藏菜单
     * @return
     */
    public boolean hideDrawer() {
        // Returns true whether or not a menu was open.
        if (menu != null && menu.isMenuShowing()) {
            menu.showContent();
        }
        return true;
    }

    private View.OnTouchListener getOnTouch() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event is examined. A touch within 100 px of the right edge
                // switches to the right drawer, and within 100 px of the left edge to the left
                // one: on a 1080 px screen, x = 1000 gives 80 and picks right. The event is
                // consumed only when the mode actually changes; otherwise false lets it reach the
                // view.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = maxWidth - event.getX();
                    if (x < 100 && menu.getMode() != SlidingMenu.RIGHT) {
                        if (menu.isMenuShowing())
                            menu.showContent();
                        menu.setMode(SlidingMenu.RIGHT);
                        if (changeListener != null)
                            changeListener.setDrawerRightData();
                        return true;
                    } else if (event.getX() < 100
                            && menu.getMode() != SlidingMenu.LEFT) {
                        if (menu.isMenuShowing())
                            menu.showContent();
                        menu.setMode(SlidingMenu.LEFT);
                        if (changeListener != null)
                            changeListener.setDrawerLeftData();
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
