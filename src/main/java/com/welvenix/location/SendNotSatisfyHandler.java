/*
 * Handles the reply to a dissatisfaction submission. It first lets SendNotSatisfyResponseCallback
 * act on the parsed result. Then, whatever the outcome, it closes the dialog, thanks the user,
 * applies the remember checkbox and finishes the activity.
 */
package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class SendNotSatisfyHandler extends Handler
{
	final SendNotSatisfyActivity      owner;

	SendNotSatisfyHandler(SendNotSatisfyActivity act)
	{
		owner = act;
	}

	@Override
	public void handleMessage(Message msg)
	{
		HttpHelper.ResponseCallback cb = new SendNotSatisfyResponseCallback(this);
		// Parsing comes before finish() so the callback can still read detailEdit, which it clears
		// on success or saves on failure.
		HttpHelper.parseResponse(msg.obj.toString(), cb);
		AppUtils.dismissDialog(owner.dialog);
		AppUtils.showToast(owner, "感谢您的意见！");
		// 检查勾选记住设置
		if (owner.notTipsCheckBox.isChecked())
		{
			AppUtils.setTipsSatisfied(owner, false);
		}
		owner.finish();
	}
}
