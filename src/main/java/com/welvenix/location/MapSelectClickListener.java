package com.welvenix.location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

class MapSelectClickListener
  implements AMap.OnMapClickListener
{
  final SelectFromMapActivity.MapSelectHelper owner;
  
  MapSelectClickListener(SelectFromMapActivity.MapSelectHelper helper)
  {
    this.owner = helper;
  }
  
  @Override
  public void onMapClick(LatLng point)
  {
    // Forwards the tap to MapSelectHelper.selectAt with 0 as the second argument.
    this.owner.selectAt(point, 0);
  }
}
