/*
 * Receives reverse-geocode results for SendLukuangActivity. It closes the loading dialog, then
 * either shows a fallback text or stores the city and writes city + district + first road into
 * addressView. Forward geocode results are ignored.
 */
package com.welvenix.location;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

class SendLukuangGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener
{
	final SendLukuangActivity      owner;

	SendLukuangGeocodeListener(SendLukuangActivity act)
	{
		owner = act;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geoCodeResult, int rCode)
	{}

	@Override
	public void onRegeocodeSearched(RegeocodeResult reGeoCodeResult, int rCode)
	{
		// The dialog is closed before any branch, so it closes on success and on failure alike.
		AppUtils.dismissDialog(owner.loadingDialog);
		// A nonzero rCode or a null anywhere along result → address → formatted address leads to
		// the fallback text. In that case owner.city keeps its earlier value.
		if (rCode != 0 || reGeoCodeResult == null || reGeoCodeResult.getRegeocodeAddress() == null
				|| reGeoCodeResult.getRegeocodeAddress().getFormatAddress() == null)
		{
			owner.addressView.setText("无法获取详细地址");
		}
		else
		{
			RegeocodeAddress address = reGeoCodeResult.getRegeocodeAddress();
			owner.city = address.getCity();
			if ("".equals(owner.city))
			{ // 无城市，显示省份
				// The province is stored in owner.city, so it also starts the shown text and is
				// seen by later readers of city.
				owner.city = address.getProvince();
			}
			// The first road's name ends the address; with no road near, the district does.
			owner.addressView.setText(owner.city + address.getDistrict() + (address.getRoads().size() > 0 ? address.getRoads().get(0).getName() : ""));
		}
	}
}
