/*
 * Pager adapter base that can report an effectively endless page count and wrap each position back
 * into its list; subclasses supply getView.
 */
package com.melsalio.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.myutils.testutils.ListUtils;

import java.util.List;

public abstract class ScrollViewPageAdapter extends RecyclingPagerAdapter {

    private boolean isInfiniteLoop = true;

    private List<?> datas;

    /**
     * 集合大小 ，datas有改变的时候，情记得更新size
     */
    private int size;

    public ScrollViewPageAdapter(List<?> datas) {
        this.datas=datas;

        this.size = ListUtils.getSize(datas);

        // Overrides the field's initial true, so the count is the list size until
        // setInfiniteLoop(true) is called.
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(datas);
    }

    public int getPosition(int position) {
        // Wraps by size, counted in the constructor: with 5 items, position 12 maps to 2.
        return isInfiniteLoop ? position % size : position;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public ScrollViewPageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup container);

}
