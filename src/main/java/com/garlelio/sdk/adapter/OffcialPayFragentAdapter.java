/*
 * Feeds a list view with one row per OfficialPayBean, each row showing the bean's pay detail text
 * beside a button. Rows are inflated once and then reused through a ViewHolder kept in the row's
 * tag. Each bind gives the button a new OfficialPayClickListener that carries the row position.
 * That listener calls the callback set by setOfficialCallback with the index, so the callback has
 * to be set before any button is pressed.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 官方支付类型列表主界面的adapter
 */
public class OffcialPayFragentAdapter extends BaseAdapter {

	private Context mContext;
	private List<OfficialPayBean> payList;

	private LayoutInflater inflater;
	/**
	 * Package-visible so that OfficialPayClickListener can reach it. It stays null until
	 * setOfficialCallback runs.
	 */
	OfficialPayCallback callback;

	public OffcialPayFragentAdapter(Context context, List<OfficialPayBean> payList) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.payList =  payList;
	}



	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return payList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_official_list_item"), null);
			holder.payTitleTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "offcial_tv"));
			holder.payBtn = (Button) convertView.findViewById(ResourceUtil.getId(mContext, "official_btn"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Stores the row index on the button as a tag, in addition to the copy held by its
		// listener.
		holder.payBtn.setTag(position);
		
		OfficialPayBean bean = payList.get(position);

		
		holder.payTitleTv.setText(bean.getPayDetail());
		// A new listener is attached on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		holder.payBtn.setOnClickListener(new OfficialPayClickListener(this, position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView payTitleTv;
		public Button payBtn;
	}

	public interface OfficialPayCallback {
		void officialPay(int index);
	}
	
	public void setOfficialCallback(OfficialPayCallback officialCallback) {
		this.callback = officialCallback;
	}

}
