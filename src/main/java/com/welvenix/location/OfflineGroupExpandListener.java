/*
 * Marks a group as expanded in activity.expanded, so OfflineGroupAdapter draws the down arrow at
 * that display position.
 */
package com.welvenix.location;

import android.widget.ExpandableListView;

class OfflineGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
	final OfflineMapManagerActivity activity;
	OfflineGroupExpandListener(OfflineMapManagerActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onGroupExpand(int groupPosition)
	{
		activity.expanded[groupPosition]=true;
	}
}
