/*
 * Shows the card-payment channels from the SDK's configuration and routes a chosen card either to
 * a web payment screen or to an inline entry form. onAttach reads the card product group and picks
 * the host activity type, and onCreate builds the image loader from that host. onViewCreated then
 * turns each card into a grid entry with a local icon path and a remote icon URL. On a tap, the
 * card's show method decides the path: 0 starts CGPayWebActivity and closes the host, while any
 * other value asks the host through FragmentCallBack and swaps the grid for the channel layout
 * with the card's icon.
 */
package com.garlelio.sdk.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.CGPayWebActivity;
import com.garlelio.sdk.activity.CGPlatformPayFragmentActivity;
import com.garlelio.sdk.activity.SuperFragmentActivity;
import com.garlelio.sdk.adapter.ChannelAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.PaymentChannelBean;
import com.garlelio.sdk.bean.ProductBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

public class CGCardPayFragement extends Fragment implements AdapterView.OnItemClickListener {
// 显示充值信息相关
	SuperFragmentActivity activity;
	/**
	 * Present only in the payment flow; in the purchase flow it is null and is still forwarded as
	 * null to the web activity.
	 */
	private PayParamBean payParam;
	List<String> goodsTexts;
	/**
	 * Filled in onAttach by appending and never cleared, so an instance attached again would list
	 * each card twice. Grid positions index straight into this list.
	 */
	private List<CardBean.Card> cards = new ArrayList<CardBean.Card>();
	CardBean cardBean;
	private ChannelAdapter channelAdapter;
	private AsyncImageLoader imageLoader;
	/**
	 * The host activity itself, cast in onAttach; it decides what happens for show methods other
	 * than 0.
	 */
	FragmentCallBack callBack = null;
	private RelativeLayout channelApiLayout;
	private ImageView channelImage;
	private GridView cardGrid;

	// 充值信息
	int cardType;
	/**
	 * cardType and cardChannel hold the last tapped card's values; they are set in onItemClick and
	 * stay 0 until then.
	 */
	int cardChannel;
	EditText pinEdit;
	EditText serialEdit;
	Dialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getArguments must not be null here; a missing "gameBean" entry selects the purchase host
		// below. Both branches cast, so a host of the other type throws ClassCastException.
		payParam = (PayParamBean) getArguments().getSerializable("gameBean");
		if (payParam != null) {
			// 支付接口
			this.activity = (CGPlatformPayFragmentActivity) activity;
			callBack = (CGPlatformPayFragmentActivity) activity;
		} else {
			// 购买接口
			this.activity = (CGPayCenterFragmentActivity) activity;
			callBack = (CGPayCenterFragmentActivity) activity;
		}
		// Entry 2 of the product map is assumed to be a CardBean; a missing entry makes the next
		// line throw NullPointerException.
		cardBean=(CardBean)TorveRiaSDK.getInstance().getConfigManager().getProductMaps().get(2);
		cards.addAll(cardBean.getCardItems());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 图片二级缓存生成
		ImageCacheManager cacheManager = new ImageCacheManager(activity);
		// Must run after onAttach, because it uses the activity set there.
		imageLoader = new AsyncImageLoader(activity, cacheManager.getMemoryCache(),cacheManager.getPlacardFileCache());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(ResourceUtil.getLayoutId(activity,"cg_vnpt_pay_fragement"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView textView = (TextView) view.findViewById(ResourceUtil.getId(activity, "goods_tx_vnpt"));
		textView.setText(cardBean.getTitle());

		LinearLayout goodsLayout = (LinearLayout) view.findViewById(ResourceUtil.getId(activity, "ll_show_goods_tx"));
		goodsLayout.setOnClickListener(new OpenDialogClickListener(this));

		cardGrid = (GridView) view.findViewById(ResourceUtil.getId(activity, "cg_grid_list"));
		cardGrid.setOnItemClickListener(this);

		channelApiLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(activity, "cg_channelapi_pay"));
		channelImage = (ImageView) view.findViewById(ResourceUtil.getId(activity, "ch_channel_png"));
		serialEdit = (EditText) view.findViewById(ResourceUtil.getId(activity, "cg_serial_et_vnpt"));
		pinEdit = (EditText) view.findViewById(ResourceUtil.getId(activity, "cg_pin_et_vnpt"));
		Button submitButton = (Button) view.findViewById(ResourceUtil.getId(activity, "cg_submit_btn_vnpt"));
		submitButton.setOnClickListener(new CardPaySubmitListener(this));

		// Builds goodsTexts before the grid is filled; the texts are not put into any view here.
		initGoodsData();

		List<PaymentChannelBean> channels = Lists.newArrayList();
		List<PaymentChannelBean> cardChannels = Lists.newArrayList();

		for (CardBean.Card card : cards) {
			// Each card gets a local file path and a remote URL sharing the name <card code>.png
			// under a card folder. For example, code "12" gives .../torveria/image/card/12.png
			// locally and payImageUrl + "/card/12.png" remotely. The adapter receives both, in
			// card order.
			String imagePath = CommonUtil.getSDPath() + "/torveria/image/card/"+ card.getCardCode() + ".png";
			StringBuffer iconUrl = new StringBuffer();
			ConfigBean configBean = TorveRiaSDK.getInstance().getConfigManager().getConfigBean();
			iconUrl.append(configBean.getPayImageUrl()).append(
					"/card/" + card.getCardCode() + ".png");
			cardChannels.add(new PaymentChannelBean(imagePath, iconUrl
					.toString(), card.getCardName()));

		}

		channels.addAll(cardChannels);

		channelAdapter = new ChannelAdapter(activity, channels);
		cardGrid.setAdapter(channelAdapter);


	}

