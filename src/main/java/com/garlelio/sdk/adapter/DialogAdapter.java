/*
 * Shows a list of SelectChannelBean options by name in cg_options_item_view rows. The list given
 * to the constructor is kept rather than copied, so refresh and both add methods change the
 * caller's list and then call notifyDataSetChanged to redraw.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.bean.SelectChannelBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collection;

public class DialogAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	ArrayList<SelectChannelBean> channels;
	
	public DialogAdapter(
			Context context, ArrayList<SelectChannelBean> paymentLists) {

		mContext = context;
		channels = paymentLists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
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
		     // The row background does not vary by position, so it is set only when the row is
		     // first inflated.
		     holder.layout.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "bg_item_contacts_list"));
		     view.setTag(holder); 
		    } else { 
		    	 holder = (ViewHolder)view.getTag(); 
		    } 
		 // Only the name is shown; getItem returns the whole bean for the chosen position.
		 SelectChannelBean channel = channels.get(i);
		 holder.text.setText(channel.getName()); 
		
		return view;
	}
	
	public class ViewHolder 
	    { 
	        TextView text;
		   RelativeLayout layout;
	    } 
	public void refresh(Collection<? extends SelectChannelBean> newList) {  
		// Replaces the whole contents; for example a 5-item list refreshed with 2 items ends with
		// just those 2.
		channels.clear();  
		channels.addAll(newList);  
		notifyDataSetChanged();  
		}  
	
	public void add(SelectChannelBean newItem) {  
		channels.add(newItem);  
		notifyDataSetChanged();  
		}  
	public void add(Collection<? extends SelectChannelBean> newList) {  
		channels.addAll(newList);  
		notifyDataSetChanged();  
		}  

}
