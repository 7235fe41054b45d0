/*
 * Handles the two option rows of SetStartLocActivity. The current-location row returns the device
 * position with city, province and address text as result code 1 and finishes. The from-map row
 * opens SelectFromMapActivity for a result with request code 0.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

class SetStartLocOptionClickListener implements View.OnClickListener
{
	final SetStartLocActivity      owner;

	SetStartLocOptionClickListener(SetStartLocActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.textView_currentloc)
		{
			// 点击当前位置
			LocationInfo loc = MyLocationManager.getInstance().getLocation();
			if (loc == null)
			{
				// Without a location fix nothing is returned and the screen stays open.
				AppUtils.showToast(owner, owner.getString(R.string.cannot_get_loc));
			}
			else
			{
				Intent intent = new Intent();
				intent.putExtra("lat", loc.getLatitude());
				intent.putExtra("lng", loc.getLongitude());
				intent.putExtra("city", MyLocationManager.cityText);
				intent.putExtra("province", MyLocationManager.currentProvince);
				// The address text goes under the key "title" in the result extras.
				intent.putExtra("title", MyLocationManager.addressText);
				owner.setResult(1, intent);
				owner.finish();
			}
		}
		else if (v.getId() == R.id.textView_frommap)
		{
			owner.trackSltfMap();
			Intent intent = new Intent(owner, SelectFromMapActivity.class);
			owner.startActivityForResult(intent, 0);
		}
	}
}
