/*
 * Checks and saves a favourite name entered on SelectFromMapActivity. Names over 50 characters are
 * refused with a toast. Otherwise the selected point is saved with addFavoriteLocation and a
 * success toast is shown.
 */
package com.welvenix.location;

class SelectMapFavoriteNameCallback
  implements AppUtils.Callback
{
  final SelectMapClickListener parent;
  
  SelectMapFavoriteNameCallback(SelectMapClickListener listener)
  {
    this.parent = listener;
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public boolean onResult(String name, int result)
  {
    // A name of exactly 50 characters passes. At 51 the callback shows a toast and returns false
    // instead of the true returned after saving.
    if (name.length() > 50)
    {
      AppUtils.showToast(this.parent.activity, "地址名称不能多于50个字");
      return false;
    }
    // The favourite is stored as one colon-joined record in the form lat:lng:name:city:province,
    // for example 31.2:121.5:Depot:CityA:ProvA.
    String record = this.parent.activity.selectHelper.selectLatLng.latitude + ":" + this.parent.activity.selectHelper.selectLatLng.longitude + ":" + name + ":" + this.parent.activity.selectHelper.city + ":" + this.parent.activity.selectHelper.province;
    AppUtils.addFavoriteLocation(this.parent.activity, record);
    AppUtils.showToast(this.parent.activity, this.parent.activity.getString(R.string.shoucang_chenggong), 0);
    return true;
  }
}
