/*
 * Returns the POI in the clicked view's tag to the caller with result code 1 and finishes the
 * activity. Its coordinates, title, city and province go in as extras. An empty city name is
 * replaced by the province, so such a POI still gets a city extra.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class StartResultSelectListener
  implements View.OnClickListener
{
  final SearchStartResultActivity.StartResultAdapter owner;
  
  StartResultSelectListener(SearchStartResultActivity.StartResultAdapter adapter)
  {
    this.owner = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    PoiItem poiItem = (PoiItem)view.getTag();
    LatLonPoint point = poiItem.getLatLonPoint();
    Intent intent = new Intent();
    intent.putExtra("lat", point.getLatitude());
    intent.putExtra("lng", point.getLongitude());
    intent.putExtra("title", poiItem.getTitle());
    String city = poiItem.getCityName();
    String province = poiItem.getProvinceName();
    if (city.equals("")) {
      city = province;
    }
    intent.putExtra("city", city);
    intent.putExtra("province", province);
    this.owner.activity.setResult(1, intent);
    this.owner.activity.finish();
  }
}
