/*
 * Shows the wallet payment options in a grid and, on a tap, starts the web payment screen for the
 * chosen wallet. onAttach reads the optional pay parameters from the fragment arguments and copies
 * the wallet list from entry 3 of the SDK config's product map. onViewCreated turns each wallet
 * into a channel bean with a local image path, a remote image URL and the wallet name, then binds
 * those beans to the grid. onItemClick maps the grid position back to the same wallet to get its
 * code, channel and show method. onDestroy detaches the adapter and releases the adapter and image
 * loader.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.common.collect.Lists;
import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.CGPayWebActivity;
import com.garlelio.sdk.activity.CGPlatformPayFragmentActivity;
import com.garlelio.sdk.adapter.ChannelAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.PaymentChannelBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包支付模块
 */
public class CGWalletPayFragement extends Fragment implements
		OnItemClickListener {

	private List<WalletBean.Wallet> wallets = new ArrayList<WalletBean.Wallet>();

	private List<PaymentChannelBean> channels = Lists.newArrayList();

	private ChannelAdapter channelAdapter;

	private AsyncImageLoader imageLoader;
	private int channel;
	private int cardType;

	private GridView walletGrid;

	private Activity activity;
	
	private PayParamBean payParam;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The arguments bundle must be set before attaching; payParam is null when it has no
		// "gameBean" entry.
		this.payParam = (PayParamBean) getArguments()
				.getSerializable("gameBean");
		System.out.println("CGWalletPayFragement paramBeam :::: " + payParam);
		// The host type follows from payParam: with parameters the host must be a
		// CGPlatformPayFragmentActivity, without them a CGPayCenterFragmentActivity, otherwise the
		// cast throws ClassCastException.
		if(payParam != null){
			this.activity = (CGPlatformPayFragmentActivity) activity;
		}else{
			this.activity = (CGPayCenterFragmentActivity) activity;
		}
		// Entry 3 of the product map must hold a WalletBean, or the cast fails.
		WalletBean walletBean = (WalletBean) TorveRiaSDK.getInstance().getConfigManager()
				.getProductMaps().get(3);
		this.wallets.addAll(walletBean.getWalletList());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the activity field set in onAttach, which the fragment lifecycle runs before
		// onCreate.
		ImageCacheManager imageCacheManager = new ImageCacheManager(activity);
		this.imageLoader = new AsyncImageLoader(activity,
				imageCacheManager.getMemoryCache(),
				imageCacheManager.getPlacardFileCache());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				ResourceUtil.getLayoutId(activity,
						"cg_wallet_pay_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		walletGrid = (GridView) view.findViewById(ResourceUtil.getId(activity,
				"cg_wallet_list"));
		walletGrid.setOnItemClickListener(this);

		List<PaymentChannelBean> beanList = Lists.newArrayList();
		// channels is built from wallets in the same order, because onItemClick uses the grid
		// position as an index into wallets. For wallet code "12" this gives <SD
		// path>/torveria/image/wallet/12.png locally and <payImageUrl>/wallet/12.png remotely.
		for (WalletBean.Wallet wallet : wallets) {
			String localPath = CommonUtil.getSDPath()
					+ "/torveria/image/wallet/" + wallet.getWalletCode()
					+ ".png";
			StringBuffer url = new StringBuffer();
			url.append(
					TorveRiaSDK.getInstance().getConfigManager()
							.getConfigBean().getPayImageUrl())
					.append("/wallet/" + wallet.getWalletCode() + ".png");
			PaymentChannelBean channelBean = new PaymentChannelBean(localPath,
					url.toString(), wallet.getWalletName());
			beanList.add(channelBean);
		}
		// Clearing first means a recreated view replaces the channel list instead of appending a
		// second copy.
		channels.clear();
		channels.addAll(beanList);
		channelAdapter = new ChannelAdapter(activity, channels);
		walletGrid.setAdapter(channelAdapter);
	}

	@Override
	public void onDestroy() {
		// The grid lets go of the adapter before the adapter itself is destroyed below.
		walletGrid.setAdapter(null);
		super.onDestroy();
		channelAdapter.destroy();
		imageLoader.destroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The wallet code must be numeric, since parseInt throws NumberFormatException otherwise;
		// code "12" gives cardType 12.
		cardType = Integer.parseInt(wallets.get(position).getWalletCode());
		channel = wallets.get(position).getChannel();
		int showMethod = wallets.get(position).getShowMethod();
		// Only show method 0 reacts to the tap; any other value leaves the click with no effect.
		if (showMethod == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, CGPayWebActivity.class);
			Bundle bundle = new Bundle();
			// Passed on under the same "gameBean" key it was read from, even when it is null.
			bundle.putSerializable("gameBean", payParam);
			intent.putExtras(bundle);
			intent.putExtra("mChannel", channel);
			intent.putExtra("mCardType", cardType);
			activity.startActivity(intent);
			// Finishing the host means Back from the web payment screen does not return to this
			// grid.
			activity.finish();
		}

	}

}
