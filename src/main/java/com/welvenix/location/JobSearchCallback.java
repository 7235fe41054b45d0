package com.welvenix.location;

import org.json.JSONObject;

class JobSearchCallback implements HttpHelper.ResponseCallback {
	final JobSearchHandler handler;

	JobSearchCallback(JobSearchHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			// A "type" other than "ok" changes nothing. A missing key throws and is shown as a
			// toast.
			if (json.getString("type").equals("ok")) {
				String ret = json.getString("ret");
				// The item list is replaced, not appended, by splitting "ret" on semicolons.
				// An empty "ret" is an empty list, not one blank entry whose tap would throw.
				handler.activity.items = ret.length() == 0 ? new String[0] : ret.split(";");
				handler.activity.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			AppUtils.showToast(handler.activity, "错误：" + e.getMessage());
		}
	}

	@Override
	public void onError(String error) {
		AppUtils.showToast(handler.activity, "错误：" + error);
	}

	@Override
	public void onConnectError() {
		AppUtils.showToast(handler.activity, "无法连接网络");
	}

}
