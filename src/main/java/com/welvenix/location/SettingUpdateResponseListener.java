/*
 * Handles an update-check reply for SettingActivity. Once the activity is finishing it ignores the
 * reply; otherwise it closes the progress dialog and acts on the status code.
 */
package com.welvenix.location;

class SettingUpdateResponseListener implements com.umeng.update.k_2
{
	final SettingActivity      owner;

	SettingUpdateResponseListener(SettingActivity act)
	{
		owner = act;
	}

	@Override
	public void a(int updateStatus, com.umeng.update.o_2 updateInfo)
	{
		// This returns before any dialog is touched, so a reply that arrives after the screen
		// starts closing leaves progressDialog as it is.
		if (owner.isFinishing())
		{
			AppUtils.logDebug("update", "onupdate returned activity isfinishing!");
			return;
		}
		AppUtils.dismissDialog(owner.progressDialog);
		// Codes other than 0, 1 and 3 show nothing beyond closing the progress dialog. Both tips
		// reuse helpDialog with the value 5000.
		switch (updateStatus)
		{
			case 0: // has update
				com.umeng.update.c_2.a(owner, updateInfo);
				break;
			case 1: // has no update
				AppUtils.showTimedTipsDialog(owner.helpDialog, owner, "已经是最新版本", true, 5000);
				break;
			case 3: // time out
				AppUtils.showTimedTipsDialog(owner.helpDialog, owner, "连接服务器超时", true, 5000);
				break;
		}
	}
}
