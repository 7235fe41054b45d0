package com.welvenix.location;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Handles the close, call and navigation buttons of the POI dialog.
 */
class PoiDialogClickListener implements View.OnClickListener {

	/** The activity. */
	private final MyActivity activity;
	
	/**
	 * Instantiates a new poi dialog click listener.
	 *
	 * @param act the act
	 */
	PoiDialogClickListener(MyActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View view) {
		// The view tag differs per button: a Dialog for close, a phone string for call, the place
		// for navigation, whose button keeps the dialog under the close button's id.
		if (R.id.button_close == view.getId()) {
			((Dialog)view.getTag()).dismiss();
		} else if (R.id.button_tell == view.getId()) {
			String tell = view.getTag().toString();
			// An empty number shows a toast and dials nothing.
			if (tell.equals("")) {
				Toast.makeText(activity, "对方未留下电话", Toast.LENGTH_SHORT).show();
				return;
			}
			// only the first of several ";"-separated numbers is dialled
			String[] tells = tell.split(";");
			// For "12345;67890" this dials "12345"; without ";" the whole string is used.
			// ACTION_CALL dials at once and needs the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tells[0])); 
			activity.startActivity(intent);
		} else if (R.id.button_navi == view.getId()) {
			((Dialog)view.getTag(R.id.button_close)).dismiss();
			AppUtils.routePlanPopup.init(activity, R.id.linearLayout_main);
			PoiItem poiitem = (PoiItem)view.getTag();
			AppUtils.routePlanPopup.togglePopup();
			// The start point is the last known location, not a fresh fix.
			LocationInfo myloc = MyLocationManager.getInstance().getLocation();
			LatLonPoint start = new LatLonPoint(myloc.getLatitude(), myloc.getLongitude());
			LatLonPoint end = new LatLonPoint(poiitem.getLatLonPoint().getLatitude(),
					poiitem.getLatLonPoint().getLongitude());
			AppUtils.routePlanPopup.setEndpoints(start, end);
		}
	}

}
