/*
 * Fills a grid of payment channels, each cell showing the channel name and an icon. The icon is
 * first decoded from the local path getImageUrl; if that yields no bitmap, the AsyncImageLoader
 * built in the constructor over ImageCacheManager's memory and file caches is given the cell's
 * ImageView and getHttpImageUrl instead. destroy passes on to the loader's own destroy.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.bean.PaymentChannelBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.List;

/**
 * 渠道adapter
 */
public class ChannelAdapter extends BaseAdapter {
	private AsyncImageLoader imageLoader;
	private Activity activity;
	private LayoutInflater inflater;
	private List<PaymentChannelBean> channels;
	private Bitmap bitmap;

	public ChannelAdapter(Activity activity,
			List<PaymentChannelBean> channels) {

		this.activity = activity;
		this.channels = channels;
		inflater = (LayoutInflater) activity
				.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		// The cache manager is only used here, to hand its memory cache and placard file cache to
		// the loader.
		ImageCacheManager imageCacheManager = new ImageCacheManager(activity);
		imageLoader = new AsyncImageLoader(
				this.activity,
				imageCacheManager.getMemoryCache(),
				imageCacheManager.getPlacardFileCache());
		

	}

	@Override
	public int getCount() {

		return channels.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ChannelViewHolder holder;
		if (view == null) {
			holder = new ChannelViewHolder();
			view = inflater.inflate(ResourceUtil.getLayoutId(activity, "grid_view_item"), null);
			holder.image = (ImageView) view
					.findViewById(ResourceUtil.getId(activity, "cg_grid_image"));
			holder.name = (TextView) view.findViewById(ResourceUtil.getId(activity, "cg_grid_tx"));
			view.setTag(holder);

		} else {
			holder = (ChannelViewHolder) view.getTag();
		}

		// 根据位置得到对象
		PaymentChannelBean paymentChannelBean = channels.get(position);
		// The stub image is set first so a recycled cell does not keep the previous channel's icon
		// while the new one is found.
		holder.image.setImageResource(ResourceUtil.getDrawableId(activity, "stub"));//默认一个图片
		holder.name.setText(paymentChannelBean.getName());
		// decodeFile returns null when the file cannot be decoded, which sends the cell to the
		// network URL branch.
		bitmap = BitmapFactory.decodeFile(paymentChannelBean.getImageUrl());
		if (bitmap == null) {
			bitmap = imageLoader.loadBitmap(holder.image,
					paymentChannelBean.getHttpImageUrl(), true);
		} else {
			holder.image.setImageBitmap(bitmap);
		}

		return view;
	}
	
	public void destroy(){
		imageLoader.destroy();
	}
	
	final class ChannelViewHolder {
		ImageView image;
		TextView name;
	}

}
