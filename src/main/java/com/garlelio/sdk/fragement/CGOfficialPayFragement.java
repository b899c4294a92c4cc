/*
 * Lists the configured Google Play products and starts an official purchase for the row the user
 * taps. onAttach reads the product group, and onViewCreated turns its products into
 * OfficialPayBean rows for OffcialPayFragentAdapter. The adapter calls officialPay back with a row
 * position, which is passed to the order manager together with the user and role info.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.adapter.OffcialPayFragentAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.bean.ProductBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class CGOfficialPayFragement extends Fragment implements OffcialPayFragentAdapter.OfficialPayCallback {

	private CGPayCenterFragmentActivity payActivity;
	private ListView payList;
	private OffcialPayFragentAdapter payAdapter;
	private List<OfficialPayBean> payItems = new ArrayList<OfficialPayBean>();
	private GooglePlayBean googlePlayBean;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		payActivity = (CGPayCenterFragmentActivity) activity;
		// Entry 1 of the product map is assumed to be a GooglePlayBean; a missing entry fails
		// later, when its title or items are read.
		googlePlayBean=(GooglePlayBean)TorveRiaSDK.getInstance().getConfigManager().getProductMaps().get(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(payActivity,"cg_official_pay_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();

		TextView googlePlayTv = (TextView) view.findViewById(ResourceUtil.getId(payActivity,"official_title_tv"));
		googlePlayTv.setText(googlePlayBean.getTitle());

		payList = (ListView) view.findViewById(ResourceUtil.getId(payActivity,"official_pay_list"));
		payAdapter = new OffcialPayFragentAdapter(payActivity, payItems);
		payAdapter.setOfficialCallback(this);
		payList.setAdapter(payAdapter);

	}

	/**
	 * Clears payItems before refilling, so rebuilding the view does not duplicate rows, and row i
	 * always matches product i. Each row pairs the product name with text such as "10USD=100" for
	 * amount 10, currency "USD" and game currency 100.
	 */
	public void initData() {

		OfficialPayBean payBean;
		payItems.clear();
		for (int i = 0; i < googlePlayBean.getItems().size(); i++) {
			ProductBean productBean = googlePlayBean.getItems().get(i);
			payBean = new OfficialPayBean(productBean.getProductName(),productBean.getAmount() + productBean.getCurrency() +"="
							+ productBean.getGameCurrency());
			
			payItems.add(payBean);
		}
		
	}

	@Override
	public void officialPay(int position) {
		UserInfoBean userInfo=TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		if (TorveRiaSDK.gameCallbacks != null) {
			TorveRiaSDK
					.getInstance()
					.getOrderManager()
					.preOfficialPay(
							userInfo.getUserId(),
							payItems.get(position).getCode(),
							TorveRiaSDK.gameCallbacks.onRoleInfo(),getActivity());
		}
	}

}
