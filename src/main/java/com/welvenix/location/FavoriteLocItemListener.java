/*
 * Handles clicks in a saved-location list row, where the clicked view's tag is the row index.
 * Delete tracks the event and removes that entry. Any other view tracks the pick, parses the saved
 * entry and hands it back to the caller before finishing the activity.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

class FavoriteLocItemListener implements View.OnClickListener {

	final MyShouCangLocActivity.MyShouCangLocAdapter adapter;
	
	FavoriteLocItemListener(MyShouCangLocActivity.MyShouCangLocAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		int vid = v.getId();
		int index = Integer.parseInt(v.getTag().toString());
		if( R.id.button_delete == vid )
		{
			this.adapter.activity.trackDscLoc();
			
			this.adapter.activity.deleteLocation(index);
		}
		else
		{
			this.adapter.activity.trackSscLoc();

			String loc = this.adapter.activity.savedLocations[index];
			// Each entry is colon-separated as lat:lng:title, optionally followed by city and
			// province. For example, "31.2:121.4:Home" splits into three parts, so city and
			// province are sent as empty strings.
			String[] parts = loc.split(":");
			Intent intent = new Intent();
			intent.putExtra("lat", Double.parseDouble(parts[0]));
			intent.putExtra("lng",Double.parseDouble(parts[1]));
			intent.putExtra("title", parts[2]);
			// More than three parts is read as meaning both city and province are present.
			if( parts.length > 3 ) {
				intent.putExtra("city", parts[3]);
				intent.putExtra("province", parts[4]);
			} else {
				intent.putExtra("city", "");
				intent.putExtra("province", "");
			}
			
			// Result code 1 carries lat and lng as doubles, plus title, city and province as
			// strings, back to the activity that started this one for a result.
			adapter.activity.setResult(1, intent);
			this.adapter.activity.finish();
		}
	}
	
}
