/*
 * Lists the alternative login options as icons, one per ToolBarBean. Each icon is loaded from the
 * bean's HTTP image URL through an AsyncImageLoader backed by ImageCacheManager's memory and file
 * caches. A map owned by the adapter remembers the bitmap returned for each URL, so later binds
 * skip the loader. destroy hands teardown to the loader when the adapter is no longer used.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Other login options list adapter
 */
public class OtherLoginAdapter extends BaseAdapter {

    private Activity activity;
    private List<ToolBarBean> toolBarList;
    private LayoutInflater inflater;
    /**
     * Keyed by image URL. An entry can hold null if the loader returned null; the lookup then
     * yields null again, so the next bind asks the loader once more.
     */
    private Map<String, Bitmap> cachedBitmaps = new HashMap<String, Bitmap>();
    private AsyncImageLoader imageLoader;


    public OtherLoginAdapter(Activity activity, List<ToolBarBean> list) {
        this.activity = activity;
        this.toolBarList = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageCacheManager cacheManager = new ImageCacheManager(activity);
        imageLoader = new AsyncImageLoader(this.activity, cacheManager.getMemoryCache(), cacheManager.getPlacardFileCache());
    }

    public int getCount() {
        return toolBarList.size();
    }

    /**
     * Returns the position itself, not the bean at that position.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final OtherLoginViewHolder holder;
        if (convertView == null) {
            holder = new OtherLoginViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(activity, "cg_other_login_item"), null);
            holder.icon = (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "other_login"));
            convertView.setTag(holder);
        } else {
            holder = (OtherLoginViewHolder) convertView.getTag();
        }

        ToolBarBean data = toolBarList.get(position);

        // The stub drawable is set first, so a recycled row does not keep showing the previous
        // option's icon.
        holder.icon.setImageResource(ResourceUtil.getDrawableId(activity, "stub"));
        Bitmap cachedBitmap = cachedBitmaps.get(data.getHttpImageUrl());
        if (cachedBitmap == null) {
            cachedBitmap = imageLoader.loadBitmap(holder.icon, data.getHttpImageUrl(), true);
            cachedBitmaps.put(data.getHttpImageUrl(), cachedBitmap);
        }
        holder.icon.setImageBitmap(cachedBitmap);
        return convertView;
    }


    public void destroy() {
        imageLoader.destroy();
    }


    final class OtherLoginViewHolder {
        ImageView icon;
    }
}
