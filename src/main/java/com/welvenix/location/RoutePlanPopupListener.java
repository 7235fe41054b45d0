/*
 * Click handler for the route popup. The begin-navigation button starts route planning; any other
 * clicked view, such as the close button, dismisses the popup.
 */
package com.welvenix.location;

import android.view.View;

class RoutePlanPopupListener implements View.OnClickListener {

	final RoutePlanPopup owner;

	RoutePlanPopupListener(RoutePlanPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		final int viewId=v.getId();

		// 开始导航
		if(viewId==R.id.button_begin_navi)
		{
			this.owner.startRoutePlanning();
		}
		//关闭
		else
		{
			this.owner.popup.dismiss();
		}
	}
	
}
