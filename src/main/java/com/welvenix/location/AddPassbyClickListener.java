/*
 * Handles a tap on an add-passby button in SelectStartAndEnd. The button's tag is used as the
 * insert index: an empty slot goes into both passPoints and passPointNames at that index,
 * passPointCount grows by one, and the owner redraws.
 */
package com.welvenix.location;

import android.view.View;
import android.widget.Toast;

class AddPassbyClickListener implements View.OnClickListener
{
	final SelectStartAndEnd      owner;

	AddPassbyClickListener(SelectStartAndEnd act)
	{
		owner = act;
	}

	//添加途经点
	@Override
	public void onClick(View v)
	{
		int tag = Integer.parseInt(v.getTag().toString());
		
		// Both checks stop at 16; once either is reached, only the toast shows. add(tag, ...)
		// shifts later entries along, so tag 1 with names [A, B] gives [A, "", B], and the two
		// lists stay the same length.
		if(tag < 16 && owner.passPointCount < 16){//添加途经点
			AppUtils.logDebug("add", "tag="+tag+" left count="+owner.passPointNames.size());
			owner.passPointCount ++;
			owner.passPoints.add(tag, null);
			owner.passPointNames.add(tag,  "");
			AppUtils.logDebug("add passby", "passbypoints count=" + owner.passPoints.size());
			owner.refreshPassPoints();
			
		}else{
			AppUtils.showToast(owner, "途经点已达最大数量", Toast.LENGTH_SHORT);
		}
	}
}
