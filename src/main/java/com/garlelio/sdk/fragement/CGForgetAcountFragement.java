/*
 * Shows the forgotten-account screen: it inflates the cg_forget_acount_fragement layout into the
 * host and adds no views, listeners or data of its own.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlelio.sdk.activity.CGForgetFragmentActivity;
import com.garlelio.sdk.util.ResourceUtil;

public class CGForgetAcountFragement extends Fragment {
	private CGForgetFragmentActivity forgetActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CGForgetFragmentActivity or the cast throws; it is kept because
		// onCreateView needs it to look up the layout ID.
		forgetActivity = (CGForgetFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(forgetActivity,"cg_forget_acount_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
