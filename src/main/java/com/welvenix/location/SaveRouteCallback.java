/*
 * A name of at most 50 characters is uploaded, a success toast is shown, and the method returns
 * true. A longer name, such as 51 characters, gets a warning toast and returns false without
 * uploading.
 */
package com.welvenix.location;


class SaveRouteCallback implements AppUtils.Callback {
    final MyNaviRoutePlanActivity activity;

    SaveRouteCallback(MyNaviRoutePlanActivity myNaviRoutePlanActivity) {
        activity = myNaviRoutePlanActivity;
    }

    public boolean onResult(String routeName, int score) {
        if (routeName.length() > 50) {
            AppUtils.showToast(activity, "路线名称不能多于50个字");
            return false;
        } else {
            activity.uploadRoute(routeName);
            AppUtils.showToast(activity, activity.getString(R.string.shoucang_chenggong), 0);
        }
        return true;
    }
    
	public void onCancel() {}
}
