package com.welvenix.location;

class ClearHistoryConfirmListener implements AppUtils.Callback
{
	final ClearHistoryClickListener2      owner;

	ClearHistoryConfirmListener(ClearHistoryClickListener2 owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onResult(String content, int flag)
	{
		// The in-memory list and the stored preference are both emptied, then the adapter
		// refreshes from the empty array.
		owner.owner.activity.history = new String[0];
		AppUtils.setPreference(owner.owner.context, owner.owner.activity.historyKey, "");
		owner.owner.activity.historyAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void onConfirm()
	{}
}
