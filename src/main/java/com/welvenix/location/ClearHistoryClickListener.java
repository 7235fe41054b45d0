/*
 * Asks for confirmation before wiping the search history, building a fresh dialog on each tap. The
 * clearing itself happens only in ClearHistoryDialogCallback.onResult.
 */
package com.welvenix.location;

import android.view.View;

class ClearHistoryClickListener implements android.view.View.OnClickListener {

	final SearchActivity.HistoryAdapter adapter;
	
	ClearHistoryClickListener(SearchActivity.HistoryAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ClearHistoryDialogCallback callback = new ClearHistoryDialogCallback(this);
		AppUtils.showConfirmCancelDialog(AppUtils.createConfirmDialog(adapter.context),
				adapter.context, "是否要清空全部搜索记录？", callback, "清空", "取消");
	}

}
