/*
 * Runs a turn-by-turn truck navigation screen on an AMap map, built from a route plan that
 * onCreate reads from the static sharedNaviData. initMap draws the first driving path, binds the
 * views and adds restriction overlays. Per-step methods then compute the car's distance to the
 * current step's end, speak distance-band prompts through TtsManager and refresh the remaining
 * distance, time, tolls and road names. Many hooks such as onLocationUpdate, updateSpeed and
 * onRouteLoaded are empty here. The camera zoom is shared state: followCar, restoreZoomLevel and
 * the delayed refreshTask pass it between them.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyNaviSuperActivity extends MyActivity {
	/**
	 * Static hand-off slot that onCreate copies once and onDestroy sets to null, so one instance's
	 * onDestroy also clears it for any other instance.
	 */
	public static NaviRouteManager sharedNaviData = null;
	protected AMap aMap = null;
	protected DriveRouteResult routeResult=null;
	protected TtsManager voiceBroadcaster=null;
	protected TruckRestrictionMap restrictionMap=null;
	protected MapView mapView=null;
	protected Handler handler=null;
	/**
	 * Index into currentPath's steps; with currentPathIndex it lets getEnterRoadHint and
	 * updateNextRoad look one step ahead.
	 */
	protected int currentStepIndex=0;
	protected int currentPathIndex=0;
	protected DrivePath currentPath=null;
	protected DriveStep currentStep=null;;
	protected List<List<Polyline>> routePolylines=null;
	protected Polyline currentPolyline=null;
	/**
	 * Route totals and progress, in metres and seconds, as updateRemainInfo reads them;
	 * buildRoutePolylines sets the totals.
	 */
	protected float totalDistance = 0;
	protected long totalDuration = 0;
	protected float passedDistance = 0;
	protected long passedDuration = 0;
	protected float accumulatedOffset=0;
	protected long accumulatedOffsetTime = 0;
	/**
	 * Remaining tolls are shown as totalTolls minus passedTolls.
	 */
	protected float totalTolls= 0;
	protected float passedTolls= 0;
	protected TextView distanceText=null;
	protected TextView distanceUnitText=null;
	protected TextView timeUnitText=null;
	protected TextView timeText=null;
	protected TextView speedText=null;
	protected TextView tollsText=null;
	protected TextView speedUnitText=null;
	protected TextView currentRoadText=null;
	protected TextView nextRoadText=null;
	protected TextView directionTipsText=null;
	protected TextView largeActionText=null;
	protected ImageView actionImage=null;
	protected ImageView largeActionImage=null;
	protected LinearLayout largeActionLayout=null;
	protected LinearLayout titleLayout=null;
	protected LatLng currentLatLng=null;
	protected Marker carMarker=null;
	protected LocationInfo currentLocation=null;
	/**
	 * Both maps store numbers as strings, which getMapDirection and getActionIcon parse back with
	 * Integer.parseInt.
	 */
	protected HashMap<String, String> directionAngles=null;
	protected HashMap<String, String> actionIcons=null;
	protected boolean naviEnded = false;
	protected List<CloudItem> cloudItems=null;
	protected Button closeButton=null;
	protected Button extraButton=null;
	protected NaviRouteManager naviData=null;
	/**
	 * Smallest distance to the step's end seen so far. addStartTrackPoint resets it to the step
	 * length, and trackNearestPoint only records a point when the distance drops below it.
	 */
	protected int minDistance=0;
	protected List<LatLng> trackPoints=null;
	protected Polyline targetLine=null;
	/**
	 * One 0/1 flag per spoken distance band, set by announceDistance and cleared together by
	 * resetStepFlags.
	 */
	protected int announcedKmFlag=0;
	protected int announced900mFlag=0;
	protected int announced500mFlag=0;
	protected int announced200mFlag=0;
	protected int announcedArrivalFlag=0;
	protected LocationManager locationManager=null;
	protected Dialog loadingDialog=null;
	protected Dialog errorDialog=null;
	protected boolean navigationStarted=false;
	protected Bundle savedState=null;
	/**
	 * Zoom level to return to after followCar forces zoom 20.
	 */
	protected float restoreZoom = 0;
	protected float currentZoom = 0;
	protected Handler uiHandler=null;
	protected Runnable refreshTask=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.savedState=savedInstanceState;
		super.onCreate(savedInstanceState);
		// If sharedNaviData is null, cloudItems, routeResult and trackPoints stay null, and
		// initMap, addCloudItems and the track methods depend on them.
		naviData = sharedNaviData;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if(naviData!=null){
			cloudItems = naviData.getPlanResult().items;
			routeResult = naviData.getPlanResult().route;
			trackPoints = new ArrayList<LatLng>();
		}
		loadingDialog = AppUtils.createLoadingDialog(this);
		errorDialog = AppUtils.createWaitDialog(this);
		// The no-argument Handler binds to the looper of the thread running onCreate, so
		// refreshTask later runs on that thread.
		initRefreshTask();
	}
	
	
	
	/**
	 * One Runnable instance is reused, so cancelRefresh's removeCallbacks can find every pending
	 * post of it.
	 */
	protected void initRefreshTask() {
		uiHandler=new Handler();
		refreshTask=new RestoreZoomRunnable(this);
	}
	/**
	 * Queues RestoreZoomRunnable 5 seconds later. Two calls queue it twice, and cancelRefresh
	 * removes both.
	 */
	protected void scheduleRefresh(){
		uiHandler.postDelayed(refreshTask, 5000);
	}
	protected void cancelRefresh(){
		uiHandler.removeCallbacks(refreshTask);
	}
	
	/**
	 * runOnUiThread runs StartupRunnable at once when called on the UI thread, and posts it
	 * otherwise.
	 */
	protected void postUiUpdate(){
		runOnUiThread(new StartupRunnable(this));
	}	
	/**
	 * findViewById needs a content view containing R.id.map. routeResult must hold at least one
	 * path.
	 */
	protected void initMap(Bundle savedInstanceState) {
		restrictionMap = new TruckRestrictionMap();
		mapView = (MapView) findViewById(R.id.map);		
		restrictionMap.initMap(this ,savedInstanceState, mapView);
		aMap = mapView.getMap();
		
		// Tolls come from path 0 only, the same path buildRoutePolylines draws.
		totalTolls = routeResult.getPaths().get(0).getTolls();
		passedTolls = 0;
		voiceBroadcaster = TtsManager.getInstance();
		// bindViews must run before updateTollsText, which writes to tollsText. addCloudItems
		// needs restrictionMap from the lines above and a non-null cloudItems.
		onRouteLoaded();
		bindViews();
		initActionIcons();
		initDirectionMap();
		addCloudItems();
		updateTollsText();
		restrictionMap.setCameraChangeListener(new CameraZoomListener(this));
		
	}

	/**
	 * Saves the current zoom only when it is not already 20, so repeated calls keep the earlier
	 * level. Example: at zoom 17, the first call stores 17 and the second leaves it at 17. Any
	 * pending restore is cancelled first.
	 */
	protected void followCar(){
		if(currentZoom!=20){
			restoreZoom = currentZoom;
		}
		this.cancelRefresh();
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
		
	}
	protected void restoreZoomLevel(){
		// Values under 16, including the initial 0, become 18; a saved 17 is used as is.
		if(restoreZoom<16) restoreZoom = 18;
		aMap.moveCamera(CameraUpdateFactory.zoomTo(restoreZoom));
		
	}
	protected void updateTollsText(){
		// %.0f rounds half up, so 12.4 remaining shows "12" and 25.5 shows "26".
		String remainingTolls = String.format(Locale.CHINA,"%.0f",totalTolls -passedTolls);
		tollsText.setText(remainingTolls);
	}
	
	protected void setupLukuangClick(){
		TrafficToggleListener listener=new TrafficToggleListener(this);
		ImageView lukuangBtn=(ImageView)findViewById(R.id.imageView_lukuang);
		lukuangBtn.setOnClickListener(listener);
	}
	/**
	 * aMap.clear removes every marker and line, so objects still held in routePolylines,
	 * currentPolyline, targetLine and carMarker are no longer on the map.
	 */
	protected void resetNaviState(){
		currentStepIndex = 0;
		currentPathIndex = 0;
		totalDistance = 0;
		totalDuration = 0;
		passedDistance = 0;
		passedDuration = 0;
		accumulatedOffset = 0;
		accumulatedOffsetTime = 0;
		resetStepFlags();
		trackPoints=new ArrayList<LatLng>();
		totalTolls = 0;
		passedTolls = 0;
		aMap.clear();
	}
	protected void resetStepFlags(){
		announcedKmFlag = 0;
		announced900mFlag = 0;
		announced500mFlag = 0;
		announced200mFlag = 0;
		announcedArrivalFlag = 0;
	}
	// Each distance band is announced only once per step
	protected void announceDistance(int distanceToEnd){
		// Spoken text is the action, a space, then the assistant action, or the next-road hint
		// when the assistant action is empty; that hint can also be empty.
		String actionText = currentStep.getAction() + " ";
		String stepText = currentStep.getAssistantAction();
		if(stepText.equals("")){
			stepText = getEnterRoadHint();
		}
		stepText = actionText + stepText;
		// Kilometre band: 2600 m becomes 2.6, which rounds to 3; 1300 m rounds to 1. Distances
		// between bands, such as 1000–1250 or 650–850, trigger nothing.
		if(distanceToEnd<=3050 && distanceToEnd>1250 && announcedKmFlag==0){
			announcedKmFlag =1;
			int km = Math.round(distanceToEnd/1000f);
			voiceBroadcaster.speak(km+"公里后"+stepText);
		}
		else if(distanceToEnd<1000 && distanceToEnd>850 && announced900mFlag==0){
			announced900mFlag =1;
			// Integer division floors to hundreds: 937 becomes 900.
			int meters = distanceToEnd/100*100;
			voiceBroadcaster.speak(meters+"米后"+stepText);
		}
		else if(distanceToEnd<=650 && distanceToEnd>350 && announced500mFlag==0){
			announced500mFlag = 1;
			// For example, 649 is spoken as 600 and 512 as 500.
			int meters = distanceToEnd/100*100;
			voiceBroadcaster.speak(meters+"米后"+stepText);
		}else if(distanceToEnd<=250 && distanceToEnd>100 && announced200mFlag==0){
            announced200mFlag = 1;
			// In this last spoken band, 240 is spoken as 200 and 150 as 100. The large action
			// panel also opens and the camera zooms in on the car.
			int meters = distanceToEnd/100*100;
			voiceBroadcaster.speak(meters+"米后"+stepText);
			this.showLargeAction(true);
			followCar();
			largeActionText.setText(stepText);
		}else if(distanceToEnd<100 && announcedArrivalFlag==0){
			// Below 100 m nothing is spoken; only the large panel and the close-up zoom are shown.
			announcedArrivalFlag = 1;
			this.showLargeAction(true);
			followCar();
			largeActionText.setText(stepText);
		}
	}
	protected void showLargeAction(boolean show){
		// The large action panel and the title bar swap visibility, so only one of them shows at a
		// time.
		if(show){
			largeActionImage.setImageResource(0);
			largeActionImage.setImageResource(getActionIcon(currentStep.getAction()));
			largeActionLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
		}else{
			largeActionLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Looks only at the next step inside currentPath. It returns empty on the last step, when the
	 * next road is unnamed, or when the next road matches the current one.
	 */
	protected String getEnterRoadHint(){
		String hint="";
		String currentRoadName = currentStep.getRoad();
		int stepsAmont=currentPath.getSteps().size();
		if (currentStepIndex + 1 < stepsAmont) {
			DriveStep nextStep = currentPath.getSteps().get(
					currentStepIndex + 1);
			String nextRoadName = nextStep.getRoad();
			if (!nextRoadName.equals("") && !nextRoadName.equals(currentRoadName)) {
				hint = "进入" + nextRoadName;
			}
		}
		return hint;

	}
	protected void scheduleInstructionRepeat() {
		// Only steps longer than 3000 m get a repeat. NaviInstructionTask runs once, 10 seconds
		// later, on a new Handler that cancelRefresh does not touch.
		if(currentStep.getDistance()>3000){
			Handler handler=new Handler();
			handler.postDelayed(new NaviInstructionTask(this), 1000*10);
		}
	}
	/**
	 * Every id looked up here must exist in the layout, because later setText and setImageResource
	 * calls use these fields directly. The close, traffic and route-info click handlers are also
	 * wired here.
	 */
	protected void bindViews(){
		distanceText = (TextView)findViewById(R.id.textView_dis);
		tollsText=(TextView)findViewById(R.id.textView_tolls);
		distanceUnitText=(TextView)findViewById(R.id.textView_dis_danwei);
		timeText=(TextView)findViewById(R.id.textView_time);
		timeUnitText=(TextView)findViewById(R.id.textView_time_danwei);
		speedText=(TextView)findViewById(R.id.textView_speed);
		speedUnitText=(TextView)findViewById(R.id.textView_speed_danwei);
		currentRoadText=(TextView)findViewById(R.id.textView_current_route);
		nextRoadText=(TextView)findViewById(R.id.textView_next_route);
		directionTipsText=(TextView)findViewById(R.id.textView_direction_tips);
		
		actionImage=(ImageView)findViewById(R.id.imageView_action);
		largeActionImage=(ImageView)findViewById(R.id.imageView_largeAction);
		largeActionLayout=(LinearLayout)findViewById(R.id.LinearLayout_action);
		
		largeActionText=(TextView)findViewById(R.id.textView_largeAction);
		titleLayout=(LinearLayout)findViewById(R.id.linear_title);
		
		closeButton=(Button)findViewById(R.id.button_close);
		closeButton.setOnClickListener(new NaviButtonListener(this));
		setupLukuangClick();
		
		ImageView routeInfo=(ImageView)findViewById(R.id.imageView_routeinfo);
		routeInfo.setVisibility(View.VISIBLE);
		routeInfo.setOnClickListener(new NaviPanelListener(this));
	}
	protected void openRouteInfo(){
		// The planner and step index reach NaviRouteInfoActivity through its static fields, set
		// before the activity starts.
		NaviRouteInfoActivity.sharedPlanner=naviData;
		NaviRouteInfoActivity.sharedStepIndex=currentStepIndex;
		Intent intent=new Intent(this,NaviRouteInfoActivity.class);
		startActivity(intent);
	}
	protected void requestExit(){
		
	}
	protected void onRouteLoaded(){}
	protected void onRouteChanged(){}
	protected void drawTargetLine(LatLng from){
		// Red straight segment, width 5, from the given point to the route's target position; it
		// does not follow the road.
		PolylineOptions lineOption=new PolylineOptions().color(Color.RED).width(5);
		lineOption.add(from);
		lineOption.add(toLatLng(routeResult.getTargetPos()));
		targetLine=aMap.addPolyline(lineOption);
		
	}
	protected void redrawTargetLine(LatLng from){
		// Needs an earlier drawTargetLine call, since targetLine must be non-null to remove.
		targetLine.remove();
		this.drawTargetLine(from);
	}
	protected void onLocationUpdate(LatLng latLng){}
	protected void addLastTrackPoint(){
		// Uses the last point of the current step's polyline, which is the step's end.
		int sz = currentStep.getPolyline().size();
		LatLng pos = toLatLng(currentStep.getPolyline().get(sz - 1));
		addTrackPoint(pos);
		trackPoints.add(pos);
	}
	protected void addStartTrackPoint(){
		// Skipped once naviEnded is set. Otherwise it records the step's first point and resets
		// minDistance to the step's full length.
		if(naviEnded==false){
			LatLng pos = toLatLng(currentStep.getPolyline().get(0));
			addTrackPoint(pos);
			trackPoints.add(pos);
			minDistance = (int) currentStep.getDistance();
		}
	}
	protected void trackNearestPoint(int distanceToEnd){
		// Example: with minDistance 800, a reading of 760 adds the car's nearest point on the step
		// line and lowers the minimum to 760; a later 790 adds nothing.
		if (distanceToEnd < minDistance){
			LatLng min = currentPolyline.getNearestLatLng(currentLatLng);
			minDistance = distanceToEnd;
			addTrackPoint(min);
			trackPoints.add(min);
		}
		
	}
	protected void addTrackPoint(LatLng p){
		trackPoints.size();
	}
	protected void onDestinationReached(){}
	protected void announceStart(){}
	protected void initFirstStep(){
	}
	protected void updateCurrentRoad(){
		String curRoad = currentStep.getRoad();
		// A null road, the literal text "null" or an empty string all fall back to the
		// unnamed-road label.
		if(curRoad==null||curRoad.equals("null")||curRoad.equals("")){
			curRoad="无名道路";
		}
		currentRoadText.setText(curRoad);
		updateNextRoad();
	}
	protected void updateNextRoad(){
		String nextRoad = "";
		// Takes the next step in this path, else the first step of the next path, else an empty
		// name, which then becomes the unnamed-road label.
		if (currentPath.getSteps().size() > currentStepIndex + 1) {
		nextRoad = currentPath.getSteps().get(currentStepIndex + 1).getRoad();
		} else if (routeResult.getPaths().size() > currentPathIndex + 1) {
			nextRoad = routeResult.getPaths().get(currentPathIndex + 1).getSteps().get(0).getRoad();
		}
		if(nextRoad==null||nextRoad.equals("null")||nextRoad.equals("")){
			nextRoad="无名道路";
		}
		nextRoadText.setText(nextRoad);		
	}
	/**
	 * updateSpeed runs first, then the remaining distance, time and tolls are shown.
	 */
	protected void updateRemainInfo() {
        updateSpeed();
        int leftDistance= (int) (totalDistance - passedDistance);
        // Clamped at zero. Below 500 it shows whole metres (499 shows "499"); otherwise kilometres
        // with one decimal (1234 shows "1.2").
        leftDistance=Math.max(0, leftDistance);
        if(leftDistance<500){
        	distanceText.setText(String.valueOf(leftDistance));
        	distanceUnitText.setText("米");
        }else{
        	float leftKm = leftDistance/(float)1000;
    		distanceText.setText(String.format(Locale.CHINA,"%.1f", leftKm));
    		distanceUnitText.setText("公里");
             
        }
		
		long leftTime;
		// If passed time exceeds the total, the remaining time is 0 rather than negative.
		if(totalDuration<passedDuration){
			leftTime = 0;
		}else{
			leftTime=totalDuration-passedDuration;
		}
		// Under an hour it shows floored minutes (3599 s shows 59). Otherwise it shows h:mm: 3725
		// s is 1 hour plus 125 s, which gives "1:02".
		if (leftTime < 3600) {
			int leftMinutes = (int)leftTime / 60;
			timeText.setText(String.valueOf(leftMinutes));
			timeUnitText.setText("分钟");
		} else {
			long hours = leftTime / 3600;
			long mins = leftTime % 3600 / 60;
			String minsStr= String.format(Locale.CHINA,"%02d", mins);
			timeText.setText(hours+":"+minsStr);
			timeUnitText.setText("小时");
		}
		
		updateTollsText();
		
	}
	protected void updateSpeed(){}
	protected int distanceToEnd(){
		// Straight-line distance from the car's nearest point on the step line to the step's last
		// point, truncated to whole metres; it is not measured along the road.
		int d = (int) AMapUtils.calculateLineDistance(currentPolyline.getNearestLatLng(currentLatLng),
				toLatLng(currentStep.getPolyline().get(currentStep.getPolyline().size() - 1)));
		return d;
	}
	protected int distanceToCar(){
		// Distance between the car and its nearest point on the step line, i.e. how far the car is
		// off the drawn route.
		int d = (int) AMapUtils.calculateLineDistance(currentPolyline.getNearestLatLng(currentLatLng), currentLatLng);
		return d;
	}
	protected void updateDirectionTips(int distancetoEnd) {
		String dirText ;
		// Below 1000 it shows metres; otherwise kilometres with one decimal, so 2340 shows "2.3".
		if(distancetoEnd<1000){
            dirText = distancetoEnd+"米后";
        }else{
        	float leftKm = distancetoEnd/(float)1000;
        	dirText = String.format(Locale.CHINA,"%.1f", leftKm)+"公里后";
        }
        directionTipsText.setText(dirText);
    }
    /**
     * Resets and sums the route totals, draws one textured line per step and adds markers at via
     * points and step joints. Afterwards routePolylines.get(path).get(step) lines up with the step
     * indices. It needs at least one path whose steps each hold at least one point.
     */
    protected void buildRoutePolylines(){
		List<DrivePath> paths = routeResult.getPaths();
		totalDistance = 0f;
		totalDuration = 0;
		routePolylines=new ArrayList<List<Polyline>>();
		// Only the first path is drawn
		int pathsNum = 1;
		for(int i=0; i< pathsNum;i++){
			DrivePath path = paths.get(i);
			List<DriveStep> steps = path.getSteps();
			totalDistance += path.getDistance();
			totalDuration += path.getDuration();
			int numSteps = steps.size();
			List<Polyline> curPolylines=new ArrayList<Polyline>(); 
			LatLonPoint startDPoint=steps.get(0).getPolyline().get(0);
			LatLonPoint endDPoint=steps.get(numSteps-1).getPolyline().get((steps.get(numSteps-1).getPolyline().size()-1));
			addStartEndMarkers(toLatLng(startDPoint),toLatLng(endDPoint));
			int incrTujingCounter = 0;
			for (int j = 0; j < numSteps; j++){
				DriveStep step = steps.get(j);
				List<LatLonPoint> points = step.getPolyline();
				// 0x780000FF is ARGB, a blue line with alpha 0x78.
				PolylineOptions plOptions=new PolylineOptions().width(20).color(0x780000FF).addAll(toLatLngList(points));
				plOptions.setUseTexture(true);
				plOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.navi_route0));
				Polyline polyline = aMap.addPolyline(plOptions);
				curPolylines.add(polyline);
				
				LatLonPoint lastPlLatLonPoint =points.get(points.size()-1);
				// A step counts as a via point when its action and assistant action joined
				// together contain the via-arrival text.
				if ((step.getAction()+step.getAssistantAction()).indexOf("到达途经")>=0) {
					MarkerOptions plMarkerOptions=new MarkerOptions();
					// The counter is read before it is incremented, so the first via point uses
					// icon index 0 and is titled with number 1.
					plMarkerOptions.icon(BitmapDescriptorFactory.fromResource(tujingIcons[incrTujingCounter]));
					Marker marker = aMap.addMarker(plMarkerOptions);
					marker.setAnchor(0.5f, 1);
					marker.setTitle("途经点"+(++incrTujingCounter));
					marker.setToTop();
					marker.setPosition(new LatLng(lastPlLatLonPoint.getLatitude(),lastPlLatLonPoint.getLongitude()));
					AppUtils.logDebug("add tujing", "add tujing"+incrTujingCounter);
				}
				if(j>0){
					// Bridge the gap between the previous step's end and this step's start
					DriveStep preStep=steps.get(j-1);
					int sz=preStep.getPolyline().size();
					LatLonPoint pre_tail=preStep.getPolyline().get(sz-1);
					LatLonPoint next_head=step.getPolyline().get(0);
					PolylineOptions smoothPolylineOption = new PolylineOptions().width(20).color(0x780000FF);
					smoothPolylineOption.add(toLatLng(pre_tail),toLatLng(next_head));
					smoothPolylineOption.setUseTexture(true);
					smoothPolylineOption.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.navi_route0));
					aMap.addPolyline(smoothPolylineOption);
					// Each joint between steps also gets a car-icon marker at the previous step's
					// end, titled with that step's action.
					MarkerOptions plMarkerOptions=new MarkerOptions();
					plMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
					Marker marker =aMap.addMarker(plMarkerOptions);
					marker.setTitle(preStep.getAction());
					marker.setAnchor(0.5f, 0.5f);
					marker.setPosition(new LatLng(pre_tail.getLatitude(),pre_tail.getLongitude()));
				}

			}
			routePolylines.add(curPolylines);
		}
		// Navigation starts on the first step of the first path.
		currentPolyline = routePolylines.get(0).get(0);
	}
    protected void addStartEndMarkers(LatLng start,LatLng end){
    	MarkerOptions plMarkerOptions1=new MarkerOptions();
		plMarkerOptions1.icon(BitmapDescriptorFactory.fromResource(R.drawable.start));
		Marker marker1 = aMap.addMarker(plMarkerOptions1);
		marker1.setTitle("起点");
		marker1.setPosition(start);
		// Anchor (0.5, 1) puts the bottom centre of the pin icon on the point.
		marker1.setAnchor(0.5f, 1);
		
		MarkerOptions plMarkerOptions2=new MarkerOptions();
		plMarkerOptions2.icon(BitmapDescriptorFactory.fromResource(R.drawable.end));
		Marker marker2 = aMap.addMarker(plMarkerOptions2);
		marker2.setTitle("终点");
		marker2.setPosition(end);
		marker2.setAnchor(0.5f, 1);
		
    }

	protected List<LatLng> toLatLngList(List<LatLonPoint> points) {
		List<LatLng> llList = new ArrayList<LatLng>();
		int sz = points.size();
		for (int i=0; i<sz; i++){
			llList.add(toLatLng(points.get(i)));
		}
		return llList;
	}
	protected  void initCarMarker(){
		
	}
	protected void onTrafficUpdate(){
		
	}
	protected void updateCamera(){
		
	}
	protected void updateCarMarker(){
		// carMarker must be non-null; nothing in this class assigns it.
		carMarker.setPosition(currentLatLng);
	}
	
	protected LatLng toLatLng(LatLonPoint lp){
		return new LatLng(lp.getLatitude(), lp.getLongitude());
	}
	protected LatLng toLatLngFromLocation(LocationInfo location){
		return new LatLng(location.getLatitude(), location.getLongitude());
	}
	
	protected void initDirectionMap(){
		// Compass names map to degrees clockwise from north. The single-character forms and the
		// forms with the "正" prefix give the same angle.
		directionAngles = new HashMap<String, String>();
		directionAngles.put("正北", "0");
		directionAngles.put("北", "0");
		directionAngles.put("西北", "315");
		directionAngles.put("正西", "270");
		directionAngles.put("西", "270");
		directionAngles.put("西南", "225");
		directionAngles.put("正南", "180");
		directionAngles.put("南", "180");
		directionAngles.put("东南", "135");
		directionAngles.put("正东", "90");
		directionAngles.put("东", "90");
		directionAngles.put("东北", "45");
	}
	protected float getMapDirection(String direStr){
		float res = 0f;
		// Null, empty and unknown names all return 0, the same value as north; unknown names are
		// also logged.
		if (direStr == null || direStr.equals("")){
			return 0f;
		}
		String angle = directionAngles.get(direStr);
		if(angle==null){
			AppUtils.logDebug("getMapDirection", "erroe direction:"+direStr);
			return 0;
		}
		res = Integer.parseInt(angle);
		return res;
	}
	
	/**
	 * Via-point icons in route order, indexed by buildRoutePolylines' via counter.
	 */
	protected int[] tujingIcons={R.drawable.tujing1,R.drawable.tujing2,R.drawable.tujing3,R.drawable.tujing4,R.drawable.tujing5,R.drawable.tujing6,R.drawable.tujing7,R.drawable.tujing8,R.drawable.tujing9,R.drawable.tujing10,R.drawable.tujing11,R.drawable.tujing12,R.drawable.tujing13,R.drawable.tujing14,R.drawable.tujing15,R.drawable.tujing16};
	protected void initActionIcons(){
		// Each action string maps to a drawable id stored as text. The empty action gets the
		// destination icon, and a single space gets the via icon.
		actionIcons = new HashMap<String, String>();
		actionIcons.put("左转", String.valueOf(R.drawable.zuozhuan));
		actionIcons.put("靠左", String.valueOf(R.drawable.kaozuo));
		actionIcons.put("左转调头", String.valueOf(R.drawable.zuozhuandiaotou));
		actionIcons.put("向左前方行驶", String.valueOf(R.drawable.zuoqianfang));
		
		actionIcons.put("右转", String.valueOf(R.drawable.youzhuan));
		actionIcons.put("靠右", String.valueOf(R.drawable.kaoyou));
		actionIcons.put("右转调头", String.valueOf(R.drawable.youzhuandiaotou));
		actionIcons.put("向右前方行驶", String.valueOf(R.drawable.youqianfang));
				
		actionIcons.put("直行", String.valueOf(R.drawable.zhixin));
		actionIcons.put("减速行驶", String.valueOf(R.drawable.jiansuxinshi));
		actionIcons.put("", String.valueOf(R.drawable.zhongdian));

		actionIcons.put("进入环岛", String.valueOf(R.drawable.zhixin));
		actionIcons.put("离开环岛", String.valueOf(R.drawable.zhixin));
		
		actionIcons.put(" ", String.valueOf(R.drawable.tujing));
		actionIcons.put("到达途经地", String.valueOf(R.drawable.tujing));
		
		actionIcons.put("到达途经点", String.valueOf(R.drawable.tujing));
		
	}
	protected int getActionIcon(String action){
		int res;
		String iconId = actionIcons.get(action);
		// A missing action, or a stored "null", falls back to the straight-ahead icon and is
		// logged as an error.
		if(iconId==null||iconId.equals("null")){
			res=R.drawable.zhixin;
			AppUtils.logError("getactionicon", "error:str="+action);
		}else{
			res = Integer.parseInt(iconId);
		}
		return res;
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		if (null!=this.restrictionMap)
			this.restrictionMap.pauseMap();
		// Dialogs are dismissed on every pause, but their references are dropped only when the
		// activity is finishing.
		AppUtils.dismissDialog(errorDialog);
		AppUtils.dismissDialog(loadingDialog);
		if(isFinishing()){
			loadingDialog=null;
			errorDialog=null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null!=this.restrictionMap)
			this.restrictionMap.resumeMap();
		// The loading dialog is shown on every resume, and NaviDeferredTask runs 500 ms later on a
		// new Handler.
		AppUtils.showLoadingDialog(loadingDialog, this, "", false, false);
		// restrictionMap stays null until initMap runs, hence the null checks here and in the
		// other lifecycle methods.
		new Handler().postDelayed(new NaviDeferredTask(this), 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null!=this.restrictionMap)
			this.restrictionMap.destroyMap();
		// Clears the static hand-off, cancels any pending zoom restore, releases the action images
		// and stops speech.
		MyNaviSuperActivity.sharedNaviData=null;
		cancelRefresh();
		if(actionImage!=null){
           actionImage.setImageResource(0);
		}
		if(largeActionImage!=null){
           largeActionImage.setImageResource(0);
		}
		TtsManager.getInstance().stop();
		System.gc();
	}

	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null!=this.restrictionMap)
			this.restrictionMap.saveMapState(outState);
	}

	
	protected void addCloudItems(){
		int len = cloudItems.size();
		// Existing polygons are cleared first, so repeated calls replace the overlays instead of
		// stacking them.
		restrictionMap.clearPolygons();
		for(int i=0;i<len;i++){
			CloudItem ci = cloudItems.get(i);
			restrictionMap.showRestrictionItem(ci);
		}
	}
}
