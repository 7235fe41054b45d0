/*
 * Keeps at most one option checked across the popup's two radio groups. When a change arrives in
 * one group while the other group still has a selection, the listener sets that other group's
 * ignore flag and clears it. A set flag makes the next event from its group that passes the
 * empty-selection check return early, and the flag is reset then.
 */
package com.welvenix.location;

import android.widget.RadioGroup;

class RouteTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	final RoutePlanPopup owner;

	RouteTypeCheckListener(RoutePlanPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Skips events where the group reports no selection and the event itself carries -1.
		if( group.getCheckedRadioButtonId() == -1 && checkedId == -1 ) return;
		
		// Each flag absorbs a single event and is reset as it does so.
		if( group == this.owner.typeGroup && this.owner.ignoreTypeChange ) {
			this.owner.ignoreTypeChange = false;
			return;
		}
		
		if( group == this.owner.routeGroup && this.owner.ignoreRouteChange ) {
			this.owner.ignoreRouteChange = false;
			return;
		}
		
		AppUtils.logDebug("radio group:", "group id="+group.getId()+" checkid="+checkedId+" group getCheckedId="+group.getCheckedRadioButtonId());
		
		// 清除另一组的选择状态，使两个组中只有一个选中项
		if( this.owner.typeGroup == group ) {
			
			if( this.owner.routeGroup.getCheckedRadioButtonId() > -1 ) {
				this.owner.ignoreRouteChange = true;
				this.owner.routeGroup.clearCheck();
			}
		} else {
			
			if( this.owner.typeGroup.getCheckedRadioButtonId() > -1 ) {
				this.owner.ignoreTypeChange = true;
				this.owner.typeGroup.clearCheck();
			}
		}
	}
	
}
