/*
 * Shows the free-text car type field when the type spinner's "other" entry is chosen, and hides it
 * for any other choice.
 */
package com.welvenix.location;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class RegistCarTypeSpinnerListener implements OnItemSelectedListener {
	final RegistInfoActivity activity;

	RegistCarTypeSpinnerListener(RegistInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		String selected = parent.getItemAtPosition(position).toString();
		// The item's text is compared with the info_other string. When they match, focus also
		// moves to the revealed field.
		if (selected.equals(activity.getString(R.string.info_other))) {
			activity.carTypeEdit.setVisibility(View.VISIBLE);
			activity.carTypeEdit.requestFocus();
		} else {
			activity.carTypeEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
