/*
 * On confirmation, empties the search history in memory and in stored preferences, then refreshes
 * the list. Cancel does nothing.
 */
package com.welvenix.location;

class ClearHistoryDialogCallback implements AppUtils.Callback {

	final ClearHistoryClickListener listener;
	
	ClearHistoryDialogCallback(ClearHistoryClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public boolean onResult(String data, int requestCode) {
		listener.adapter.activity.historyItems = new String[0];
		// The stored entry is overwritten with an empty string, not removed.
		AppUtils.setPreference(listener.adapter.context, listener.adapter.activity.historyKey, "");
		listener.adapter.activity.historyAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public void onCancel() {
		
	}

}
