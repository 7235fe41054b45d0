/*
 * Opens SelectFromMapActivity for a result with request code 1, passing the current latitude and
 * longitude. If MyLocationManager has no location yet, it shows a tips dialog instead.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

class SendLukuangMapClickListener implements View.OnClickListener
{
	final SendLukuangActivity      owner;

	SendLukuangMapClickListener(SendLukuangActivity act)
	{
		owner = act;
	}

	@Override
	public void onClick(View view)
	{
		LocationInfo loc = MyLocationManager.getInstance().getLocation();
		if (loc == null)
		{
			AppUtils.showTipsDialog(owner.promptDialog, owner, "无法获取您的位置");
		}
		else
		{
			Intent intent = new Intent(owner, SelectFromMapActivity.class);
			intent.putExtra("lat", loc.getLatitude());
			intent.putExtra("lng", loc.getLongitude());
			intent.putExtra("isnavi", false);
			owner.startActivityForResult(intent, 1);
		}
	}
}
