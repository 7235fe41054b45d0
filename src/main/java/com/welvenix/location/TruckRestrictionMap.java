/*
 * Wraps an AMap MapView that shows truck restrictions. initMap builds the map and adds a hidden,
 * flat compass marker that CameraRotationListener turns. Cloud items become a translucent polygon
 * and a titled marker; showRestrictionItem tracks these for clearPolygons and isInPolygon.
 * RestrictionSearcher sends a filtered nearby cloud search and keeps its own overlay lists. The
 * static applies methods use item fields and the user data in MyApplication.userInfo to decide
 * whether an item restricts that vehicle. initMap must run before any other instance method, since
 * they use the map, lists and compass it creates.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TruckRestrictionMap {

	private AMap map = null;
	private MapView mapView = null;
	private Marker locationMarker = null;
	/**
	 * Package-visible so CameraRotationListener can rotate it on camera changes.
	 */
	Marker  compassMarker = null;
	/**
	 * Stays empty until showLocationMarker first creates the location marker.
	 */
	private String locationMarkerId = "";
	/**
	 * Both lists stay null until initMap, and only showRestrictionItem adds to them.
	 */
	private List<Polygon> polygons = null;
	private List<Marker> markers = null;
	private Circle accuracyCircle = null;
	/**
	 * Optional; CameraRotationListener forwards camera events to it when set.
	 */
	protected AMap.OnCameraChangeListener cameraChangeListener = null;
	
	public void initMap(Context context, Bundle savedInstanceState, MapView mapView)
	{
		// Runs before mapView.onCreate so the offline directory is set before the map is built.
		setOfflineMapDir(context);
        polygons = new ArrayList<Polygon>();
        markers = new ArrayList<Marker>();
		this.mapView = mapView;
        this.mapView.onCreate(savedInstanceState);
        this.map = this.mapView.getMap(); 
        
        map.setOnMarkerClickListener(new MarkerClickListener(this));
        map.moveCamera(CameraUpdateFactory.zoomTo(16)); 
        UiSettings settings = map.getUiSettings();
        settings.setCompassEnabled(true);
        settings.setLogoPosition(-10);
        settings.setZoomPosition(0);
        // Users cannot tilt the map; the 45-degree tilt is only set in code, here and in
        // showLocationMarker.
        settings.setTiltGesturesEnabled(false);
        settings.setScaleControlsEnabled(true); 
        map.moveCamera(CameraUpdateFactory.changeTilt(45)); 
        // The compass must exist before the camera listener is registered, because the listener
        // rotates it on every change.
        addCompassMarker();
        setCompassPosition(map.getCameraPosition().target);
        
        map.setOnCameraChangeListener(new CameraRotationListener(this));
	}
	
	/**
	 * Replaces any earlier compass. Its z-index of -9 places it below the location marker's -1,
	 * and it stays hidden until setCompassVisible(true).
	 */
	protected void addCompassMarker() {
		if (compassMarker != null) {
            compassMarker.remove();
            compassMarker = null;
        }
		MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.luopan));
        options.anchor(0.5f, 0.5f);
        compassMarker = map.addMarker(options);
        compassMarker.setZIndex(-9);
        compassMarker.setFlat(true);
        compassMarker.setVisible(false);
	}
	
	protected void setCompassPosition(LatLng latLng) {
		compassMarker.setPosition(latLng);
	}
	
	public void setCompassVisible(boolean visibility)
	{
		compassMarker.setVisible(visibility);
	}

    public void setCameraChangeListener(AMap.OnCameraChangeListener cameraListener)
    {
    	cameraChangeListener = cameraListener;
    }
	
	/**
	 * An empty path leaves MapsInitializer.sdcardDir at its default.
	 */
	private void setOfflineMapDir(Context context)
	{
		//离线地图包文件存储在sd卡中，设置存储路径
		String mapDir = AppUtils.getSdCardMapPath(); //注：离线地图功能需要sd卡支持
    	if(!mapDir.equals(""))
    	{
    		AppUtils.logDebug("offlinemap", "mapdir=" + mapDir);
    		MapsInitializer.sdcardDir=mapDir;
    	}
	}
	
	public String getLocationMarkerId()
	{
		return locationMarkerId;
	}
	
	public void drawAccuracyCircle(LatLng center, double accuracy)
	{
		// The radius is capped at 300. Below 30 the circle is hidden but still moved: accuracy 25
		// hides it, while 800 shows it at radius 300.
		accuracy = Math.min(300, accuracy);
		// Created once and then reused, so repeated fixes move one circle instead of adding new
		// ones.
		if(accuracyCircle == null)
		{
			// Fill and stroke share one colour; 0x88 makes the fill translucent and 0xff keeps the
			// border opaque.
			CircleOptions options = new CircleOptions().center(center)  
					.fillColor(0x88368ee0)  
					.strokeColor(0xff368ee0)  
					.strokeWidth(2)  
					.radius(accuracy);  
			accuracyCircle = map.addCircle(options);
		}
		else
		{
			accuracyCircle.setCenter(center);  
			accuracyCircle.setRadius(accuracy);
		}
		
		if(accuracy < 30)
			accuracyCircle.setVisible(false);
		else
			accuracyCircle.setVisible(true);
	}
	
	/**
	 * 将周边检索结果显示在地图中
	 * @param cloudItem 周边检索结果数据
	 */
	public void showRestrictionItem(CloudItem cloudItem)
	{
		drawRestrictionItem(map, cloudItem, polygons, markers);
	}
	
	public void clearPolygons()
	{
		// Only polygons and labels drawn through showRestrictionItem are tracked here;
		// showItemOnMap passes no list, so its overlays are not removed by this.
		int count = polygons.size();
        // The lists are replaced rather than cleared, so they start empty again after every
        // overlay is removed from the map.
        for(int i = 0; i < count; ++i)
        {
            polygons.get(i).remove();
        }
        polygons = new ArrayList<Polygon>();
        for(int i = 0; i < markers.size(); ++i)
        {
            markers.get(i).remove();
        }
        markers = new ArrayList<Marker>();
	}
	
	/**
	 * Checks only the polygons tracked by showRestrictionItem; returns false when none are drawn.
	 */
	public boolean isInPolygon(LatLng latlon)
    {
        int count = polygons.size();
        for(int i = 0; i < count; ++i)
        {
            if(polygons.get(i).contains(latlon))
            	return true;
        }
        return false;
    }
	
	/**
	 * 将周边检索结果显示在地图中
	 * @param map 高德地图对象
	 * @param cloudItem 周边检索结果数据
	 */
    public static void showItemOnMap(AMap map, CloudItem cloudItem)
    {
    	drawRestrictionItem(map, cloudItem, null, null);
    }
    
	/**
	 * 将周边检索结果显示在地图中
	 * @param map 高德地图对象
	 * @param cloudItem 周边检索结果数据
	 */
    public static void drawRestrictionItem(AMap map, CloudItem cloudItem, List<Polygon> polygons, List<Marker> markers)
    {
        HashMap<String, String> custmap = cloudItem.getCustomfield();
        String area = custmap.get("quyu");
        double otherWeight = Double.parseDouble(custmap.get("other_weight"));
        double weight = Double.parseDouble(custmap.get("weight"));
        double height = Double.parseDouble(custmap.get("height"));
        double width = Double.parseDouble(custmap.get("width"));
        double length = Double.parseDouble(custmap.get("length"));
        String weightInfo = "限行车辆:";
        
        // A dimension below 500 counts as a limit. If any is set, only dimensions are listed:
        // height 4.5 with width and length 600 gives " 限高:4.5米(含)以上". The weight and danger text
        // is used only when all three are 500 or more.
        if(height < 500 || width < 500 || length < 500)
        {
		    if(height < 500)
	        	weightInfo = weightInfo + " 限高:" + height + "米(含)以上";
		    if(width < 500)
		    	weightInfo = weightInfo + " 限宽:" + width + "米(含)以上";
		    if(length < 500)
			    weightInfo = weightInfo + " 限长:" + length + "米(含)以上";
        }
        else
        {
        	// danger is parsed only in this branch, so size-limited items need no numeric danger
        	// field here.
        	int danger = Integer.parseInt(custmap.get("danger"));
        	String carType = "";
        	// otherWeight is shown as total mass and weight as rated load. For example,
        	// otherWeight 20, weight 0 and danger 1 give " \n总质量20.00吨(含)以上的危险品运输车".
        	if(otherWeight <= 0 && weight <= 0)
        	{
        		// With neither weight set, any non-zero danger means dangerous-goods vehicles. In
        		// the weight branches, the suffix is added only when danger is exactly 1.
        		if(danger == 0)
        			carType = " \n所有货车";
        		else
                	carType = " \n所有危险品运输车";
            }
            else if(otherWeight > 0 && weight <= 0)
            {
            	// Locale.CHINA fixes a dot as the decimal separator whatever the device locale.
            	String totalWeight = String.format(Locale.CHINA, "%.2f", otherWeight);
            	carType = " \n总质量" + totalWeight + "吨(含)以上";
                if(danger == 1)
                	carType += "的危险品运输车";
            }
            else if(weight > 0 && otherWeight <= 0)
            {
            	String loadWeight = String.format(Locale.CHINA, "%.2f", weight);
            	carType = " \n核定载质量" + loadWeight + "吨(含)以上";
                if(danger == 1)
                	carType += "的危险品运输车";
            }
            else
            {
                String loadWeight = String.format(Locale.CHINA, "%.2f", weight);
                String totalWeight = String.format(Locale.CHINA, "%.2f", otherWeight);
                carType = " \n核定载质量" + loadWeight + "吨(含)以上或总质量" + totalWeight + "吨(含)以上";
                if(danger == 1)
                	carType += "的危险品运输车";
            }
            weightInfo = weightInfo + carType;
        }

        String markerTitle = " \n限行时间 " + custmap.get("limit_time");
        markerTitle = weightInfo + markerTitle;
        // Items with an empty quyu draw nothing, but their numeric fields have already been parsed
        // above.
        if(!area.equals(""))
        {
        	// quyu holds "lon,lat" pairs separated by ';'. Longitude comes first, so
        	// "116.40,39.90" becomes LatLng(39.90, 116.40).
        	String[] points = area.split(";");

        	PolygonOptions options = new PolygonOptions().fillColor(0x33ff0000).strokeColor(0x33ff0000).strokeWidth(1);
        	List<LatLng> latLngs = new ArrayList<LatLng>();
            for(int i = 0; i < points.length; ++i)
            {               
				String[] lonandlat = points[i].split(",");
            	LatLng latLng = new LatLng(Double.parseDouble(lonandlat[1]),Double.parseDouble(lonandlat[0]));
            	latLngs.add(latLng);
            }
            options.addAll(latLngs);
            Polygon polygon = map.addPolygon(options);
            polygon.setVisible(true);
            // The lists are null when called from showItemOnMap, and then the overlays are not
            // tracked.
            if(polygons != null)
        	   polygons.add(polygon);

            // The label sits on the item's own cloud point, not inside the polygon's outline, and
            // carries the restriction text as its title.
            Marker marker = addLabelMarker(map, new LatLng(cloudItem.getLatLonPoint().getLatitude(), 
                    cloudItem.getLatLonPoint().getLongitude()), markerTitle);
            if(markers != null)
            	markers.add(marker);
        }
    }
	
	/**
	 * 在地图上添加marker
	 * @param latlng	marker位置坐标
	 * @param title		marker显示内容
	 */
	private static Marker addLabelMarker(AMap map, LatLng latlng, String title)
	{
        MarkerOptions options = new MarkerOptions();
        // Hue 0 gives the default pin its tint; the title appears in the pin's info window.
        options.icon(BitmapDescriptorFactory.defaultMarker(0));
        
        Marker marker = map.addMarker(options);
        marker.setPosition(latlng);
        marker.setTitle(title);
        return marker;
	}
	
	public void showLocationMarker(LatLng ll, boolean moveCamera)
	{
		// Created lazily on the first call. Its id is kept for getLocationMarkerId, and its
		// z-index of -1 keeps it above the compass.
		if(locationMarker == null)
        {
			MarkerOptions options = new MarkerOptions();
	        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker0));
	        options.anchor(0.5f, 0.5f);
			locationMarker = map.addMarker(options);
			locationMarkerId = locationMarker.getId();
			locationMarker.setFlat(true);
			locationMarker.setZIndex(-1);
        }
		
        locationMarker.setPosition(ll);
        // The compass follows the location fix, not the camera target it got in initMap.
        setCompassPosition(ll);
        if(moveCamera)
        {
            locationMarker.showInfoWindow();
            // Recentring and then reapplying tilt 45 keeps the same view angle after each jump.
            map.moveCamera(CameraUpdateFactory.changeLatLng(ll));
            map.moveCamera(CameraUpdateFactory.changeTilt(45));
        }
        else
        {
        	locationMarker.hideInfoWindow();
        }
	}
	
	/**
	 * The MapView needs these lifecycle calls forwarded from the hosting screen's matching
	 * callbacks.
	 */
	public void pauseMap()
	{
		mapView.onPause();
	}
	
	public void resumeMap()
	{
		mapView.onResume();
	}
	
	public void destroyMap()
	{
		mapView.onDestroy();
	}
	
	protected void saveMapState(Bundle outState)
	{
		mapView.onSaveInstanceState(outState);
	}
	
	/**
	 * Keeps its own markers and polygons, separate from TruckRestrictionMap's lists. clearOverlays
	 * and isInPolygons act only on this instance's lists.
	 */
	public static class RestrictionSearcher
	{
		AMap map = null;
		List<Marker> markers = null;
		List<Polygon> polygons = null;
		private CloudSearchHelper cloudSearcher = null;
		Handler handler = null;
		boolean searchAll = true;
		
		public RestrictionSearcher(AMap map, Context context, Handler handler)
		{
			this.map = map;
			this.handler = handler;
			markers = new ArrayList<Marker>();
			polygons = new ArrayList<Polygon>();
			cloudSearcher = new CloudSearchHelper();
			cloudSearcher.init(context, new CloudResultHandler(this));
		}
		
		/**
		 * 清除markers和polygons覆盖物
		 */
	    final void clearOverlays()
	    {
	        int count = markers.size();
	        for(int i = 0; i < count; ++i)
	        {
	            markers.get(i).remove();
	        }
	        
	        count = polygons.size();
	        for(int i = 0; i < count; ++i)
	        {
	            polygons.get(i).remove();
	        }
	        
	        markers = new ArrayList<Marker>();
	        polygons = new ArrayList<Polygon>();
	    }
		
		public boolean isInPolygons(LatLng latlon)
	    {
	        int count = polygons.size();
	        for(int i = 0; i < count; ++i)
	        {
	            if(polygons.get(i).contains(latlon))
	            	return true;
	        }
	        return false;
	    }
		
		public void searchNearby(Context context, LatLonPoint latlng, boolean searchAll)
		{
			// searchAll is recorded even when latlng is null and no search is sent.
			this.searchAll = searchAll;
	        if(latlng == null)
	        	return;
	    
	        // Searches within a 30000-metre radius of latlng. Only page 0, with up to 100 items,
	        // is requested.
	        CloudSearch.SearchBound bound = new CloudSearch.SearchBound(latlng, 30000); 
            try
            {
	            CloudSearch.Query query = new CloudSearch.Query(MyApplication.userInfo.tabId, "", bound);
	            query.setPageNum(0);
	            query.setPageSize(100);
	            // Keeps items whose weight lies between 0 and the user's carLoadWeight and whose
	            // other_weight lies between 0 and carLoad. checkCarNumAndLoad pairs these same
	            // fields.
	            query.addFilterNum("weight", "0", MyApplication.userInfo.carLoadWeight);
	            query.addFilterNum("other_weight", "0", MyApplication.userInfo.carLoad);
	            
	            int localType = AppUtils.getWeightMode();
	            // The point_type range always includes 1. Weight mode 0 gives 0..1, and mode 3
	            // gives 1..3.
	            if(localType < 1)
	            {
	            	query.addFilterNum("point_type", String.valueOf(localType), "1");
	            }
	            else
	            {
	            	query.addFilterNum("point_type", "1", String.valueOf(localType));
	            }
	            
	            AppUtils.logDebug("query", query.getFilterNumString());
                cloudSearcher.search(query);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
	    }
	}
	
	public static boolean appliesNow(CloudItem item)
	{
		// Uses the device's current hour and minute in the default time zone.
		Date date = new Date();
    	Calendar cal = Calendar.getInstance(); 
    	cal.setTime(date);
    	int hour = cal.get(Calendar.HOUR_OF_DAY);
    	int min = cal.get(Calendar.MINUTE);
    	
    	return appliesAtTime(item, hour, min);
	}
	
	public static boolean appliesIgnoringTime(CloudItem item)
	{
		// The 0,0 time is ignored because checktime is false. Weekday and time window are skipped,
		// but the deadline is still checked.
		return restrictionApplies(item, 0 , 0, false);
	}
	
	public static boolean appliesAtTime(CloudItem item, int hour, int min)
	{
		return restrictionApplies(item, hour , min, true);
	}
	
	/**
	 * Returns true when the item restricts the user's vehicle. The deadline and weekday always use
	 * today's date, even when hour and minute are given.
	 */
	public static boolean restrictionApplies(CloudItem item, int hour, int minute, boolean checktime)
	{
        AppUtils.logDebug("check cloudItem", "hour=" + hour + " min = " + minute);
		boolean addOneItem = true;
		HashMap<String, String> custmap = item.getCustomfield();
		// If the vehicle reaches any size limit, the item applies at once, with no danger, load,
		// date or time checks.
		if(fitsUnderSizeLimits(custmap.get("length"), custmap.get("height"), custmap.get("width")))
		{
			if(isExemptFromDangerRule(custmap.get("danger")))
			{
				AppUtils.logDebug("item", "check is Danger false");
				addOneItem = false;
			}
			else
			{
				// local_type is parsed only on this path, after the size and danger checks pass.
				int localType = Integer.parseInt(custmap.get("local_type"));
				if(checkCarNumAndLoad(custmap.get("car_sheng"), custmap.get("car_letter"), custmap.get("weight"), custmap.get("other_weight"), localType))
				{
					addOneItem = false;
				}
				else
				{
					Date date = new Date();
			    	Calendar cal = Calendar.getInstance(); 
			    	cal.setTime(date);
	
			    	if(isAfterDeadline(custmap.get("deadline"), cal))
			    	{
			    		addOneItem = false;
			    	} 
			    	else if(checktime)
			    	{
			    		// Checked in order: a listed weekday first, then a time window. Either
			    		// miss drops the item.
			    		if(isOutsideLimitDays(custmap.get("limit_day"), cal))
				    	{
				    		addOneItem = false;
				    	}
				    	else if(isOutsideLimitTime(custmap.get("limit_time"), hour, minute))
				    	{
				    		addOneItem = false;
				    	}
			    	}
			    	
			    	if(addOneItem)
					{
						AppUtils.logDebug("item", " add one tiem:" + item.getTitle());
					}
			
				}	
			}
		}
		else
		{
			AppUtils.logDebug("item", "checkLengthHeightWidth true");
		}
		return addOneItem;
	}
	
	/**
	 * Each item limit must be strictly greater than the vehicle's dimension. A height limit of 4.5
	 * with a car height of 4.5 fails, so the item applies.
	 */
	private static boolean fitsUnderSizeLimits(String length, String height, String width)
	{
		boolean ok = false;
    	double limitlength = Double.parseDouble(length);
    	double limitheight = Double.parseDouble(height);
    	double limitwidth = Double.parseDouble(width);
    	
    	if(limitlength > Double.parseDouble(MyApplication.userInfo.carLength) && limitheight > Double.parseDouble(MyApplication.userInfo.carHeight)
        		&& limitwidth > Double.parseDouble(MyApplication.userInfo.carWidth))
    	{
    		ok = true;
    	}
		return ok;
	}
	
	private static boolean isExemptFromDangerRule(String danger) 
	{
		
		int limitDanger = Integer.parseInt(danger);

    	// True only for items flagged 1 when the user's carFunction text lacks "危险".
    	if(1 == limitDanger && !MyApplication.userInfo.carFunction.contains("危险"))
    		return true;
    	else
    		return false;
	}
	
	/**
	 * A color containing "2" is tested first, so "1;2" follows the "2" rule. Any color with
	 * neither digit passes.
	 */
	private static boolean checkPlateColor(String color) 
	{
		boolean ok = false;
		
		if(color.contains("2"))
        {
       	    if(MyApplication.userInfo.greenColorName.contains("无"))
       	    	ok = false;
       	    else
       	    	ok = true;
       	}
       	else if(color.contains("1"))
       	{
       	    if(MyApplication.userInfo.greenColorName.contains("绿"))
       		    ok = true;
       	    else
       		    ok = false;
       	}
		else
			ok = true;

		return ok;
	}
	
	static boolean isAfterDeadline(String deadline, Calendar cal)
    {
		int year = cal.get(Calendar.YEAR);  
    	// Calendar.MONTH counts from 0, hence the +1.
    	int month = cal.get(Calendar.MONTH) + 1;
    	int day = cal.get(Calendar.DATE);

        // Compared as numbers, so "2026-9-30" and "2026-09-30" are the same "year-month-day".
        String[] last = deadline.split("-");
        // Encodes both dates as yyyymmdd integers. On the deadline day itself the result is false,
        // so the item still applies that day.
        if(year * 10000 + month * 100 + day > Integer.parseInt(last[0]) * 10000
        		+ Integer.parseInt(last[1]) * 100 + Integer.parseInt(last[2]))
            return true;
        else
            return false;
    }
	
	//check car number and user local type, if return true, don't add the item, otherwise add the item.
	private static boolean checkCarNumAndLoad(String carprovince, String carletter, String weight, String otherWeight, int localType)
	{
		AppUtils.logDebug("checkCarNumAndWeight", "checkCarNumAndWeight num:" + carprovince + carletter 
				 + " user num:" + MyApplication.userInfo.carProvince + MyApplication.userInfo.carLetter
				 + " loacltype:" + localType + " check weight=" + weight + " otherweight=" + otherWeight
				 + " user zaizhong=" + MyApplication.userInfo.carLoad
				 + " user hz=" + MyApplication.userInfo.carLoadWeight);
		// Starts true, so a vehicle that does not reach the load limits makes the item be skipped.
		boolean ok = true;
		
		boolean loadResult = false;
		double userLoad = Double.parseDouble(MyApplication.userInfo.carLoad);
    	double userLoadWeight = Double.parseDouble(MyApplication.userInfo.carLoadWeight);

    	double limitWeight = Double.parseDouble(weight);
    	double limitOtherWeight = Double.parseDouble(otherWeight);
    	// When both limits exceed 0.01, meeting either one counts as loaded. Otherwise both must
    	// be met, and a zero limit is met by any non-negative load. Example: weight 10,
    	// other_weight 0 and userLoadWeight 12 give loaded.
    	if((limitWeight > 0.01 && limitOtherWeight > 0.01) &&
    			(userLoad >= limitOtherWeight || userLoadWeight >= limitWeight))
    	{
    	    loadResult = true;
    	}
    	else if((limitWeight > 0.01 && limitOtherWeight > 0.01) )
    	{
    		loadResult = false;
    	}
    	else if(userLoad >= limitOtherWeight && userLoadWeight >= limitWeight)
       	{
       	    loadResult = true;
       	}
    	
		if(loadResult)
		{
			//check city local type
	    	boolean isEqual = matchCarNumber(carprovince, carletter);
	    	// For a loaded vehicle, the item is skipped when localType is 2 and the plate matches,
	    	// or when localType is 0 and it does not. In every other case the item applies.
	    	if((localType == 2)&&(isEqual))
	    		ok = true;
	    	else if((localType == 0)&&(!isEqual))
	    		ok = true;
	    	else
	    	    ok = false;
		}
    	
    	return ok;
	}

    /**
     * 判断车牌省份和城市是否与用户输入的省份和城市相符
     * @param province 车牌省份
     * @param letter 车牌城市
     * @return 是否相符
     */
    private static boolean matchCarNumber(String province, String letter)
    {
        // An empty city letter matches any city within the province.
        return (province.contains(MyApplication.userInfo.carProvince) && (letter.equals("") || letter.contains(MyApplication.userInfo.carLetter)));
    }
	
	private static boolean isOutsideLimitDays(String limitday, Calendar cal)
	{
		boolean isallow = true;
		String[] restricDay = limitday.split(";");
    	// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping 0 to 7 gives
    	// Monday=1 through Sunday=7, so on Sunday limit_day "6;7" matches.
    	int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
    	if(day == 0)
    		day = 7;
    	for(int z = 0; z < restricDay.length; ++z)
        {
    		// Exact string match, so entries with spaces or leading zeros never match.
    		if(restricDay[z].equals(""+day))
    		{
    			isallow = false;
    			break;
    		}
        }
    	
    	return isallow;
	}
	
	private static boolean isOutsideLimitTime(String limittime, int hour, int min) 
	{
		boolean allow = true;
		String[] limitTimeString = limittime.split(";");
    	for(int i = 0; i < limitTimeString.length; ++i)
        {
            // Each window is "H:M~H:M" with both ends included. For "07:00~09:00", 9:00 falls
            // inside and 9:01 outside.
            String[] partTime = limitTimeString[i].split("~");
            String[] begintemp = partTime[0].split(":");
            String[] endtemp = partTime[1].split(":");
            int beginHour = Integer.parseInt(begintemp[0]);
            int beginmin = Integer.parseInt(begintemp[1]);
            int endHour = Integer.parseInt(endtemp[0]);
            int endmin = Integer.parseInt(endtemp[1]);
            
            if(((hour == beginHour && min >= beginmin) || (hour > beginHour)) && ((hour == endHour && min <= endmin) || (hour < endHour)))
            {
            	allow = false;
            	break;
            }
        }
    	return allow;
	}
}
