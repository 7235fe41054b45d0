/*
 * Runs when clearing the history is confirmed. It empties the activity's in-memory history array,
 * blanks the stored preference under historyKey, and makes historyAdapter redraw. Cancelling
 * changes nothing.
 */
package com.welvenix.location;

class ClearHistoryConfirmListener implements AppUtils.Callback
{
	final SetStartLocClearHistoryClickListener      listener;

	ClearHistoryConfirmListener(SetStartLocClearHistoryClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean onResult(String content, int flag)
	{
		listener.adapter.activity.history = new String[0];
		AppUtils.setPreference(listener.adapter.context, listener.adapter.activity.historyKey, "");
		listener.adapter.activity.historyAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void onCancel()
	{}
}
