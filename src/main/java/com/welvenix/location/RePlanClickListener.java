/*
 * Asks for confirmation first; the callback reaches the activity through this listener's activity
 * field, so no replan starts until the user confirms.
 */
package com.welvenix.location;

import android.view.View;

class RePlanClickListener implements View.OnClickListener {
	final MyNaviActivity activity;
	
	RePlanClickListener(MyNaviActivity myNaviActivity) {
		activity = myNaviActivity;
	}
	
	@Override
	public void onClick(View v) {
		RePlanConfirmCallback replanConfirmCallback = new RePlanConfirmCallback(this);
		AppUtils.showConfirmCancelDialog(activity.errorDialog, activity, "确定要重新规划路线吗", replanConfirmCallback, "确定", "取消");
	}
}
