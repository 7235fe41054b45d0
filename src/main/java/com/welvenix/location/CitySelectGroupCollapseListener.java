/*
 * Keeps CitySelectActivity's expandedFlags in step with its expandable list by clearing the flag
 * at a group's position when that group collapses.
 */
package com.welvenix.location;

import android.widget.ExpandableListView;

class CitySelectGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
{
	final CitySelectActivity      owner;

	CitySelectGroupCollapseListener(CitySelectActivity act)
	{
		owner = act;
	}

	@Override
	public void onGroupCollapse(int groupPosition)
	{
		owner.expandedFlags[groupPosition] = false;
	}
}
