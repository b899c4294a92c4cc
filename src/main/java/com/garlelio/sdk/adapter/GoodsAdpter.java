/*
 * Lists shop or goods names as plain strings, one TextView per row in cg_show_goods_view,
 * recycling rows through a holder kept in each view's tag.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 显示商店，商品
 */
public class GoodsAdpter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> goods;

	public GoodsAdpter(List<String> goods, Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.goods = goods;
	}

	@Override
	public int getCount() {
		// goods must be non-null, since getCount and getView call it directly; getItem alone
		// returns null for a null list.
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods == null ? null : goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_show_goods_view"),null);
			viewHolder.goodsNameTv = (TextView) view.findViewById(ResourceUtil.getId(mContext, "show_tx"));
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// Text is set on every bind so a recycled row never shows the name from a previous
		// position.
		viewHolder.goodsNameTv.setText(goods.get(position));

		return view;
	}

	public final class ViewHolder {
		public TextView goodsNameTv;
	}

}
