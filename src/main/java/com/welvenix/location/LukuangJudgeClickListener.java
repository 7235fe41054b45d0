package com.welvenix.location;

import android.view.View;

/**
 * Submits a vote on a road-condition item. The agree view gives 1 and any other view gives 0, and
 * the view's tag carries the item id.
 */
class LukuangJudgeClickListener implements View.OnClickListener {
	final LukuangShangBaoActivity.LukuangItemAdapter adapter;

	LukuangJudgeClickListener(LukuangShangBaoActivity.LukuangItemAdapter lkAdapter) {
		adapter = lkAdapter;
	}

	@Override
	public void onClick(View v) {
		int judge = (R.id.textView_agree == v.getId()) ? 1 : 0;
		// Each view this listener is attached to must carry the item id as its tag, or getTag()
		// yields null and toString() throws.
		String id = v.getTag().toString();
		adapter.submitJudge(judge, id);
	}
}
