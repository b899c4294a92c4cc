/*
 * Shows the customer-service problem categories from a string array as checked-text rows and
 * highlights one selected row. setSelectedPos records the chosen index and calls
 * notifyDataSetChanged, so the list rebinds and the highlight moves. A null array is treated as
 * empty.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 客服中心问题列表
 */
public class ProblemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private String[] problems;
    /**
     * Position 0 starts out highlighted. An index outside the array, such as -1, highlights no
     * row.
     */
    private int selectedPos = 0; // 初始化为0


    public ProblemAdapter(Context context, String[] list) {
        this.mContext = context;
        this.problems = list;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return problems == null ? 0 : problems.length;
    }

    public String getItem(int position) {
        return problems == null ? null : problems[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null instead of a row when there is no context, or when the position is outside
        // the array; for example, position 3 with three problems.
        if (mContext == null) {
            return null;
        }
        if (problems == null || problems.length == 0 || problems.length <= position) {
            return null;
        }
        ProblemViewHolder holder;
        if (convertView == null) {
            holder = new ProblemViewHolder();
            // Inflating with the parent but without attaching it lets the item layout's parameters
            // take effect inside the list.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_user_customer_problem_item_view"),
                    parent, false);
            holder.checkedText = (CheckedTextView) convertView.findViewById(ResourceUtil
                    .getId(mContext, "cate_tv"));
            convertView.setTag(holder);
        } else {
            holder = (ProblemViewHolder) convertView.getTag();
        }
        holder.checkedText.setText(problems[position]);
        // Both branches set the background, because a reused row may still carry the highlight
        // from another position.
        if (selectedPos == position) {
            holder.checkedText.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "cg_problem_press"));
        } else {
            holder.checkedText.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "cg_problem_btn"));
        }
        return convertView;
    }

    final class ProblemViewHolder {
        CheckedTextView checkedText;
    }

    public void setSelectedPos(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }
}
