/*
 * Marks a group as collapsed in activity.expanded, indexed by display position, so
 * OfflineGroupAdapter draws the right arrow.
 */
package com.welvenix.location;

import android.widget.ExpandableListView;

class OfflineGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
{
	final OfflineMapManagerActivity activity;
	OfflineGroupCollapseListener(OfflineMapManagerActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onGroupCollapse(int groupPosition)
	{
		activity.expanded[groupPosition]=false;
	}
}
