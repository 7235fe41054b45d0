/*
 * After the delete confirmation, asks the activity's mapManager to remove this city's map and
 * shows a please-wait toast, whatever tag and iType are; cancelling does nothing.
 */
package com.welvenix.location;

import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineDeleteCallback implements AppUtils.Callback
{
	final OfflineChildClickListener parent;
	private final OfflineMapCity city;
	OfflineDeleteCallback(OfflineChildClickListener parent,OfflineMapCity city)
	{
		this.parent=parent;
		this.city=city;
	}			
	@Override
	public boolean onResult(String tag,int iType)
	{
		parent.adapter.activity.mapManager.remove(city.getCity());
		AppUtils.showToast(parent.adapter.activity,"正在删除,请稍候...");
		return(false);
	}
	@Override
	public void onCancel(){}
}
