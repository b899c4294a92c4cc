/*
 * Shows the forgotten-password screen, holding the username field and attaching listeners that
 * receive this fragment. A tap on the background layout goes to HideKeyboardClickListener, and the
 * button goes to ForgetPwdSubmitListener.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.garlelio.sdk.activity.CGForgetFragmentActivity;
import com.garlelio.sdk.util.ResourceUtil;

public class CGForgetPwdragement extends Fragment {
	CGForgetFragmentActivity forgetActivity;
	/**
	 * Set in onViewCreated and package-visible; it is null before the view exists and keeps the
	 * old view's field after that view is gone.
	 */
	EditText usernameEdit;
	private Button forgetButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails unless the host is a CGForgetFragmentActivity; resource lookups below use
		// it as context.
		forgetActivity = (CGForgetFragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(forgetActivity,"cg_forget_pwd_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		usernameEdit = (EditText) view.findViewById(ResourceUtil.getId(forgetActivity, "cg_login_username_et"));
		forgetButton = (Button) view.findViewById(ResourceUtil.getId(forgetActivity, "cg_forget_btn"));
		RelativeLayout layout = (RelativeLayout) view.findViewById(ResourceUtil.getId(forgetActivity, "cg_changic_forget_pwd"));
		layout.setOnClickListener(new HideKeyboardClickListener(this));

		forgetButton.setOnClickListener(new ForgetPwdSubmitListener(this));

	}
}
