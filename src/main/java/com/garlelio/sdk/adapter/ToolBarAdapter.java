/*
 * Builds the user-center menu: each ToolBarBean becomes a row with a name and an icon. Each row
 * gets a ToolBarItemClickListener that opens the matching screen. The icon is first decoded from
 * the bean's local image path; if that fails, it is requested from the HTTP URL through an
 * AsyncImageLoader backed by ImageCacheManager caches. toolBarList and mContext are
 * package-visible because the click listener reads them, and destroy hands teardown to the loader.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.List;

/**
  用户中心中列表adapter
 */
public class ToolBarAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private AsyncImageLoader imageLoader;
    /**
     * Kept apart from activity. It supplies the row background and is used by the click listener
     * to start activities.
     */
    Context mContext;
    List<ToolBarBean> toolBarList;
    /**
     * Holds only the bitmap of the most recently bound row, since each bind overwrites it.
     */
    private Bitmap bitmap;

    public ToolBarAdapter(Activity activity, List<ToolBarBean> list, Context context) {
        this.activity = activity;
        this.toolBarList = list;
        this.mContext = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageCacheManager cacheManager = new ImageCacheManager(activity);
        imageLoader = new AsyncImageLoader(this.activity, cacheManager.getMemoryCache(), cacheManager.getPlacardFileCache());
    }

    public int getCount() {
        return toolBarList.size();
    }

    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ToolBarViewHolder holder;
        if (convertView == null) {
            holder = new ToolBarViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(activity, "toolbar_item"), null);
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "dk_iv_sus_account"));
            holder.nameText = (TextView) convertView.findViewById(ResourceUtil.getId(activity, "dk_tv_sus_account"));
            convertView.setTag(holder);
        } else {
            holder = (ToolBarViewHolder) convertView.getTag();
        }

        final ToolBarBean data = toolBarList.get(position);

        holder.icon.setImageResource(ResourceUtil.getDrawableId(activity, "stub"));
        holder.nameText.setText(data.getName());
        // Decodes from disk synchronously on every bind. decodeFile returns null for a missing or
        // undecodable file, and that sends the row to the network loader.
        bitmap = BitmapFactory.decodeFile(data.getImageUrl());
        if (bitmap == null) {
            bitmap = imageLoader.loadBitmap(holder.icon, data.getHttpImageUrl(), true);
        }
        holder.icon.setImageBitmap(bitmap);

        convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "alertdialog_left_selector"));

        // The holder is passed so the listener can read the name shown on the row when it is
        // clicked.
        convertView.setOnClickListener(new ToolBarItemClickListener(this, position, holder));
        return convertView;
    }


    public void destroy() {
        imageLoader.destroy();
    }


    final class ToolBarViewHolder {
        ImageView icon;
        TextView nameText;
    }

}
