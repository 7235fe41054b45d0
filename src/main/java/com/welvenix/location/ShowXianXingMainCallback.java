/*
 * Handles the final prompt in ShowXianXingActivity. Both answers open MainActivity with request
 * code 4. Cancel also tracks, calls AppUtils.startQqClient and finishes this activity, while
 * confirm leaves it open.
 */
package com.welvenix.location;

import android.content.Intent;

class ShowXianXingMainCallback implements AppUtils.Callback
{
	final ShowXianXingActivity      owner;

	ShowXianXingMainCallback(ShowXianXingActivity act)
	{
		owner = act;
	}

	@Override
	public boolean onResult(String content, int flag)
	{
		// 无论用户选择什么，都进主界面
		owner.trackHal();
		Intent intent = new Intent(owner, MainActivity.class);
		owner.startActivityForResult(intent, 4);
		return false;
	}

	@Override
	public void onCancel()
	{
		// MainActivity is started before finish(), so it opens even though this screen closes.
		Intent intent = new Intent(owner, MainActivity.class);
		owner.startActivityForResult(intent, 4);
		owner.trackCtxb();
		AppUtils.startQqClient(owner);
		owner.finish();
	}
}
