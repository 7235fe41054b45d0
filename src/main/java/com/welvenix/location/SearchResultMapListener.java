/*
 * Opens SelectFromMapActivity for the POI held in the clicked view's tag. It passes the
 * coordinates, a two-line title of name and snippet, and isnavi true, and starts the activity for
 * a result with request code 1.
 */
package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

class SearchResultMapListener
  implements View.OnClickListener
{
  final SearchResultActivity.ResultAdapter owner;
  
  SearchResultMapListener(SearchResultActivity.ResultAdapter adapter)
  {
    this.owner = adapter;
  }
  
  @Override
  public void onClick(View v)
  {
    PoiItem poi = (PoiItem)v.getTag();
    LatLonPoint point = poi.getLatLonPoint();
    Intent intent = new Intent(this.owner.activity, SelectFromMapActivity.class);
    intent.putExtra("lat", point.getLatitude());
    intent.putExtra("lng", point.getLongitude());
    intent.putExtra("title", poi.getTitle() + "\n" + poi.getSnippet());
    intent.putExtra("isnavi", true);
    this.owner.activity.startActivityForResult(intent, 1);
  }
}
