/*
 * Opens SelectFromMapActivity for the POI in the clicked view's tag. It passes the coordinates, a
 * name-and-snippet title on two lines, and isnavi false, and starts the activity for a result with
 * request code 1. It differs from SearchResultMapListener only in that flag and in the adapter it
 * belongs to.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class StartResultMapListener
  implements View.OnClickListener
{
  final SearchStartResultActivity.StartResultAdapter owner;
  
  StartResultMapListener(SearchStartResultActivity.StartResultAdapter adapter)
  {
    this.owner = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    PoiItem poiItem = (PoiItem)view.getTag();
    LatLonPoint point = poiItem.getLatLonPoint();
    Intent intent = new Intent(this.owner.activity, SelectFromMapActivity.class);
    intent.putExtra("lat", point.getLatitude());
    intent.putExtra("lng", point.getLongitude());
    intent.putExtra("title", poiItem.getTitle() + "\n" + poiItem.getSnippet());
    intent.putExtra("isnavi", false);
    this.owner.activity.startActivityForResult(intent, 1);
  }
}
