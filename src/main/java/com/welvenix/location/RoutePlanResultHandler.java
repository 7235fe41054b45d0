/*
 * Receives the planner's result message. what 0 opens the route plan, which also dismisses the
 * dialog and the popup. Any other value only dismisses the progress dialog and toasts the error
 * code, leaving the popup open for another try.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class RoutePlanResultHandler extends Handler 
{
	final RoutePlanPopup owner;
	
	RoutePlanResultHandler(RoutePlanPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		final int whatid = message.what;
		switch (whatid) {
		case 0:
			owner.openRoutePlan();
			break;
		default:
			AppUtils.dismissDialog(owner.progressDialog);
			AppUtils.showToast(owner.activity, "路径规划失败，请重新选择起始点！error code=" + whatid);
			break;
		}
	}
}
