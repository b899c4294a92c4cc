/*
 * Shows stored accounts in a drop-down, one row per UserInfoBean with its user name and a delete
 * button. Each bind attaches new select and delete click listeners that carry this adapter and the
 * row's position. setPopWindowCallback stores a PopWindowCallback, whose selectItem takes a
 * position and a type, in a package-visible field.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 登陆列表
 */
public class LoginAdapter extends BaseAdapter {
	private Context mContext;//上下文
	private LayoutInflater inflater;
	private List<UserInfoBean> users; 
	PopWindowCallback callback;
	
	
	public LoginAdapter(Context context,List<UserInfoBean> users){
		mContext=context;
		this.inflater=LayoutInflater.from(mContext);
		this.users=users;
	}
	
	/**
	 * May be left unset; callback stays null until this is called.
	 */
	public void setPopWindowCallback(PopWindowCallback callback){
		this.callback = callback;
	}
	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginViewHolder holder;
		if (convertView == null) {
			holder = new LoginViewHolder();
		    convertView =inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_dropdown_item"), null); 
			holder.deleteButton = (ImageButton)convertView.findViewById(ResourceUtil.getId(mContext, "delete"));
			holder.userNameText=(TextView)convertView.findViewById(ResourceUtil.getId(mContext, "textview"));
			convertView.setTag(holder);
		} else {
			holder = (LoginViewHolder) convertView.getTag();
		}
		UserInfoBean userinfo=users.get(position);
		holder.userNameText.setText(userinfo.getUserName());
		// Listeners are replaced on every bind because a recycled row may now stand for a
		// different position, and a listener kept from before would carry the old index.
		holder.userNameText.setOnClickListener(new LoginUserSelectClickListener(this, position));
		holder.deleteButton.setOnClickListener(new LoginUserDeleteClickListener(this, position));
		return convertView;
	}
	public interface PopWindowCallback {
		public void selectItem(int position,int type);
	}
    final class LoginViewHolder {
    	private TextView userNameText;
    	private ImageButton deleteButton;
    } 
}
