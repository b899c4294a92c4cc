/*
 * Handles group taps in the customer service expandable list, expanding and collapsing groups
 * itself. The open group is kept in the fragment's expandedGroup field. Dividers are removed while
 * a group is open and restored in gray once all are closed.
 */
package com.garlelio.sdk.fragement;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;

final class GroupExpandClickListener implements
		ExpandableListView.OnGroupClickListener {

	final CGCustomerCommonFragement customerFragment;

	GroupExpandClickListener(CGCustomerCommonFragement customerCommonFragment) {
		this.customerFragment = customerCommonFragment;
	}

	// Keeps at most one group expanded; expandedGroup is -1 when none is open
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// With nothing open, the tapped group is expanded and scrolled into view.
		if (customerFragment.expandedGroup == -1) {
			customerFragment.expandableListView.expandGroup(groupPosition);
			customerFragment.expandableListView.setSelectedGroup(groupPosition);
			customerFragment.expandableListView.setDivider(null);
			customerFragment.expandedGroup = groupPosition;

		} else if (customerFragment.expandedGroup == groupPosition) {
			// Tapping the group that is already open closes it and marks that no group is open.
			customerFragment.expandableListView.collapseGroup(customerFragment.expandedGroup);
			customerFragment.expandableListView.setDivider(new ColorDrawable(Color.GRAY));
			customerFragment.expandedGroup = -1;

		} else {
			// The previously open group is collapsed before the new one opens; with group 2 open,
			// tapping 5 collapses 2, expands 5 and stores 5.
			customerFragment.expandableListView.collapseGroup(customerFragment.expandedGroup);
			customerFragment.expandableListView.expandGroup(groupPosition);
			customerFragment.expandableListView.setDivider(null);
			customerFragment.expandableListView.setSelectedGroup(groupPosition);
			customerFragment.expandedGroup = groupPosition;

		}
		// Returning true consumes the click, so the list's default expand and collapse handling
		// does not also run.
		return true;
	}
}
