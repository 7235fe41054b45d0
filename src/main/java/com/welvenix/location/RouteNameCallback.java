/*
 * Dialog callback bound to the route-plan activity; it ignores both the entered text and the
 * score, and returns false.
 */
package com.welvenix.location;

class RouteNameCallback implements AppUtils.Callback {
    final MyNaviRoutePlanActivity activity;

    RouteNameCallback(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

    /**
     * Any dialog result triggers onRouteChanged; cancel does nothing.
     */
    public boolean onResult(String result, int score) {
        activity.onRouteChanged();
        return false;
    }
    
	public void onCancel() {}
}
