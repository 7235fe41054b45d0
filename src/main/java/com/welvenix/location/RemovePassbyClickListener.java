/*
 * Removes the passby point named by a button's tag from SelectStartAndEnd's two parallel lists.
 * Tags count from 1, so the list index is tag - 1. The last remaining row is blanked instead of
 * removed, so at least one row always stays.
 */
package com.welvenix.location;

import android.view.View;

//移除途经点按钮事件
class RemovePassbyClickListener implements View.OnClickListener
{
	final SelectStartAndEnd      owner;

	RemovePassbyClickListener(SelectStartAndEnd act)
	{
		owner = act;
	}

	//删除途经点
	@Override
	public void onClick(View v)
	{
		int tag = Integer.parseInt(v.getTag().toString());
		// With 3 points, tag 2 removes index 1 from both lists and the count becomes 2.
		if(owner.passPointCount > 1 && tag <= owner.passPointCount){//remove at least one more point 
			AppUtils.logDebug("remove", "tag="+tag+" left count="+owner.passPointNames.size());
			owner.passPointCount --;
			owner.passPointNames.remove(tag - 1);
			owner.passPoints.remove(tag - 1);
			owner.refreshPassPoints();
		}
		else if(tag == 1 && owner.passPointCount == 1){
			//keep only one point
			owner.passPointNames.set(0, "");
			// Both lists keep size one with an empty entry, so the single row stays on screen.
			owner.passPoints.set(0, null);
			owner.refreshPassPoints();
		}
	}
}
