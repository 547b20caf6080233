/*
 * Inflates a layout without a parent and binds its annotated view fields and event handlers with
 * the xUtils injector.
 */
package com.zalrofen.pray.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

public class BaseFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, int res) {
		View view = inflater.inflate(res, null);
		ViewUtils.inject(this, view);
		return view;
	}

}
