/*
 * Handles taps on the customer service tab bar. It highlights the tapped tab, lets the fragment
 * switch tabs, and gives the expandable list a new adapter over the fragment's group and children
 * lists.
 */
package com.garlelio.sdk.fragement;

import android.view.View;
import android.widget.AdapterView;

import com.garlelio.sdk.adapter.CustomerExlistviewAdapter;

final class CustomerTabClickListener implements
		AdapterView.OnItemClickListener {
	final CGCustomerCommonFragement customerFragment;

	CustomerTabClickListener(CGCustomerCommonFragement customerCommonFragment) {
		this.customerFragment = customerCommonFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		customerFragment.tabAdapter.setSelectedPos(position);
		// Positions other than 0 and 1 only move the highlight; the list keeps its current
		// adapter.
		switch (position) {
		case 0:
			customerFragment.selectTab(0);
			// The adapter is built after selectTab, so it reads the group and children lists as
			// they stand after the switch.
			customerFragment.exlistviewAdapter = new CustomerExlistviewAdapter(customerFragment.activity,
					customerFragment.group, customerFragment.children);
			customerFragment.expandableListView.setAdapter(customerFragment.exlistviewAdapter);
			break;

		case 1:
			customerFragment.selectTab(1);

			customerFragment.exlistviewAdapter = new CustomerExlistviewAdapter(customerFragment.activity,
					customerFragment.group, customerFragment.children);
			customerFragment.expandableListView.setAdapter(customerFragment.exlistviewAdapter);
			break;
		}
	}
}
