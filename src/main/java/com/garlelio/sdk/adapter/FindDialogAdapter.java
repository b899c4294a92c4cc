/*
 * Same option-row list as DialogAdapter, but over plain strings: each cg_options_item_view row
 * shows one string, and getItem returns that string.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class FindDialogAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> items;
	
	public FindDialogAdapter(
			Context context,List<String> items) {

		mContext = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		// The constructor's list must be non-null, since size() is called on it directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder; 
		if (view == null) { 
			view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_options_item_view"), null); 
		    holder = new ViewHolder(); 
		    holder.layout = (RelativeLayout)view.findViewById(ResourceUtil.getId(mContext, "dialog_layout"));
		    holder.text=(TextView)view.findViewById(ResourceUtil.getId(mContext, "dialog_txt"));
		     // The item background is the same for every row, so it is set once per inflated view
		     // and kept when the row is recycled.
		     holder.layout.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "bg_item_contacts_list"));
		     view.setTag(holder); 
		    } else { 
		    	 holder = (ViewHolder)view.getTag(); 
		    } 
		 // Recycled rows keep their holder in the view tag, so only the text changes on each bind.
		 holder.text.setText(items.get(i)); 
		
		return view;
	}
	
	public class ViewHolder 
	    { 
	        TextView text;
		   RelativeLayout layout;
	    } 

}
