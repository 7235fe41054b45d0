/*
 * On confirmation, records the replan event and then starts recalculation on the activity reached
 * through the click listener; cancel does nothing.
 */
package com.welvenix.location;

class RePlanConfirmCallback implements AppUtils.Callback {

	final RePlanClickListener clickListener;
	
	RePlanConfirmCallback(RePlanClickListener rePlanClickListener) {
		clickListener = rePlanClickListener;
	}
	
	@Override
	public boolean onResult(String text, int score) {
		clickListener.activity.trackNaviReplanBm();
		clickListener.activity.recalculateRoute();
		return false;
	}

	@Override
	public void onCancel() {
	}

}
