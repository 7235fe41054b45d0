package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Picks a search result as the chosen point, returns it with result code 1 and closes the
 * activity.
 */
class StartResultSelectListener
  implements View.OnClickListener
{
  final SearchStartResultActivity.StartResultAdapter owner;
  
  StartResultSelectListener(SearchStartResultActivity.StartResultAdapter paramStartResultAdapter)
  {
    this.owner = paramStartResultAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    PoiItem localPoiItem = (PoiItem)paramView.getTag();
    LatLonPoint localLatLonPoint = localPoiItem.getLatLonPoint();
    Intent localIntent = new Intent();
    localIntent.putExtra("lat", localLatLonPoint.getLatitude());
    localIntent.putExtra("lng", localLatLonPoint.getLongitude());
    localIntent.putExtra("title", localPoiItem.getTitle());
    String str1 = localPoiItem.getCityName();
    String str2 = localPoiItem.getProvinceName();
    // An empty city name is replaced by the province, so "city" is only empty when the province is
    // too. The "province" extra keeps the original province.
    if (str1.equals("")) {
      str1 = str2;
    }
    localIntent.putExtra("city", str1);
    localIntent.putExtra("province", str2);
    this.owner.activity.setResult(1, localIntent);
    this.owner.activity.finish();
  }
}
