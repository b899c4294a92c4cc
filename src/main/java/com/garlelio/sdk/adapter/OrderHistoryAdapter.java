/*
 * Shows a user's recharge history, one row per OrderHistory, with the amount, payment kind,
 * transaction id, client date and a status line with an icon and a text color. Row views are
 * inflated once and reused through the ViewHolder in the view tag. Because of that, every bind
 * must set every field, including the text color and the icon, or values from an earlier order
 * would stay visible. The status code selects among a fixed set of string, drawable and color
 * resources, each looked up by name through ResourceUtil.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 用户界面充值记录列表adapter
 */
public class OrderHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<OrderHistory> historyList;

    public OrderHistoryAdapter(Context context, List<OrderHistory> list) {
        this.mContext = context;
        // The list is stored by reference and not copied, so changes the caller makes to it appear
        // the next time the rows are drawn.
        this.historyList = list;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return historyList.size();
    }

    public Object getItem(int position) {
        return historyList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OrderHistory orderHistory = historyList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_recharge_history_item"), null);
            holder.amountTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_money"));
            holder.chargingTypeTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_type"));
            holder.orderTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_order_id"));
            holder.statusTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_statu"));
            holder.clientDateTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_date"));
            holder.statusIv = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_image_view_flag"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount comes in as a string. The literal text "null" is shown as blank; any other
        // value has the currency appended directly, so amount "100" with currency "USD" gives
        // "100USD".
        holder.amountTv.setText(orderHistory.getAmount().equals("null") ? "" : orderHistory.getAmount() + orderHistory.getCurrency());
        // 0表示平台币、1表示其它充值方式
        if (orderHistory.getChargingType() == 0) {
            // Only type 0 gets the platform-coin label. Every other value, not just 1, goes to the
            // card label in the else branch.
            holder.chargingTypeTv.setText(ResourceUtil.getStringId(mContext, "ui_pay_records_platform_coin"));
        } else {
            holder.chargingTypeTv.setText(ResourceUtil.getStringId(mContext, "ui_order_pay_by_card"));
        }
        holder.orderTv.setText(orderHistory.getTransactionId());
        holder.clientDateTv.setText(orderHistory.getClientDate());
        // Status 200 is the only success case and is shown in green. Codes 201 to 205 and 207 show
        // the fail icon with red text. Code 206 and any code not listed show the pending icon in
        // the same custom color.
        switch (orderHistory.getStatus()) {
            case 200:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_success"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "hint_order_success"));
                holder.statusTv.setTextColor(Color.GREEN);
                break;
            case 201:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_201_repeated_order_id"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 202:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_202_order_already_exist"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 203:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_203_order_check_fail"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 204:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_204_card_already_used_or_none"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 205:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_205_card_serial_pin_error"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 206:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_pending"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_206_order_in_hand_record"));
                // An opaque color built from RGB 237, 177, 16. The default branch uses the same
                // color.
                holder.statusTv.setTextColor(Color.argb(255, 237, 177, 16));
                break;
            case 207:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_206_order_in_hand"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            default:
                // Status codes that are not listed, for example 0 or 500, end up here and are
                // shown as pending rather than as failed.
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "order_status_pending"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext, "error_207_card_unknown_error"));
                holder.statusTv.setTextColor(Color.argb(255, 237, 177, 16));
                break;
        }
        return convertView;
    }

    /**
     * Holds the six child views, found once per inflated row, so that rebinding does not need
     * findViewById again.
     */
    public final class ViewHolder {
        public TextView amountTv;
        public TextView statusTv;
        public TextView orderTv;
        public ImageView statusIv;
        public TextView clientDateTv;
        public TextView chargingTypeTv;
    }

}
