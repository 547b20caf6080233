/*
 * Serves a fixed list of fragments to a ViewPager by position and installs itself on that pager
 * during construction. The list is held by reference and must be non-null, because getCount and
 * getItem read it directly.
 */
package com.zalrofen.pray.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Fragment页面适配器，创建时即设为viewPager的适配器
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		viewPager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
