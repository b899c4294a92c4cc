/*
 * Backs an expandable list of question categories: group holds the category titles and children
 * the entries under each, indexed as children[groupPosition][childPosition]. Group headers and
 * child rows inflate different layouts but share one holder class, each filling only its own
 * fields, and the holder field is reassigned on every getGroupView or getChildView call. Expanded
 * groups are drawn with the problem background and no arrow; collapsed ones are white with the
 * arrow icon.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 可展开的问题类型adapter
 */
public class CustomerExlistviewAdapter extends BaseExpandableListAdapter {
	/**
	 * Category titles; the group count is this length, so children needs at least as many rows as
	 * group has entries.
	 */
	public String[] group;
	String[][] children;
	LayoutInflater inflater;
	ExlistViewHolder holder;
	Context context;

	public CustomerExlistviewAdapter(Context context, String[] group,
			String[][] children) {
		inflater = LayoutInflater.from(context);
		this.group = group;
		this.children = children;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With group A, B and children {a1} and {b1, b2}, getChild(1, 1) is b2 and
		// getChildrenCount(1) is 2.
		return children[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ExlistViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "channel_expandablelistview_item"),
					null);
			holder.childText = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "channel_item_child_gridView"));
			convertView.setTag(holder);
		} else {
			holder = (ExlistViewHolder) convertView.getTag();
		}
		holder.childText
				.setText(getChild(groupPosition, childPosition).toString());
		// Each child row gets the same problem background used for an expanded group header.
		holder.childText.setBackgroundResource(ResourceUtil.getColorId(context, "bg_item_customer_problem"));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return group.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ExlistViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(context, "channel_expandablelistview"), null);
			holder.groupNameText = (TextView) convertView
					.findViewById(ResourceUtil.getId(context, "channel_group_name"));
			holder.orientationImage = (ImageView) convertView
					.findViewById(ResourceUtil.getId(context, "channel_imageview_orientation"));
			convertView.setTag(holder);
		} else {
			holder = (ExlistViewHolder) convertView.getTag();
		}

		// Both branches set the background and arrow visibility so a recycled header does not keep
		// another group's expanded state.
		if (isExpanded) {
			convertView.setBackgroundResource(ResourceUtil.getColorId(context, "bg_item_customer_problem"));
			holder.orientationImage.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			holder.orientationImage.setVisibility(View.VISIBLE);
			holder.orientationImage.setImageResource(ResourceUtil.getDrawableId(context, "dk_icon_item_arrow"));
		}
		holder.groupNameText.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	static final class ExlistViewHolder {
		TextView groupNameText;
		TextView childText;
		ImageView orientationImage;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

}
