package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapSelectLongClickListener
  implements AMap.OnMapLongClickListener
{
  final SelectFromMapActivity.MapSelectHelper owner;
  
  MapSelectLongClickListener(SelectFromMapActivity.MapSelectHelper helper)
  {
    this.owner = helper;
  }
  
  @Override
  public void onMapLongClick(LatLng point)
  {
    // Forwards the long press to MapSelectHelper.selectAt with 1 as the second argument.
    this.owner.selectAt(point, 1);
  }
}
