/*
 * Shows the customer-service FAQ screen: a two-entry list of question types (account and payment)
 * beside an expandable list of questions, each with the answer as its single child. The fragment
 * keeps the attaching Activity so it can resolve layouts, ids and strings by name through
 * ResourceUtil. selectTab fills the shared group and children arrays for one type and clears the
 * expanded position. The tab and group click listeners both receive this fragment.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garlelio.sdk.adapter.CustomerExlistviewAdapter;
import com.garlelio.sdk.adapter.ProblemAdapter;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 客服中心 常见问题
 */
public class CGCustomerCommonFragement extends Fragment {
	/**
	 * Set in onAttach, which runs before onCreateView and onViewCreated; both of those need it for
	 * resource lookups.
	 */
	Activity activity;
	// 问题类型: 0 账号, 1 支付
	ProblemAdapter tabAdapter;
	CustomerExlistviewAdapter exlistviewAdapter;
	/**
	 * group and children are parallel, so children[i] holds the answers shown under question
	 * group[i].
	 */
	String[] group;
	String[][] children;
	ExpandableListView expandableListView;
	// 展开的问题, -1 为没有
	int expandedGroup = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(activity, "cg_fragment_common_landscape"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ListView typeList = (ListView) view.findViewById(ResourceUtil.getId(activity, "cg_customer_problem"));
		tabAdapter = new ProblemAdapter(activity, new String[] {
				activity.getString(ResourceUtil.getStringId(activity, "ui_custome_service_about_account")),
				activity.getString(ResourceUtil.getStringId(activity, "ui_custome_service_about_payment")) });
		typeList.setAdapter(tabAdapter);
		typeList.setOnItemClickListener(new CustomerTabClickListener(this));

		expandableListView = (ExpandableListView) view.findViewById(ResourceUtil.getId(activity, "problem"));
		expandableListView.setOnGroupClickListener(new GroupExpandClickListener(this));
		// selectTab must run before the adapter is built, otherwise group and children would still
		// be null when passed to it.
		selectTab(0);
		exlistviewAdapter = new CustomerExlistviewAdapter(activity, group, children);
		expandableListView.setAdapter(exlistviewAdapter);
	}

	/**
	 * 按问题类型填充 group(问题) 和 children(回答); 新的列表没有展开的问题
	 */
	void selectTab(int index) {
		String[] questions;
		String[] answers;
		// Index 0 gives six account questions; any other index gives the single payment question.
		if (index == 0) {
			questions = new String[] { "ui_customer_question_about_pwd", "ui_customer_question_about_account",
					"ui_customer_question_about_update", "ui_customer_question_about_modify_pwd",
					"ui_customer_question_about_change_acc", "ui_customer_question_about_bind_email" };
			// answers[i] must pair with questions[i], and both arrays need the same length,
			// because the loop below runs to questions.length.
			answers = new String[] { "ui_customer_answer_about_pwd", "ui_customer_answer_about_account",
					"ui_customer_answer_about_update", "ui_customer_answer_about_modify_pwd",
					"ui_customer_answer_about_change_accd", "ui_customer_answer_about_bind_email" };
		} else {
			questions = new String[] { "ui_customer_question_payment" };
			answers = new String[] { "ui_customer_answer_payment" };
		}
		group = new String[questions.length];
		children = new String[questions.length][];
		for (int i = 0; i < questions.length; i++) {
			group[i] = activity.getString(ResourceUtil.getStringId(activity, questions[i]));
			children[i] = new String[] { activity.getString(ResourceUtil.getStringId(activity, answers[i])) };
		}
		expandedGroup = -1;
	}
}
