package com.welvenix.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Opens SendLukuangActivity with the clicked button's own label as the "type" extra, so the button
 * text is the report type. Request code 0 sends the result back to LukuangShangBaoActivity.
 */
class LukuangTypeClickListener implements View.OnClickListener {
	final LukuangShangBaoActivity activity;

	LukuangTypeClickListener(LukuangShangBaoActivity shActivity) {
		activity = shActivity;
	}

	@Override
	public void onClick(View v) {
		// The cast requires every view given this listener to be a Button.
		Button btn = (Button) v;
		String type = btn.getText().toString();
		Intent intent = new Intent(activity, SendLukuangActivity.class);
		Bundle extras = new Bundle();
		extras.putString("type", type); //$NON-NLS-1$
		intent.putExtras(extras);
		activity.startActivityForResult(intent, 0);

	}
}
