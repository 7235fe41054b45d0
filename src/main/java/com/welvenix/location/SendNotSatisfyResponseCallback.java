/*
 * Decides what happens to the typed feedback after submission. Success clears detailEdit. An error
 * reply and a failed connection both save the current text through AppUtils.saveLastNotSatisfy.
 */
package com.welvenix.location;

import org.json.JSONObject;

class SendNotSatisfyResponseCallback implements HttpHelper.ResponseCallback
{
	final SendNotSatisfyHandler      owner;

	SendNotSatisfyResponseCallback(SendNotSatisfyHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject json)
	{
		AppUtils.logDebug("resut", json.toString());
		owner.owner.detailEdit.setText("");
	}

	@Override
	public void onError(String errorMsg)
	{
		// 提交失败，保存到本地
		AppUtils.saveLastNotSatisfy(owner.owner, owner.owner.detailEdit.getText().toString());
	}

	@Override
	public void onConnectError()
	{
		// 连接失败，保存到本地
		AppUtils.saveLastNotSatisfy(owner.owner, owner.owner.detailEdit.getText().toString());
	}
}