	@Override
	public void onDestroy() {
		// The adapter is detached first so the grid stops asking it for views before it and the
		// image loader are destroyed; this relies on cardGrid having been set in onViewCreated.
		cardGrid.setAdapter(null);
		super.onDestroy();
		channelAdapter.destroy();
		imageLoader.destroy();
	}

	//点击充值按钮进行switch业务逻辑
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The card code must be numeric text or parseInt throws NumberFormatException; position
		// matches cards because the adapter was built from them in the same order.
		cardType = Integer.parseInt(cards.get(position).getCardCode());
		cardChannel = cards.get(position).getChannel();
		int showMethod = cards.get(position).getShowMethod();
		// Show method 0 hands the whole payment to CGPayWebActivity with the channel, card type
		// and payParam, then finishes the host, so the user does not come back to this screen.
		if (showMethod == 0) {
			Intent intent = new Intent();
			intent.setClass(activity, CGPayWebActivity.class);
			intent.putExtra("mChannel", cardChannel);
			intent.putExtra("mCardType", cardType);
			Bundle bundle = new Bundle();
			bundle.putSerializable("gameBean", payParam);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// The host is told first, then the grid is hidden and the channel form is shown in its
			// place.
			callBack.callbackFun(showMethod, cardGrid, channelApiLayout);
			cardGrid.setVisibility(View.GONE);
			channelApiLayout.setVisibility(View.VISIBLE);
			// The icon is taken from the local file first. Only when decoding returns null, for
			// example because the file is absent, is it requested from the remote URL through the
			// image loader, whose returned bitmap is then set here.
			Bitmap bitmap = BitmapFactory.decodeFile(CommonUtil.getSDPath()
					+ "/torveria/image/card/" + cards.get(position).getCardCode()
					+ ".png");
			if (bitmap == null) {
				ConfigBean configBean = TorveRiaSDK.getInstance().getConfigManager().getConfigBean();
				String imageUrl = configBean.getPayImageUrl()
						+ "/card/" + cards.get(position).getCardCode() + ".png";
				bitmap = imageLoader.loadBitmap(channelImage, imageUrl, true);
			}
			channelImage.setImageBitmap(bitmap);
		}

	}

	public void initGoodsData() {
		goodsTexts = new ArrayList<String>();
		// Builds one text per product: amount and currency, then "=" and the game currency. Amount
		// 10, currency "USD" and game currency 100 give "10USD=100".
		for (int i = 0; i < cardBean.getItems().size(); i++) {
			ProductBean productBean = cardBean.getItems().get(i);
			String goodsTextString = productBean.getAmount()
					+ productBean.getCurrency() + "="
					+ productBean.getGameCurrency();
			goodsTexts.add(goodsTextString);
		}

	}

	/**
	 * Implemented by both host activities; showMethod is the tapped card's value and is never 0
	 * here, and the grid and layout are the ones this fragment toggles.
	 */
	public interface FragmentCallBack {
		public void callbackFun(int showMethod, GridView grid, RelativeLayout channelApiLayout);
	}

}
