/*
 * Inflates the customer-service submit page layout, looked up by name with the Activity saved in
 * onAttach; it binds no views or actions.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 客服中心 提交问题 (SDK 没有提交问题的接口, 只显示页面)
 */
public class CGCustomerSubmitFragment extends Fragment {
	Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(ResourceUtil.getLayoutId(activity, "cg_fragment_submit_landscape"), container, false);
	}
}
