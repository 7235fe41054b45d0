package com.welvenix.location;

import org.json.JSONObject;

/**
 * Applies a vote reply. On "ok" it reads the item id, the judge value and the "pl" voter text from
 * "ret", writes them into the matching item and redraws the list. Other types and errors show a
 * tip.
 */
class LukuangVoteListener implements
		com.welvenix.location.HttpHelper.ResponseCallback {
	final LukuangVoteHandler voteHandler;

	LukuangVoteListener(LukuangVoteHandler vtHandler) {
		voteHandler = vtHandler;
	}

	@Override
	public void onSuccess(JSONObject json) {
		try {
			String type = json.getString("type"); //$NON-NLS-1$

			if (type.equals("ok")) { //$NON-NLS-1$
				JSONObject ret = json.getJSONObject("ret"); //$NON-NLS-1$
				int id = ret.getInt("id"); //$NON-NLS-1$
				int judge = ret.getInt("judge"); //$NON-NLS-1$
				String voters = ret.getString("pl"); //$NON-NLS-1$
				voteHandler.adapter.activity.updateItemVote(id, judge, voters);
				// If "key" is missing, the exception comes after updateItemVote has already
				// changed the item. The catch then shows an error and skips the redraw below.
				String key = ret.getString("key"); //$NON-NLS-1$
				AppUtils.logDebug("test", "key=" + key); //$NON-NLS-1$ //$NON-NLS-2$
				voteHandler.adapter.activity.adapter.notifyDataSetChanged();
			} else {
				// A non-ok reply puts its reason text in "ret".
				String msg = json.getString("ret"); //$NON-NLS-1$
				AppUtils.showTipsDialog(voteHandler.adapter.activity.tipDialog,
						voteHandler.adapter.activity, "评价失败:" + msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showTipsDialog(voteHandler.adapter.activity.tipDialog,
					voteHandler.adapter.activity, "数据出错" + e.getMessage());
		}
	}

	@Override
	public void onError(String message) {
		AppUtils.showTipsDialog(voteHandler.adapter.activity.tipDialog,
				voteHandler.adapter.activity, "数据出错" + message);
	}

	@Override
	public void onConnectError() {
		AppUtils.showTipsDialog(voteHandler.adapter.activity.tipDialog,
				voteHandler.adapter.activity, "无法连接网络");
	}
}
