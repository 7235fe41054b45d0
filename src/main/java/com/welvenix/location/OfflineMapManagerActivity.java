/*
 * Shows offline map provinces as expandable groups, using one OfflineMapController kept on
 * MyApplication. If no controller exists yet, one is created here from the application context.
 * loadCities builds an index of cities by name across all provinces and one expanded flag per
 * province. The download handler is attached to the controller on resume and detached on pause, so
 * the controller has this screen's handler only while the screen is in the foreground.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.HashMap;
import java.util.List;

public class OfflineMapManagerActivity extends MyActivity{
	
	OfflineMapManager mapManager = null;
	List<OfflineMapProvince> provinces = null;
	/**
	 * Keyed by city name; if two provinces list the same name, the later city replaces the earlier
	 * one.
	 */
	HashMap<String, OfflineMapCity> cities = null;
	int lastRefreshPercent = 0;
	private Handler downloadHandler = null;
	Dialog confirmDialog = null;
	
	/**
	 * One flag per province, in the same order as provinces; sized once in loadCities.
	 */
	boolean[] expanded;
	
	/**
	 * Built during construction, while provinces and cities are still null; onCreate fills them
	 * afterwards.
	 */
	final ExpandableListAdapter listAdapter = new OfflineGroupAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_map);
		
		confirmDialog = AppUtils.createConfirmDialog(this);
		
		if(MyApplication.offlineMapController == null){
			// The controller starts with a null handler; onResume attaches this screen's handler.
			MyApplication.offlineMapController = new OfflineMapController(this.getApplicationContext(), null);
		}
		this.mapManager = MyApplication.offlineMapController.getManager();

		this.loadCities();
		
		this.initList();
	}
	
	protected void createHandler(){
		downloadHandler = new OfflineDownloadHandler(OfflineMapManagerActivity.this);
	}

	protected void loadCities(){
		// The handler is created here so it exists before onResume passes it to the controller.
		this.createHandler();
		
		cities = new HashMap<>();

		//根据省份，获取省内以及下面城市的列表
		provinces = mapManager.getOfflineMapProvinceList();
		int provinces_size = provinces.size();
		expanded = new boolean[provinces_size];
		for(int i=0; i<provinces_size; i++){
			OfflineMapProvince province = provinces.get(i);
			AppUtils.logDebug("offlinemap", "add one province:" + province.getProvinceName());
			List<OfflineMapCity> city_list = province.getCityList();
			int cities_size = city_list.size();
			for(int j=0; j< cities_size; j++){
				cities.put(city_list.get(j).getCity(), city_list.get(j));
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.offlineMapController.setHandler(downloadHandler);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detached so download callbacks stop reaching this screen while it is paused.
		MyApplication.offlineMapController.setHandler(null);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	protected void initList(){
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.expandable_list);
        
        // Hide the default group indicator
        listView.setGroupIndicator(null);
        listView.setAdapter(listAdapter);
        
        listView.setOnGroupCollapseListener(new OfflineGroupCollapseListener(this));
        listView.setOnGroupExpandListener(new OfflineGroupExpandListener(this));
	}
}
