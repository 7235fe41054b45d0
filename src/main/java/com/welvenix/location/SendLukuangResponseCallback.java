/*
 * Turns a parsed submit response into feedback on SendLukuangActivity, reached through the
 * handler's owner field. Type "ok" shows a toast, sets result code 4 and finishes the activity.
 * Any other type shows the ret text. Error and connection failures show tips dialogs.
 */
package com.welvenix.location;


import org.json.JSONObject;

class SendLukuangResponseCallback implements HttpHelper.ResponseCallback
{
	final SendLukuangHandler      owner;

	SendLukuangResponseCallback(SendLukuangHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSuccess(JSONObject json)
	{
		try
		{
			String type = json.getString("type");
			if (type.equals("ok"))
			{
				AppUtils.showToast(owner.owner, "提交成功！感谢您的支持！");
				owner.owner.setResult(4);
				owner.owner.finish();
			}
			else
			{
				String ret = json.getString("ret");
				AppUtils.showTipsDialog(owner.owner.promptDialog, owner.owner, "提交失败:" + ret);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String errorMsg)
	{
		AppUtils.showTipsDialog(owner.owner.promptDialog, owner.owner, "提交失败:" + errorMsg);
	}

	@Override
	public void onConnectError()
	{
		AppUtils.showTipsDialog(owner.owner.promptDialog, owner.owner, "无法连接网络");
	}
}
