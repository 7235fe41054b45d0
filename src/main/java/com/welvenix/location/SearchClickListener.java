/*
 * Handles taps on the search screen's home and company shortcuts. The set icons always open the
 * location picker. The address text or label opens the picker when no address is saved. Otherwise
 * it plans a route from the current location to the saved coordinates through routeDrawer. The
 * home and company branches differ only in which saved fields they read.
 */
package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;

class SearchClickListener implements OnClickListener {

	final SearchActivity activity;
	
	SearchClickListener(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
    	int id = v.getId();
    	if(R.id.imageView_set_home == id){
    		activity.pickHomeLocation();
    	} else if(R.id.imageView_set_company == id){
    		activity.pickCompanyLocation();
    	} else if(id == R.id.textView_home_addr || id == R.id.textViewHome){
    		AppUtils.hideKeyboard(activity);
    		if(MyApplication.userInfo.homeAddress==null || MyApplication.userInfo.homeAddress.equals("")){
    			activity.pickHomeLocation();
    		} else {
    			// 规划路线
    			LocationInfo loc = MyLocationManager.getInstance().getLocation();
    			// A null current location ends the tap with a toast, so setEndpoints never
    			// receives a missing start point.
    			if(loc == null){
					AppUtils.showToast(activity, activity.getString(R.string.cannot_get_loc), 
							Toast.LENGTH_SHORT);
					return;
				}
    			LatLonPoint startPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
    			// parseDouble throws if homeLat or homeLng is not numeric, even when homeAddress is
    			// set.
    			LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(MyApplication.userInfo.homeLat), 
    					Double.parseDouble(MyApplication.userInfo.homeLng));
    			// The endpoints are set before togglePopup, so the popup works with the route from
    			// this tap.
    			activity.routeDrawer.setEndpoints(startPoint, endPoint);
    			activity.routeDrawer.togglePopup();
    			
    		}
    	} else if(id == R.id.textView_company_addr || id == R.id.textViewCompany){
    		AppUtils.hideKeyboard(activity);
    		if(MyApplication.userInfo.companyAddress==null || MyApplication.userInfo.companyAddress.equals("")){
    			activity.pickCompanyLocation();
    		} else {
    			// 规划路线
    			LocationInfo loc = MyLocationManager.getInstance().getLocation();
    			// The same early return as for home: without a current location no route is set.
    			if(loc == null){
    				AppUtils.showToast(activity, activity.getString(R.string.cannot_get_loc), 
    						Toast.LENGTH_SHORT);
    				return;
    			}
    			LatLonPoint startPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
    			// parseDouble throws if companyLat or companyLng is not numeric, even when
    			// companyAddress is set.
    			LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(MyApplication.userInfo.companyLat), 
    					Double.parseDouble(MyApplication.userInfo.companyLng));
    			activity.routeDrawer.setEndpoints(startPoint, endPoint);
    			activity.routeDrawer.togglePopup();
    		}
    	}
	}

}
