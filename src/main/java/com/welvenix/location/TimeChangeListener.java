/*
 * Time picker listener that only logs the chosen hour and minute; the popup reads the picker's
 * values directly when planning.
 */
package com.welvenix.location;

import android.widget.TimePicker;

class TimeChangeListener implements TimePicker.OnTimeChangedListener {

	final RoutePlanPopup owner;

	TimeChangeListener(RoutePlanPopup owner) {
		this.owner = owner;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		AppUtils.logDebug("timepicker", "hour="+hourOfDay+" minute="+minute);
	}
	
}
