/*
 * On click, builds a confirm dialog in the history adapter's context with clear and cancel
 * buttons; this listener clears nothing itself, the choice goes to a ClearHistoryConfirmListener
 * built around it.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.view.View;

/**
 * Asks for confirmation before the search history is cleared.
 */
class SetStartLocClearHistoryClickListener implements View.OnClickListener
{
	final SetStartLocActivity.HistoryAdapter      adapter;

	SetStartLocClearHistoryClickListener(SetStartLocActivity.HistoryAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		ClearHistoryConfirmListener callback = new ClearHistoryConfirmListener(this);
		Dialog dialog = AppUtils.createConfirmDialog(adapter.context);
		AppUtils.showConfirmCancelDialog(dialog, adapter.context, "是否要清空全部搜索记录？", callback, "清空", "取消");
	}
}
