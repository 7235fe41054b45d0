package com.welvenix.location;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shows the extra input field only while the "other" option is selected.
 */
class UpdateInfoCarHeightSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	/** The activity. */
	final UpdateInfoActivity activity;
	
	
	/**
	 * Instantiates a new update info car height spinner listener.
	 *
	 * @param activity the activity
	 */
	UpdateInfoCarHeightSpinnerListener(UpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String choice = parent.getItemAtPosition(position).toString();
		// The choice is matched against the localized "other" label, not the item position, so
		// reordering the list keeps it working.
		if (choice.equals(activity.getString(R.string.info_other))) {
			activity.editCarHeight.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden field takes no layout space.
			activity.editCarHeight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// DO NOTHING
	}
}
