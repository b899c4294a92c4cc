/*
 * Binds a list of question strings to rows that can each be expanded, reusing recycled rows
 * through a view holder kept in each view's tag. Which rows are expanded lives in expandedPos and
 * which row is highlighted lives in selectedPos; getView reads both on every bind, so changing
 * either and calling notifyDataSetChanged redraws the visible rows to match.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 问题列表adapter
 */
public class CSListAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedPos is called.
	 */
	private int selectedPos = 0;
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> items;
	/** 已点开的行（复用的行按此显示） */
	final Set<Integer> expandedPos = new HashSet<Integer>();

	public CSListAdapter(Context context, List<String> list) {
		mContext = context;
		items = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int arg0) {
		return items == null ? null : items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (mContext == null) {
			return view;
		}

		// Returns null instead of a row when there is no context or the position is past the end,
		// for example position 3 with only 3 items.
		if (items == null || items.size() == 0 || items.size() <= position) {
			return view;
		}

		final CSListViewHolder localViewHolder;
		if (convertView == null) {
			localViewHolder = new CSListViewHolder();
			view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_customer_problem_list_item"), parent,
					false);
			localViewHolder.problemImage = (ImageView) view.findViewById(ResourceUtil.getId(mContext, "problem_ima_btn"));
			localViewHolder.problemText = (CheckedTextView) view.findViewById(ResourceUtil.getId(mContext, "problem_tv"));
			localViewHolder.pushProblemText = (TextView) view.findViewById(ResourceUtil.getId(mContext, "push_problem_tx"));
			view.setTag(localViewHolder);
		} else {
			view = convertView;
			localViewHolder = (CSListViewHolder) view.getTag();
		}
		
		localViewHolder.problemText.setText(items.get(position));
		// A holder is reused across positions, so its position is rewritten on each bind; the new
		// CSListExpandClickListener below gets this adapter and the holder.
		localViewHolder.position = position;
		// An expanded row shows pushProblemText and hides problemImage; a collapsed row does the
		// opposite.
		localViewHolder.pushProblemText.setVisibility(expandedPos.contains(position) ? View.VISIBLE : View.GONE);
		localViewHolder.problemImage.setVisibility(expandedPos.contains(position) ? View.GONE : View.VISIBLE);
		localViewHolder.problemText.setOnClickListener(new CSListExpandClickListener(this, localViewHolder));
		// Both branches set a background so a recycled row never keeps the highlight of the
		// position it showed before.
		if (selectedPos == position) {
			localViewHolder.problemText.setBackgroundResource(ResourceUtil.getColorId(mContext, "bg_item_contacts_list_press"));
		} else {
			localViewHolder.problemText.setBackgroundResource(ResourceUtil.getColorId(mContext, "bg_item_contacts_list_normal"));
		}
		
		return view;
	}

	/**
	 * 设置当前选择的位置
	 */
	public void setSelectedPos(int pos) {
		this.selectedPos = pos;
		notifyDataSetChanged();
	}

	final class CSListViewHolder {
		CheckedTextView problemText;
		TextView pushProblemText;
		ImageView problemImage;
		int position;
	}
}
