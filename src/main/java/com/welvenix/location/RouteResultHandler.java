package com.welvenix.location;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RouteResultHandler extends Handler {
	final MainActivity activity;

	RouteResultHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppUtils.dismissDialog(activity.loadingDialog);
		int code = msg.what;
		RouteCalculator.MergedRoute result = (RouteCalculator.MergedRoute) msg.obj;
		// result is only dereferenced when what is 0, so it may be null for failures.
		if (code == 0 && result.route != null) {
			// 在导航页显示
			activity.trackStartLastNavi();
			// The planner travels through a static field, so it must be set before the
			// activity starts.
			MyNaviActivity.sharedNaviData = activity.naviManager.planner;
			Intent intent = new Intent(activity, MyNaviActivity.class);
			activity.startActivityForResult(intent, 0);
		} else {
			AppUtils.showToast(activity, "路径规划失败！");
		}
	}
}
