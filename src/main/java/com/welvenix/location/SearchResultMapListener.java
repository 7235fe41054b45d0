package com.welvenix.location;

import android.content.Intent;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Opens SelectFromMapActivity centred on a search result in navigate mode. The clicked view's tag
 * must be the PoiItem.
 */
class SearchResultMapListener
  implements View.OnClickListener
{
  final SearchResultActivity.ResultAdapter owner;
  
  SearchResultMapListener(SearchResultActivity.ResultAdapter paramResultAdapter)
  {
    this.owner = paramResultAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    PoiItem localPoiItem = (PoiItem)paramView.getTag();
    LatLonPoint localLatLonPoint = localPoiItem.getLatLonPoint();
    Intent localIntent = new Intent(this.owner.activity, SelectFromMapActivity.class);
    localIntent.putExtra("lat", localLatLonPoint.getLatitude());
    localIntent.putExtra("lng", localLatLonPoint.getLongitude());
    // Title and snippet are joined with a newline into a single "title" extra.
    localIntent.putExtra("title", localPoiItem.getTitle() + "\n" + localPoiItem.getSnippet());
    localIntent.putExtra("isnavi", true);
    // Request code 1 is also used by StartResultMapListener.
    this.owner.activity.startActivityForResult(localIntent, 1);
  }
}
