package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Same as SearchResultMapListener except that isnavi is false, so the map screen returns the
 * chosen point instead of drawing a route.
 */
class StartResultMapListener
  implements View.OnClickListener
{
  final SearchStartResultActivity.StartResultAdapter owner;
  
  StartResultMapListener(SearchStartResultActivity.StartResultAdapter paramStartResultAdapter)
  {
    this.owner = paramStartResultAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    PoiItem localPoiItem = (PoiItem)paramView.getTag();
    LatLonPoint localLatLonPoint = localPoiItem.getLatLonPoint();
    Intent localIntent = new Intent(this.owner.activity, SelectFromMapActivity.class);
    localIntent.putExtra("lat", localLatLonPoint.getLatitude());
    localIntent.putExtra("lng", localLatLonPoint.getLongitude());
    localIntent.putExtra("title", localPoiItem.getTitle() + "\n" + localPoiItem.getSnippet());
    localIntent.putExtra("isnavi", false);
    this.owner.activity.startActivityForResult(localIntent, 1);
  }
}
