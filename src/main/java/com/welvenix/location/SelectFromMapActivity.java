/*
 * Shows a map screen for picking a location: it opens centred on the device position when one is
 * known, and it can start with a point passed in the launching intent. onCreate builds the map
 * first, then the restriction searcher, views, dialogs and MapSelectHelper, and finally applies
 * the intent extras. MapSelectHelper owns the selected point: it moves a marker there, draws a
 * straight line from the current location, starts an asynchronous reverse geocode and posts the
 * point to a handler. The restriction check reads that selected point, so a point must be chosen
 * before it runs.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.util.Locale;

/**
 * Map, dialogs and views are all created in onCreate. Every later method assumes onCreate has
 * finished.
 */
public class SelectFromMapActivity extends MyActivity {

	/**
	 * Receives every lifecycle call that a MapView needs forwarded. Each forwarding method checks
	 * it for null first.
	 */
	private TruckRestrictionMap mapHelper = null;
    private MapView mapView = null;
    AMap aMap = null;
    Marker locMarker = null;
    /**
     * Set from the "isnavi" extra and forced to true when the "ischeck" extra is true.
     */
    boolean isNavi = false;
    
    Dialog loadingDialog = null;
    
    /**
     * Shares aMap with the activity. Its selectLatLng is the point that checkXianxing searches
     * around.
     */
    MapSelectHelper selectHelper = null;    //地图选择逻辑类
    RoutePlanPopup routePopup = null;
              
    Dialog checkDialog = null;
    private LinearLayout locAddrLayout = null;
    TextView titleView = null;
    TextView addrView = null;
    TextView distanceView = null;
    Button naviButton = null;
    
