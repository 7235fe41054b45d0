package com.welvenix.location;

import org.json.JSONObject;

/**
 * Parses the road-condition list reply. An "ok" reply replaces the activity's items with the "ret"
 * array and redraws the list. An empty array also shows a no-data tip. Any other type, an error or
 * an exception shows a failure tip instead.
 */
class LukuangLoadListener implements
		com.welvenix.location.HttpHelper.ResponseCallback {
	final LukuangLoadHandler loadHandler;

	LukuangLoadListener(LukuangLoadHandler shHandler) {
		loadHandler = shHandler;
	}

	@Override
	public void onSuccess(JSONObject json) {
		AppUtils.dismissDialog(loadHandler.activity.loadingDialog);
		try {
			// A reply without "type" throws here, and the catch shows the failure prefix followed
			// by the exception text.
			String type = json.getString("type"); //$NON-NLS-1$

			if (type.equals("ok")) { //$NON-NLS-1$
				AppUtils.logDebug("get lukuang", json.toString()); //$NON-NLS-1$
				// Items are replaced and the list told so before the empty check, so an empty reply
				// empties the list too.
				loadHandler.activity.items = json.getJSONArray("ret"); //$NON-NLS-1$
				loadHandler.activity.adapter.notifyDataSetChanged();
				if (loadHandler.activity.items.length() == 0) {
					AppUtils.showTipsDialog(loadHandler.activity.tipDialog,
							loadHandler.activity, "当前城市暂无路况信息");
					return;
				}
			} else {
				// Non-ok replies carry the reason in "ret", which is appended to the failure
				// prefix. For example, ret "x" gives "获取路况失败x".
				String msg = json.getString("ret"); //$NON-NLS-1$
				AppUtils.showTipsDialog(loadHandler.activity.tipDialog,
						loadHandler.activity, "获取路况失败" + msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showTipsDialog(loadHandler.activity.tipDialog,
					loadHandler.activity, "获取路况失败" + e);
		}
	}

	@Override
	public void onError(String message) {
		// Server errors are logged as well as shown; connection errors below are only shown.
		AppUtils.logError("get lukuang", message); //$NON-NLS-1$
		AppUtils.showTipsDialog(loadHandler.activity.tipDialog,
				loadHandler.activity, "获取路况失败" + message);
	}

	@Override
	public void onConnectError() {
		AppUtils.showTipsDialog(loadHandler.activity.tipDialog,
				loadHandler.activity, "无法连接网络");
	}
}
