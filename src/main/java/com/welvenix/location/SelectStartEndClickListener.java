/*
 * Handles the home and company shortcuts on SelectStartAndEnd. The set icons always open the
 * matching setup screen. The address texts set the end point from the coordinates saved in
 * MyApplication.userInfo, or open setup when no address is saved.
 */
package com.welvenix.location;

import android.view.View;

import com.amap.api.services.core.LatLonPoint;

class SelectStartEndClickListener
  implements View.OnClickListener
{
  final SelectStartAndEnd activity;
  
  SelectStartEndClickListener(SelectStartAndEnd activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (R.id.imageView_set_home == id)
    {
      this.activity.launchSetHomeLocation();
      return;
    }
    if (R.id.imageView_set_company == id)
    {
      this.activity.launchSetCompanyLocation();
      return;
    }
    if ((R.id.textView_home_addr == id) || (R.id.textViewHome == id))
    {
      if ((MyApplication.userInfo.homeAddress == null) || (MyApplication.userInfo.homeAddress.equals("")))
      {
        this.activity.launchSetHomeLocation();
        return;
      }
      // homeLat and homeLng must hold decimal strings, since Double.parseDouble throws
      // NumberFormatException otherwise.
      this.activity.endPoint = new LatLonPoint(Double.parseDouble(MyApplication.userInfo.homeLat), Double.parseDouble(MyApplication.userInfo.homeLng));
      this.activity.endEdit.setText("常驻停车场");
      // endCity and endProvince are cleared, so RouteStartClickListener runs its restriction check
      // with an empty end city and province for this destination.
      this.activity.endCity = "";
      this.activity.endProvince = "";
      AppUtils.showToast(this.activity, this.activity.getString(R.string.had_set_des_with_home));
      return;
    }
    if ((R.id.textView_company_addr == id) || (R.id.textViewCompany == id))
    {
      if ((MyApplication.userInfo.companyAddress == null) || (MyApplication.userInfo.companyAddress.equals("")))
      {
        this.activity.launchSetCompanyLocation();
        return;
      }
      // Same steps as the home branch, using the company coordinates and label.
      this.activity.endPoint = new LatLonPoint(Double.parseDouble(MyApplication.userInfo.companyLat), Double.parseDouble(MyApplication.userInfo.companyLng));
      this.activity.endEdit.setText("常去送货点");
      this.activity.endCity = "";
      this.activity.endProvince = "";
      AppUtils.showToast(this.activity, this.activity.getString(R.string.had_set_des_with_company));
    }
  }
}