    /**
     * Built on the same aMap, with a QueryResultHandler bound to this activity.
     */
    private TruckRestrictionMap.RestrictionSearcher restrictionSearcher = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_from_map);
        
        mapView = (MapView)findViewById(R.id.map);      
                
        mapHelper = new TruckRestrictionMap();
        // The saved state is passed here so the map can restore what onSaveInstanceState stored
        // through saveMapState.
        mapHelper.initMap(this, savedInstanceState, mapView);
                      
        // Taken after initMap so the map is already set up; restrictionSearcher and selectHelper below
        // both need this instance.
        aMap  = mapView.getMap();
                
        routePopup = new RoutePlanPopup();
        routePopup.init(this, R.id.map);
                        
        restrictionSearcher = new TruckRestrictionMap.RestrictionSearcher(aMap, this, new QueryResultHandler(this));
        
        initMyLocationMarker();
        initViews();        
        loadingDialog = AppUtils.createLoadingDialog(this);
               
        checkDialog = AppUtils.createInputDialog(this);        
        
        // Created after loadingDialog, which it shows while geocoding, and before applyExtras,
        // which calls into it.
        selectHelper = new MapSelectHelper();
        // Passing a null adapter leaves the map's default info window in place. The loading dialog
        // is shown on each selection.
        selectHelper.init(this, aMap, null, loadingDialog, new MapInfoUpdateHandler(this));
                                
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras. applyExtras then does nothing,
        // and the map stays on the device location.
        Bundle bundle = intent.getExtras();
        applyExtras(bundle);
    }   
    
    protected void initViews() {        
        locAddrLayout = (LinearLayout)findViewById(R.id.linear_loc_addr);
        // The address panel starts hidden and appears only through showAddrLayout.
        locAddrLayout.setVisibility(View.GONE);
        
        titleView = (TextView)findViewById(R.id.textView_title); 
        addrView = (TextView)findViewById(R.id.textView_addr);        
        distanceView = (TextView)findViewById(R.id.textView_dis);       
		naviButton = (Button)findViewById(R.id.button_navi);
		naviButton.setBackgroundColor(this.getResources().getColor(R.color.bg_color_blue));
		naviButton.setTextColor(this.getResources().getColor(R.color.bg_color_white));
		
		// One listener instance serves the navigation, favourite, close and restriction-check
		// buttons. It must tell them apart by the clicked view.
		SelectMapClickListener btnListener = new SelectMapClickListener(this);
		naviButton.setOnClickListener(btnListener);
		
		Button btn = (Button)findViewById(R.id.button_shoucang);
		btn.setOnClickListener(btnListener);
		btn.setBackgroundColor(this.getResources().getColor(R.color.bg_color_blue));
		btn.setTextColor(this.getResources().getColor(R.color.bg_color_white));
				      
		findViewById(R.id.button_close).setOnClickListener(btnListener);    
		
		// btn is reused for the fourth button. The favourite button already kept its listener and
		// colours, so reassigning the variable changes nothing for it.
		btn = (Button)findViewById(R.id.button_check_xianxing);
		btn.setOnClickListener(btnListener);    
		btn.setBackgroundColor(this.getResources().getColor(R.color.bg_color_blue));
		btn.setTextColor(this.getResources().getColor(R.color.bg_color_white));    
    }
    
    protected void showAddrLayout() {
    	locAddrLayout.setVisibility(View.VISIBLE);
    }
    
    protected void hideAddrLayout() {
    	locAddrLayout.setVisibility(View.GONE);
    }
    
    /**
     * Requires selectHelper.selectLatLng to be set, as setSelected does. The loading dialog stays
     * up while restrictionSearcher searches near that point.
     */
    protected void checkXianxing() {
	    AppUtils.showLoadingDialog(loadingDialog, this, getString(R.string.checking_xianxing), true, false);
	    LatLonPoint point = new LatLonPoint(
	    		selectHelper.selectLatLng.latitude, selectHelper.selectLatLng.longitude);
		restrictionSearcher.searchNearby(this, point, false);
	}
    
    protected void initMyLocationMarker() {
    	// Runs only when a location is already known at creation. With no fix there is no marker,
    	// accuracy circle or camera move.
    	LocationInfo loc = MyLocationManager.getInstance().getLocation();
        if (loc != null) {     
	        MarkerOptions markerOptions = new MarkerOptions(); 
	        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker0));
	        locMarker = aMap.addMarker(markerOptions);
	        // The 0.5/0.5 anchor centres the icon on the point, and the flat flag lays it on the
	        // map plane.
	        locMarker.setAnchor(0.5f, 0.5f);
	        LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
	        locMarker.setPosition(latLng);
	        locMarker.setFlat(true);
	        mapHelper.setCompassPosition(latLng);
	        mapHelper.drawAccuracyCircle(latLng, loc.getAccuracy());
	        // In onCreate this runs before applyExtras, so when extras are present the selectAt
	        // camera move that follows wins.
	        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
	        
	        ImageView imageView = (ImageView)findViewById(R.id.imageView_get_myloc);
	        // The locate button gets its listener only in this branch.
	        imageView.setOnClickListener(new LocateClickListener(this));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result code 4 is passed back to the caller, and it also closes this screen. Every
    	// other result is ignored.
    	if (resultCode == 4) {
    		this.setResult(resultCode, data);
    		this.finish();
    	}
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapHelper != null) {
            mapHelper.pauseMap();
        }
        // Dialogs are dismissed on every pause. Their references are dropped only when the
        // activity is finishing, so a plain pause and resume can reuse them.
        AppUtils.dismissDialog(loadingDialog);
        AppUtils.dismissDialog(checkDialog);
        if (this.isFinishing()) {
        	loadingDialog = null;
        	checkDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapHelper != null) {
            mapHelper.resumeMap();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapHelper != null) {
            mapHelper.destroyMap();
        }
    }
        
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the savedInstanceState passed to initMap in onCreate.
        if (mapHelper != null) {
        	mapHelper.saveMapState(outState);
        }
    }
    
    /**
     * Example: lat 39.9, lng 116.4, ischeck true and a restriction code of 0 first selects that
     * point, then forces isNavi to true and calls checkXianxing. If lat or lng is missing,
     * Bundle.getDouble returns 0.0, so the point 0,0 is selected.
     */
    protected void applyExtras(Bundle extras) {
    	if (extras != null) {
    		double lat = extras.getDouble("lat");
    		double lng = extras.getDouble("lng");
    		isNavi = extras.getBoolean("isnavi");
    		
    		// The what value 0 is passed unchanged to MapInfoUpdateHandler in the posted message.
    		selectHelper.selectAt(new LatLng(lat, lng), 0);
    		
        	// Runs after selectAt, so checkXianxing finds selectLatLng already set.
        	if (extras.getBoolean("ischeck")) {
				isNavi = true;       		
	        	String city = extras.getString("city");
	        	String prov = extras.getString("province");
	    		// A nonzero code shows a timed tip built from the city name instead of searching.
	    		if (NaviRouteManager.getRestrictionCode(city, prov, "", "") != 0) {
	        		String msg = String.format(Locale.CHINA, getString(R.string.check_xianxing_no_data), city);
	        		AppUtils.showTimedTipsDialog(checkDialog, this, msg, false, 0);
	        	}
	        	else {
	        		checkXianxing();
	        	}
        	}
    	}
    }
    
    
    /**
     * Wraps a GeocodeSearch whose listener gets this helper, so results come back through the
     * listener rather than as a return value.
     */
    public static class GeocodeHelper {
        Handler callback = null;	// 结果回调
        private Context context = null;
        private GeocodeSearch geocoder = null;  // 地理编码服务对象
        
        public GeocodeHelper(Context cxt) {
        	context = cxt;
        	initGeocoder();
        }
    	
        private void initGeocoder() {
        	geocoder = new GeocodeSearch(context);
        	geocoder.setOnGeocodeSearchListener(new RegeocodeListener(this));
        }
    	
        public void reverseGeocode(LatLng latLng, Handler handler) {
        	// Each call replaces the stored handler. When several queries overlap, all of them
        	// report to the most recent handler.
        	callback = handler;
    		LatLonPoint pt = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Searches within 10 metres of the point, and the point is given in AMap's own
            // coordinate type.
            RegeocodeQuery query = new RegeocodeQuery(pt, 10f, "autonavi");
            geocoder.getFromLocationAsyn(query);
        }
    }
    
    
    /**
     * Call init before any other method, because selecting, geocoding and the listeners all use
     * the map and geocoder it sets.
     */
    public static class MapSelectHelper {
    	// 点击地图选择位置
    	private AMap aMap = null;
    	private Context context = null;
    	private GeocodeSearch geocodeSearch = null;
        Marker selectMarker = null;  // 选择地图位置的标记
        Dialog dialog = null;
        public LatLng selectLatLng = null;    //选择地图位置坐标点
        public TextView addrView = null;
        /**
         * Holds the description from the last setSelected call. selectAt passes an empty string,
         * so this default lasts only until the first selection.
         */
        public String roadName = "无名道路";
        public String city = "";
        public String province = "";
        public String township = "";
        public RegeocodeAddress regeocodeAddress = null;
        public Polyline routeLine = null;
        
        private AMap.InfoWindowAdapter infoWindowAdapter = null;
    	Handler handler = null;
        
    	public void init(Context cxt, AMap map, AMap.InfoWindowAdapter winAdapt, Dialog dlg, Handler resultHandler) {
    		aMap = map;
    		dialog = dlg;
    		handler = resultHandler;
    		infoWindowAdapter = winAdapt;
    		context = cxt;
    		// The adapter is installed only when one is supplied. Otherwise the map's current
    		// adapter is left as it is.
    		if (infoWindowAdapter != null) {
    			aMap.setInfoWindowAdapter(infoWindowAdapter);
    		}
    		initMapListeners();
    		initGeocoder();
        }
    	
        /**
         * Hides the marker instead of removing it, so setSelected can reuse it. The route line is
         * removed from the map.
         */
        public void clearSelection() {
        	if (selectMarker != null) {
        		selectMarker.setVisible(false);
        	}
        	if (routeLine != null) {
        		routeLine.remove();
        	}
        }
        
        protected void initGeocoder() {        	
        	geocodeSearch = new GeocodeSearch(context);
        	geocodeSearch.setOnGeocodeSearchListener(new RegeocodeSearchListener(this));
        }
        
        /**
         * Sends the query and returns at once. RegeocodeSearchListener receives the result later.
         */
        protected void reverseGeocode(LatLng latLng) {
    		LatLonPoint pt = new LatLonPoint(latLng.latitude, latLng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(pt, 10f, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
        
        protected void initMapListeners() {
            // 地图事件监听器
        	aMap.setOnMapClickListener(new MapSelectClickListener(this));
        	aMap.setOnMapLongClickListener(new MapSelectLongClickListener(this));
        	aMap.setOnMapTouchListener(new MapSelectTouchListener(this));
        }
        
        /**
         * The marker, line and camera update at once, but the address arrives later from the
         * geocoder.
         */
        void selectAt(LatLng latLng, int what) {
        	setSelected(latLng, "", false);
        	if (dialog != null) {
        		AppUtils.showLoadingDialog(dialog, context, "", false, false);
        	}
	        reverseGeocode(latLng);
	        
	        // The handler gets the point straight away, before the reverse-geocode result exists.
	        postMessage(latLng, what);
        }
        
        /**
         * Does nothing when no handler was given to init.
         */
        void postMessage(Object obj, int what) {
	        if (handler != null) {
				Message msg = new Message();		
				msg.what = what;
				msg.obj = obj;		
				handler.sendMessage(msg);
	        }
        }

        /**
         * Recognises the selection marker by the "select" tag that setSelected puts on it. Any
         * other marker, or one with no object, gives false.
         */
        public boolean isSelectMarker(Marker marker) {
        	Object obj = marker.getObject();
        	if (obj != null && obj.toString().equals("select")) {
        		return true;
        	}
        	return false;
        }
        
        // 选定位置
        public void setSelected(LatLng latLng, String desc, boolean isSelected) {
            // The marker is created on first use and reused after that.
            if (selectMarker == null) {
            	createSelectMarker();
            }
            roadName = desc;
            selectMarker.setPosition(latLng);
            selectMarker.setVisible(true);
            selectMarker.setObject("select");
            // changeLatLng only re-centres the map; the zoom level stays as it is.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            selectLatLng = latLng;
            
            // The previous line is removed first, so at most one selection line is on the map.
            if (routeLine != null) {
            	routeLine.remove();
            }
            {
            	// The line is drawn only when the device location is known: a 5-pixel red straight
            	// line from that location to the chosen point.
            	LocationInfo loc = MyLocationManager.getInstance().getLocation();
            	if (loc != null) {
                	PolylineOptions polylineOptions = new PolylineOptions();
        	        polylineOptions.width(5).color(Color.RED);
        	        polylineOptions.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
        	        polylineOptions.add(latLng);
        			routeLine = aMap.addPolyline(polylineOptions);
            	}        	
            }
        }
                              
        protected void createSelectMarker() {
	        MarkerOptions markerOptions = new MarkerOptions(); 
	        // Hue 240 on the colour wheel gives a blue default marker.
	        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(240.0f));
	        selectMarker = aMap.addMarker(markerOptions);
        }
    }
        
}
