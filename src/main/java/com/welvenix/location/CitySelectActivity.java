/*
 * Builds the province list for city selection from the offline map manager held by MainActivity,
 * drops its last entry, and shows it in an expandable list. The adapter and the expand and
 * collapse listeners all receive this activity. The search box is handed in through a static field
 * that the caller sets before launch and that onDestroy clears.
 */
package com.welvenix.location;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.util.List;

public class CitySelectActivity extends MyActivity {
	
	private OfflineMapManager offlineMapManager = null;
	public static EditText sharedSearchInput = null;
	EditText searchInput = null;
	List<OfflineMapProvince> provinces = null;
	boolean[] expandedFlags;
	final ExpandableListAdapter listAdapter = new CitySelectAdapter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		searchInput = sharedSearchInput;
		offlineMapManager = MainActivity.offlineMapManager;

		loadProvinces();   
		initList();
	}
	
	protected void loadProvinces(){
		// The list must hold at least one entry, because index size-1 is removed. expandedFlags is
		// sized before that removal, so it has one slot more than provinces: 35 entries give 35
		// flags for 34 shown provinces.
		provinces =offlineMapManager.getOfflineMapProvinceList();
		int size = provinces.size();
		expandedFlags = new boolean[size];
		provinces.remove(size-1);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		sharedSearchInput = null;
	}
	
	protected void initList(){
		ExpandableListView elvMain = (ExpandableListView) findViewById(R.id.expandable_list);
		elvMain.setGroupIndicator(null);
		elvMain.setAdapter(listAdapter);
		elvMain.setOnGroupCollapseListener(new CitySelectGroupCollapseListener(this));
		elvMain.setOnGroupExpandListener(new CitySelectGroupExpandListener(this));
	}
	
}
