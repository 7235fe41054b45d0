package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Asks for confirmation before the search history is cleared.
 */
class ClearHistoryClickListener2 implements View.OnClickListener
{
	final SetStartLocActivity.HistoryAdapter      owner;

	ClearHistoryClickListener2(SetStartLocActivity.HistoryAdapter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		ClearHistoryConfirmListener cb = new ClearHistoryConfirmListener(this);
		Dialog d = AppUtils.createConfirmDialog((Context) owner.context);
		AppUtils.showConfirmCancelDialog(d, owner.context, "是否要清空全部搜索记录？", cb, "清空", "取消");
	}
}
