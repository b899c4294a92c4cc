/*
 * Shows the customer-service "my questions" page. After inflating its layout it binds a
 * CSListAdapter to the question list, using the Activity kept from onAttach for resource lookups
 * by name.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlelio.sdk.adapter.CSListAdapter;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心 我的问题
 */
public class CGCustomerMyQuestionFragent extends Fragment {
	Activity activity;
	// 玩家的问题: SDK 没有查询问题的接口, 所以列表为空
	private List<String> questions = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(activity, "cg_fragment_private_landscape"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is given the fragment's own list, which nothing in this class ever adds to,
		// so the list shows no rows.
		ListView questionList = (ListView) view.findViewById(ResourceUtil.getId(activity, "dk_list_view_question"));
		questionList.setAdapter(new CSListAdapter(activity, questions));
	}
}
