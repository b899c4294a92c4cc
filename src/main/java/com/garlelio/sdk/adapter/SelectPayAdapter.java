/*
 * Lists the payment channels from PaymentBean entries, showing each bean's method name and
 * highlighting the selected one with a drawable and white text. getItem returns that method
 * string, not the bean. setSelectedPos stores the index and triggers a rebind through
 * notifyDataSetChanged. Index 0 is selected at the start.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 充值时选择支付渠道adapter
 */
public class SelectPayAdapter extends BaseAdapter {

    public static final String TAG = SelectPayAdapter.class.getName();

    private int selectedPos = 0;
    private Context mContext;
    private List<PaymentBean> payList;
    private LayoutInflater inflater;

    public SelectPayAdapter(Context context, List<PaymentBean> list) {
        this.mContext = context;
        this.payList = list;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return payList.size();
    }

    public String getItem(int position) {
        return payList.get(position).getMethod();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPayViewHolder holder;
        if (convertView == null) {
            holder = new SelectPayViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_select_pay_item_view"),
                    parent, false);
            holder.checkedText = (CheckedTextView) convertView.findViewById(ResourceUtil
                    .getId(mContext, "cg_select_channel"));
            convertView.setTag(holder);
        } else {
            holder = (SelectPayViewHolder) convertView.getTag();
        }
        holder.checkedText.setText(payList.get(position).getMethod());
        // Both the background and the text color are reset on every bind, so a recycled row does
        // not keep the selected look.
        if (selectedPos == position) {
            holder.checkedText.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "select_card_btn"));
            holder.checkedText.setTextColor(Color.WHITE);
        } else {
            // Unselected rows use a color resource, looked up by name, as their background, with
            // dark gray text.
            holder.checkedText.setBackgroundResource(ResourceUtil.getColorId(mContext, "cg_gamesdk_white"));
            holder.checkedText.setTextColor(Color.DKGRAY);
        }
        return convertView;
    }

    final class SelectPayViewHolder {
        CheckedTextView checkedText;
    }

    public void setSelectedPos(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }
}
