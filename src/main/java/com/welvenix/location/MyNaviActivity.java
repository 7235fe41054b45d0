/*
 * Runs turn-by-turn driving guidance over a precomputed route made of several paths, each split
 * into steps. Each location fix is snapped onto the current step's polyline. The distance from
 * that snapped point to the step's end decides whether to move to the next step or path, and
 * progress, camera, car marker and off-route checks follow. The shared state (path and step
 * indexes, currentStep, currentPolyline, snappedLocation, trackPoints) is seeded by initFirstStep
 * through onRouteChanged and then changed by onLocationUpdate and the track-point helpers. Arrival
 * happens in two stages: a distance-based near-arrival notice, then onDestinationReached when the
 * last step of the last path ends.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;
import java.util.Locale;

public class MyNaviActivity extends MyNaviSuperActivity {
	/**
	 * Set by recalculateRoute; while true, onLocationUpdate stores the new position and returns
	 * before any step logic.
	 */
	boolean recalculating = false;
	/**
	 * Starts at distanceToCar() in onRouteChanged, then rises or falls inside checkOffRoute.
	 */
	private int minOffRouteDistance = 0;// 到车的最近距离，用来判断是接近车还是偏离车
	private Marker nearestMarker = null;
	/**
	 * Read and written only by checkSignalPeriodically, which lets one signal check through per 60
	 * seconds.
	 */
	private long lastDeviationCheckTime = 0;

	boolean testMode = false;
	private int weakSignalThreshold = 0;
	/**
	 * The raw position projected onto the current step's polyline; the previous value feeds the
	 * camera bearing and lets trackNearestPoint tell whether the snap moved.
	 */
	private LatLng snappedLocation = null;
	private LatLng lastSnappedLocation = null;
	/**
	 * Accuracy of the last fix seen by filterLocation, used as the radius of the accuracy circle
	 * around the marker.
	 */
	private double locationAccuracy = 0;
	private LocationInfo lastLocation = null;
	/**
	 * When false, updateCamera does nothing and updateCarMarker stops recentring; checkCameraReset
	 * turns it back on once lastCameraTouchTime is over 10 seconds old.
	 */
	boolean cameraFollow = true;
	long lastCameraTouchTime = 0;
	/**
	 * Reset to 0 whenever the position is outside the restricted area, so the next entry warns at
	 * once.
	 */
	private long lastRestrictedWarnTime = 0;
	/**
	 * Set once the near-arrival work has run, which stops it repeating and makes onPause clear the
	 * saved plan.
	 */
	boolean nearArrivalNotified = false;
	protected Dialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_navi_layout);
		// Without shared navigation data the screen closes with result code 4, the same code
		// askSatisfaction uses.
		if (sharedNaviData == null) {
			setResult(4);
			finish();
		}
	}

	@Override
	protected void initMap(Bundle savedInstanceState) {
		super.initMap(savedInstanceState);
		// Route state is built before naviData saves the plan.
		onRouteChanged();
		naviData.setActivity(this);
		naviData.saveNaviPlan();
		// Reports the start of navigation with the current city text and the number of pass-by
		// points.
		sendStartNavi(MyLocationManager.cityText,naviData.passByPoints.size());
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		// 退出按钮
		findViewById(R.id.button_close).setOnClickListener(
				new NaviBackClickListener(this));
		titleLayout.setVisibility(View.VISIBLE);
		// 方向盘
		initDirectionButtons();
		// 重定位自己位置
		initMyLocButton();
		// 监听地图屏幕被滑动
		initMapListeners();
		// 重新计算
		initRecalButton();
		// This dialog is reused by recalculateRoute's no-network tip and dismissed in onPause.
		progressDialog = AppUtils.createWaitDialog(this);
	}

	protected void initRecalButton() {
		View button_recal = findViewById(R.id.button_recal);
		button_recal.setVisibility(View.VISIBLE);
		button_recal.setOnClickListener(new RePlanClickListener(this));
	}

	protected void initMapListeners() {
		aMap.setOnMapClickListener(new MapClickListener(this));
		aMap.setOnMapLongClickListener(new MapLongClickListener(this));
		aMap.setOnMapTouchListener(new MapTouchListener(this));
	}

	// 让地图跟随自己位置
	protected void initMyLocButton() {
		ImageView imageView_mylocal = (ImageView) findViewById(R.id.imageView_get_myloc);
		imageView_mylocal.setVisibility(View.VISIBLE);
		imageView_mylocal.setOnClickListener(new ResetFollowClickListener(this));
	}

	protected void checkCameraReset() {
		if (System.currentTimeMillis() - lastCameraTouchTime > 10000) {
			cameraFollow = true;
		}
	}

	// 测试用的,移动地图位置
	protected void initDirectionButtons() {
		LinearLayout LinearLayout_ceshi = (LinearLayout) findViewById(R.id.LinearLayout_ceshi);
		// The four move buttons get listeners in every mode; only the panel's visibility depends
		// on testMode.
		if (testMode)
			LinearLayout_ceshi.setVisibility(View.VISIBLE);
		OnClickListener lis = new MoveMapClickListener(this);
		findViewById(R.id.button_xi).setOnClickListener(lis);
		findViewById(R.id.button_dong).setOnClickListener(lis);
		findViewById(R.id.button_bei).setOnClickListener(lis);
		findViewById(R.id.button_nan).setOnClickListener(lis);
	}

	// 检查Gps是否打开
	protected void checkGpsEnabled() {
		// 判断GPS模块是否开启，如果没有则开启
		if (!locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			// The warning is both spoken and shown as a confirm dialog whose confirm action goes
			// to LocationSettingsCallback.
			LocationSettingsCallback locationSettings = new LocationSettingsCallback(this);
			voiceBroadcaster.speak("请打开 GPS系统!");
			AppUtils.showConfirmCancelDialog(
					AppUtils.createConfirmDialog(this), this, "打开GPS系统才能导航!",
					locationSettings, "打开GPS", "不打开", false);
		}
	}

	// 检查信号
		protected void checkSignalPeriodically(int accuracy) {
			long currentTime = System.currentTimeMillis();
			// Example: checks at 0 s and 30 s give one warning, and the next can come after 61 s.
			// The timestamp advances even when accuracy is -1, so an unknown reading still uses up
			// the minute.
			if (currentTime - lastDeviationCheckTime > 60 * 1000) {
				if (accuracy > -1) {
					warnWeakSignal(accuracy);
				}
				lastDeviationCheckTime = currentTime;
			}
		}

	// 检查信号
	protected void warnWeakSignal(int accuracy) {
		// Warns only for a non-negative accuracy strictly below weakSignalThreshold; the tip
		// closes itself after 3000 ms.
		if (accuracy < this.weakSignalThreshold && accuracy > -1) {
			// 如果信号弱,1分钟只提示1次
			AppUtils.showTimedTipsDialog(
					AppUtils.createWaitDialog(this), this, "GPS信号弱,请驾驶到开阔地带！", true,
					3000);
		}
	}

	@Override
	protected void onRouteLoaded() {
		// Registers the handler that receives later fixes. Seeding currentLocation and
		// lastLocation with the same fix means updateSpeed's fallback reads a zero timespan, and
		// so 0, until currentLocation changes.
		handler = new LocationHandler(this);
		currentLocation = MyLocationManager.getInstance().getLocation();
		MyLocationManager.getInstance().setHandler(handler);
		currentLatLng = toLatLngFromLocation(currentLocation);
		lastLocation = currentLocation;
	}

	/**
	 * Returns null to reject a fix: null input, accuracy of 350 or more, latitude below 0.0001 or
	 * longitude below 0.001 (so zero or negative coordinates), or a location type isAccuracyMode
	 * refuses. locationAccuracy is stored before the accuracy test, so a rejected fix with
	 * accuracy 400 still changes the drawn radius.
	 */
	LocationInfo filterLocation(LocationInfo loc) {
		if (loc == null){
			return null;
		}
		
		locationAccuracy = loc.getAccuracy();
		if (locationAccuracy >= 350) {
			return null;
		}

		if (loc.getLatitude() < 0.0001 || loc.getLongitude() < 0.001) {
			return null;
		}
		if (!MyLocationManager.getInstance().isAccuracyMode(loc.getLocationType())) {
			return null;
		}
		return loc;
	}

	@Override
	protected void onRouteChanged() {
		// initFirstStep must run first: it sets currentStep and the snapped points that the later
		// calls read.
		initFirstStep();
		buildRoutePolylines();
		initCarMarker();
		announceStart();
		updateCamera();
		updateRemainInfo();
		drawTargetLine(currentLatLng);
		// The off-route baseline restarts from the car's gap to the new route, so the old route's
		// distances don't decide the first replan.
		minOffRouteDistance = distanceToCar();
	}

	/**
	 * Clears the state through resetNaviState, re-adds the cloud items, then rebuilds the route
	 * display and step state through onRouteChanged.
	 */
	protected void restartNavi() {
		resetNaviState();
		addCloudItems();
		onRouteChanged();
	}
	
	protected void checkRestrictedArea() {
		// Tests the raw position, not the snapped one, against the restriction polygons.
		boolean isInRestrictedArea = restrictionMap.isInPolygon(currentLatLng);
		if (isInRestrictedArea) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastRestrictedWarnTime > 3 * 60 * 1000) {
				// 如果限行,3分钟内只提示1次
				AppUtils.logDebug("check xianxing", " in xianxing");
				AppUtils.showTimedTipsDialog(errorDialog, this,
						"您已进入禁行区,请尽快离开", true, 5000);
				TtsManager.getInstance()
						.speak("您已进入禁行区,请尽快离开");
				lastRestrictedWarnTime = currentTime;
			}
		} else {
			lastRestrictedWarnTime = 0;
		}
	}

	@Override
	protected void onLocationUpdate(LatLng latLng) {
		// Stored before the early return, so the position stays current even after arrival or
		// during a recalculation.
		currentLatLng = latLng;
		if (naviEnded || recalculating) {
			return;
		}
		// 当前位置吸附到路线上的点
		snappedLocation = findSnappedPoint();
		int distanceToEnd = distanceToEnd();
		updateDirectionTips(distanceToEnd);
		// Within 50 m of the step's last vertex the step counts as done. Example: distanceToEnd 45
		// ends the step; 60 only updates progress.
		if (distanceToEnd < 50) {
			// 到达拐点时
			scheduleRefresh();
			// Tolls, duration and distance of the finished step are folded into the running
			// totals. Example: accumulatedOffset 1200 plus a step of 800 gives passedDistance
			// 2000, which becomes the new offset.
			passedTolls += currentStep.getTolls();
			addLastTrackPoint();
			String actionText = currentStep.getAction() + " ";
			String assistantAction = currentStep.getAssistantAction();
			// An empty assistant action is replaced by the road-entry hint so the spoken tip still
			// names where to go.
			if (assistantAction.equals("")) {
				assistantAction = getEnterRoadHint();
			}
			String tips = actionText + assistantAction;
			AppUtils.logDebug("navi tips", tips);
			// A tip about reaching a pass-by point removes the first remaining pass-by point from
			// naviData.
			if (tips.contains("到达途经")) {
				naviData.removePassByPoint(0);
			}
			passedDuration = accumulatedOffsetTime
					+ (long) currentStep
							.getDuration();
			accumulatedOffsetTime = passedDuration;
			passedDistance = accumulatedOffset
					+ currentStep.getDistance();
			accumulatedOffset = passedDistance;
			int stepSize = currentPath.getSteps().size();
			// The index is incremented before the comparison. With 5 steps, index 3 becomes 4 and
			// loads step 4; index 4 becomes 5 and moves on to the next path. routePolylines is
			// indexed by path, then step, in the same shape as routeResult.
			if (stepSize > ++currentStepIndex) {
				// current step的剩余steps
				currentStep = currentPath.getSteps().get(currentStepIndex);
				AppUtils.logDebug("navi", "next step:" + currentStepIndex);
				currentPolyline = routePolylines.get(currentPathIndex).get(
						currentStepIndex);
			} else {
				int pathSize = routeResult.getPaths().size();
				++currentPathIndex;
				AppUtils.logDebug("navi", "next path:" + currentPathIndex);
				if (pathSize > currentPathIndex) {
					// 此路中的剩余path
					currentPath = routeResult.getPaths().get(currentPathIndex);
					currentStep = currentPath.getSteps().get(0);
					currentStepIndex = 0;
					currentPolyline = routePolylines.get(currentPathIndex).get(
							currentStepIndex);
				} else {
					// No path is left, so this is the arrival handling. It sets naviEnded,
					// which suppresses the next-step announcement below and all later updates.
					onDestinationReached();
				}
			}
			// After the advance, a next step shorter than 250 m has its instruction appended to
			// the same utterance, and announced200mFlag is set as announceStart does for short
			// steps.
			int nextStepDistance = (int) currentStep.getDistance();
			if (nextStepDistance < 250 && !naviEnded) {
				announced200mFlag = 1;
				tips += " " + nextStepDistance + "米后" + currentStep.getAction()
						+ " " + currentStep.getAssistantAction();
			}
			voiceBroadcaster.speak(tips);
			// Setting resource 0 first clears the old icon before the new one is set.
			actionImage.setImageResource(0);
			actionImage.setImageResource(getActionIcon(currentStep.getAction()));
			addStartTrackPoint();
			resetStepFlags();
			AppUtils.logDebug("navi tips",
					"new step instruction:" + currentStep.getInstruction());
			scheduleInstructionRepeat();
		} else {
			announceDistance(distanceToEnd);
			trackNearestPoint(distanceToEnd);
			// Partial progress inside the step, by linear interpolation. Example: offset 2000,
			// step 800 and distanceToEnd 300 give passedDistance 2500; a step duration of 120 adds
			// 500/800*120 = 75 to accumulatedOffsetTime, truncated to long.
			passedDistance = accumulatedOffset
					+ currentStep.getDistance() - distanceToEnd;
			passedDuration = accumulatedOffsetTime
					+ (long) (((float) (currentStep.getDistance() - distanceToEnd)
							/ (float) currentStep.getDistance() * (float) currentStep
							.getDuration()));
		}
		// These run after the step bookkeeping, so they read the step and snapped point just
		// chosen.
		checkArrivalNear();
		updateCamera();
		updateCarMarker();
		updateCurrentRoad();
		updateRemainInfo();
		checkOffRoute();
	}
	
	// 判断用户是否接近终点
	protected void checkArrivalNear() {
		if (!nearArrivalNotified) {
			// The thresholds are OR'd. A 3000 m route fires once 500 m or less remain. An 800 m
			// route needs under 100 m left, and any route fires under 30 m.
			float diff = totalDistance - passedDistance;
			if ((totalDistance > 2000 && diff <= 500)
					|| (totalDistance > 1000 && diff <= 200)
					|| (totalDistance > 500 && diff < 100) || diff < 30) {
				// 轨迹
				this.trackNaviToDes();
				uploadArrival();
				nearArrivalNotified = true;
				naviData.clearNaviPlan();
			}
		}
	}

	@Override
	protected void updateSpeed() {
		if (this.currentLocation == null) {
			return;
		}
		if (currentLocation.hasSpeed()) {
			// The platform speed in m/s times 3.6 gives km/h, formatted to two decimals.
			double speed = currentLocation.getSpeed() * 3.6;
			String speedstring = String.format(Locale.CHINA, "%.2f",
					speed);
			speedText.setText(speedstring);
		} else {
			try {
				// Fallback: the straight-line distance from lastLocation to currentLatLng over the
				// time difference in ms. Example: 50 m over 5000 ms gives 10 m/s, shown as 36.00.
				// Moves under 1 m show 0, and any exception leaves the text unchanged.
				long timespan = currentLocation.getTime()
						- lastLocation.getTime();
				double speed = 0;
				if (timespan > 0) {
					double distance = AMapUtils.calculateLineDistance(
							currentLatLng, new LatLng(lastLocation
									.getLatitude(), lastLocation
									.getLongitude()));
					if (!(distance < 1)) {
						speed = distance * 1000 / (double) timespan;
					}
				}
				speed = speed * 3.6;
				String speedstring = String.format(Locale.CHINA, "%.2f",
						speed);
				speedText.setText(speedstring);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected int distanceToEnd() {
		// Straight-line distance from the snapped point to the step's last vertex, not the
		// distance along the polyline, so a curved step reads shorter than its remaining length.
		LatLng endLatLng = toLatLng(currentStep.getPolyline().get(
				currentStep.getPolyline().size() - 1));
		int distance2End = (int) AMapUtils.calculateLineDistance(
				snappedLocation, endLatLng);
		return distance2End;
	}

	@Override
	protected int distanceToCar() {
		// The gap between the raw and snapped positions, used as the off-route distance.
		int distance2Line = (int) AMapUtils.calculateLineDistance(
				snappedLocation, currentLatLng);
		return distance2Line;
	}

	protected void checkOffRoute() {
		int distanceToLine = distanceToCar();
		// While fewer than 3 track points exist, gaps under 500 m are ignored.
		if (trackPoints.size() < 3 && distanceToLine < 500) {
			return;
		}
		// The branches run in order. With a baseline of 40, a gap of 30 lowers it to 30. Any gap
		// over 150 replans. With a baseline of 50, a gap of 75 is over 70 and over 70, so it
		// replans once 2 or more track points exist. A gap of 65 only raises the baseline to 65.
		if (distanceToLine < minOffRouteDistance && distanceToLine < 400) {
			minOffRouteDistance = distanceToLine;
		} else if (distanceToLine > 150) {
			minOffRouteDistance = distanceToLine;
			this.trackNaviReplan();
			recalculateRoute();
			AppUtils.showToast(this, "您已偏离航线太远");
		} else if (distanceToLine > 70
				&& distanceToLine > minOffRouteDistance + 20) {
			// 大于70的必须偏离超过20机会判定偏离
			if (trackPoints.size() >= 2) {
				minOffRouteDistance = distanceToLine;
				this.trackNaviReplan();
				recalculateRoute();
				AppUtils.showToast(this, "您已偏离航线太远");
			}
		} else if (distanceToLine > minOffRouteDistance + 10) {
			minOffRouteDistance = distanceToLine;
		}
	}

	@Override
	protected void onDestinationReached() {
		// Set first, so the rest of the current onLocationUpdate skips the next-step announcement
		// and later updates return early.
		naviEnded = true;
		showLargeAction(false);
		voiceBroadcaster.speak("您已到达目的地");
		directionTipsText.setText("到达终点");
		askSatisfaction();
	}

	protected void askSatisfaction() {
		// When isTipsSatisfied returns false the screen closes with result 4; otherwise the
		// satisfaction dialog decides.
		if (!AppUtils.isTipsSatisfied(this)) {
			naviEnded = true;
			setResult(4);
			finish();
		} else {
			NaviSatisfactionCallback callback = new NaviSatisfactionCallback(
					this);
			AppUtils.showConfirmCancelDialog(
					AppUtils.createConfirmDialog(this), this, "您对本次导航是否满意？",
					callback, "不满意", "满 意", false);
		}
	}

	protected void uploadArrival() {
		// Posts the arrival asynchronously with no callback, using the phone and password hash
		// from userInfo and a key of the phone followed by the flag text.
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(AppUtils.getServerAddress(this));
		httpHelper.addParam("flag", "arr_des");
		httpHelper.addParam("phone", MyApplication.userInfo.phone);
		httpHelper.addParam("passwd", MyApplication.userInfo.pwdHash);
		httpHelper.addParam("key", MyApplication.userInfo.phone + "arr_des");
		httpHelper.postAsync(null);
	}

	@Override
	protected void addLastTrackPoint() {
		// 关联吸附到该step路线
		int polySize = currentStep.getPolyline().size();
		LatLng stepEnd = toLatLng(currentStep.getPolyline().get(polySize - 1));
		addTrackPoint(stepEnd);
		trackPoints.add(stepEnd);
		snappedLocation = stepEnd;
		lastSnappedLocation = stepEnd;
	}

	@Override
	protected void addStartTrackPoint() {
		// 用本次step更新各种距离
		if (!naviEnded) {
			LatLng stepStart = toLatLng(currentStep.getPolyline().get(0));
			addTrackPoint(stepStart);
			trackPoints.add(stepStart);
			minDistance = (int) currentStep.getDistance();
			snappedLocation = stepStart;
			lastSnappedLocation = stepStart;
		}
	}

	@Override
	protected void trackNearestPoint(int distanceToEnd) {
		// 如果吸附点没有更新则不追踪.
		if (snappedLocation.equals(lastSnappedLocation)
				|| minDistance <= distanceToEnd) {
			return;
		}
		LatLng nearestLatLngOnLine = this.currentPolyline
				.getNearestLatLng(snappedLocation);

		int sizeBeforeAdd = trackPoints.size();
		if (sizeBeforeAdd >= 1) {
			LatLng lastPoint = trackPoints.get(sizeBeforeAdd - 1);
			// Prefers the polyline vertex nearest the snap when it lies within the bounds of the
			// last point and the snapped point; otherwise the snapped point itself, if more than
			// 10 m from the last point.
			if (AppUtils.isInBounds(lastPoint, snappedLocation,
					nearestLatLngOnLine) && !lastPoint.equals(nearestLatLngOnLine)) {
				addTrackPoint(nearestLatLngOnLine);
				trackPoints.add(nearestLatLngOnLine);
				lastSnappedLocation = nearestLatLngOnLine;
			} else {
				if (AMapUtils.calculateLineDistance(lastPoint, snappedLocation) > 10) {
					addTrackPoint(snappedLocation);
					trackPoints.add(snappedLocation);
					lastSnappedLocation = snappedLocation;
				}
			}
		} else {
			trackPoints.add(snappedLocation);
			AppUtils.logDebug("test", "pass polyline size == 0");
		}
		// Updated even when no point was added, so the next call needs a further drop.
		minDistance = distanceToEnd;
	}

	@Override
	protected void addTrackPoint(LatLng latLng) {
		int size = trackPoints.size();
		if (size <= 0) {
			// Adds only to an empty list; otherwise callers append the point themselves.
			trackPoints.add(latLng);
		}
	}

	@Override
	protected void announceStart() {
		voiceBroadcaster.speak("开始导航");
		String instruction = currentStep.getInstruction();
		String action = currentStep.getAction();
		String assistantAction = currentStep.getAssistantAction();
		AppUtils.logDebug("Action", action + "," + assistantAction);
		AppUtils.logDebug("Instruction", instruction);
		AppUtils.logDebug("Direction", currentStep.getOrientation());
		voiceBroadcaster.speak(currentStep.getInstruction());
		int stepDistance = (int) currentStep.getDistance();
		// Steps under 300 m set the flag here, while a step change in onLocationUpdate uses 250 m.
		if (stepDistance < 300) {
			announced200mFlag = 1;
		}
		updateDirectionTips(distanceToEnd());
		actionImage.setImageResource(0);
		actionImage.setImageResource(getActionIcon(currentStep.getAction()));
		largeActionImage.setImageResource(0);
		largeActionImage
				.setImageResource(getActionIcon(currentStep.getAction()));
	}

	@Override
	protected void initFirstStep() {
		// Always restarts from the first step of the first path; routeResult needs at least one
		// path with at least one step, or get(0) throws.
		DrivePath firstPath = routeResult.getPaths().get(0);
		DriveStep firstStep = firstPath.getSteps().get(0);
		this.currentPath = firstPath;
		this.currentStep = firstStep;
		updateCurrentRoad();
		snappedLocation = toLatLng(currentStep.getPolyline().get(0));
		lastSnappedLocation = snappedLocation;
		// 先添加起始点后然后再是航线点.
		trackPoints.add(snappedLocation);
		minDistance = (int) currentStep.getDistance();
		// 测试节点吸附时用
		if (testMode) {
			LatLonPoint llp = firstStep.getPolyline().get(0);
			currentLatLng = new LatLng(llp.getLatitude(), llp.getLongitude());
		}
		this.onTrafficUpdate();
	}

	@Override
	protected void initCarMarker() {
		new MarkerOptions();
		MarkerOptions carOptions = new MarkerOptions();
		carOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		carMarker = aMap.addMarker(carOptions);
		carMarker.setAnchor(0.5f, 0.5f);
		// Centres on the raw position at zoom 20 with a 45-degree tilt; currentZoom is kept in
		// step with that zoom.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
		currentZoom = 20;
		aMap.moveCamera(CameraUpdateFactory.changeTilt(45));
		carMarker.setPosition(currentLatLng);
		carMarker.setFlat(true);
		restrictionMap.addCompassMarker();
		restrictionMap.setCompassVisible(true);
		restrictionMap.setCompassPosition(currentLatLng);
		if (testMode) {
			MarkerOptions nearestmark = new MarkerOptions();
			nearestmark.icon(BitmapDescriptorFactory.defaultMarker(0));
			nearestMarker = aMap.addMarker(nearestmark);
			// In test mode, an extra marker shows the polyline point nearest the raw position.
			LatLng nearestLatLng = currentPolyline
					.getNearestLatLng(currentLatLng);
			nearestMarker.setPosition(nearestLatLng);
		}
	}

	@Override
	protected void updateCamera() {
		if (!cameraFollow) {
			return;
		}
		// Heading comes from calcBearing over the last two snapped points plus the fix's bearing.
		// The current zoom is kept and the animation lasts 1000 ms. currentLocation must be
		// non-null here.
		float locationBearing = currentLocation.getBearing();
		float lineBearing = (float) NaviRouteManager.calcBearing(
				lastSnappedLocation, snappedLocation, locationBearing);
		CameraPosition oldPosition = aMap.getCameraPosition();
		CameraPosition newPosition = new CameraPosition(currentLatLng,
				oldPosition.zoom, 45, lineBearing);
		aMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(newPosition), 1000, null);
	}

	@Override
	protected void updateCarMarker() {
		int offDistance = distanceToCar();

		// The raw position is shown in test mode, when it is over 80 m off the route, or before 3
		// track points exist; otherwise the snapped point is. Example: a gap of 30 with 5 track
		// points shows the snapped point.
		if (testMode || offDistance > 80
				|| trackPoints.size() < 3) {
			carMarker.setPosition(currentLatLng);
			redrawTargetLine(currentLatLng);
			if (cameraFollow)
				aMap.moveCamera(CameraUpdateFactory
						.changeLatLng(currentLatLng));
			restrictionMap.setCompassPosition(currentLatLng);
			restrictionMap.drawAccuracyCircle(currentLatLng, locationAccuracy);
		} else {
			carMarker.setPosition(snappedLocation);
			redrawTargetLine(snappedLocation);
			if (cameraFollow)
				aMap.moveCamera(CameraUpdateFactory
						.changeLatLng(snappedLocation));
			restrictionMap.setCompassPosition(snappedLocation);
			restrictionMap.drawAccuracyCircle(snappedLocation, locationAccuracy);
		}
		if (testMode) {
			nearestMarker.setPosition(snappedLocation);
		}
	}

	// 将当前位置投影到最近点相邻的线段上,投影不在线段内时取最近点
	protected LatLng findSnappedPoint() {
		LatLng nearestPoint = this.currentPolyline
				.getNearestLatLng(currentLatLng);
		List<LatLng> points = currentPolyline.getPoints();
		int pointSize = points.size();
		// A one-point polyline has no segment to project onto, so the previous snapped location is
		// kept.
		if (pointSize == 1) {
			return snappedLocation;
		}
		int i = 0;
		LatLng point = null;
		// Finds the index of the nearest vertex by equality. If no vertex matches, i ends at
		// pointSize and only the segment ending at the last vertex is tried.
		for (; i < pointSize; i++) {
			point = points.get(i);
			if (nearestPoint.equals(point)) {
				break;
			}
		}
		// The segment after the nearest vertex is tried first, then the one before it. A
		// projection outside both falls back to the vertex itself.
		if (i < pointSize - 1) {
			LatLng point2 = points.get(i + 1);
			point = AppUtils.computeProjectedLatLng(point2,
					nearestPoint, currentLatLng);
			if (!AppUtils.isInBounds(point2, nearestPoint, point)) {
				if (i > 0) {
					point2 = points.get(i - 1);
					point = AppUtils.computeProjectedLatLng(
							point2, nearestPoint, currentLatLng);
					if (!AppUtils.isInBounds(point2, nearestPoint, point)) {
						point = nearestPoint;
					}
				} else {
					point = nearestPoint;
				}
			}
		} else if (i > 0) {
			point = AppUtils.computeProjectedLatLng(
					points.get(i - 1), nearestPoint, currentLatLng);
			if (!AppUtils.isInBounds(points.get(i - 1), nearestPoint,
					point)) {
				point = nearestPoint;
			}
		} else {
			point = nearestPoint;
		}
		return point;
	}

	protected void recalculateRoute() {
		// Without a network connection it shows a tip, speaks it and returns, and recalculating
		// stays unchanged.
		if (!AppUtils.isNetworkConnected(this)) {
			AppUtils.showTimedTipsDialog(
					this.progressDialog, this,
					getString(R.string.had_no_network_to_recaculate), false, 0);
			TtsManager.getInstance().speak(
					getString(R.string.had_no_network_to_recaculate));
			return;
		}
		// Set before the request so location updates stop driving the old route.
		recalculating = true;
		AppUtils.dismissDialog(loadingDialog);
		AppUtils.showLoadingDialog(this.loadingDialog, this,
				"正在重新计算路径...", false, false);
		voiceBroadcaster.speak("重新计算路径");
		naviData.setActivity(this);
		// The new route starts from the raw position, not the snapped one; its result goes to
		// NaviReplanResultHandler.
		naviData.setStartPoint(new LatLonPoint(currentLatLng.latitude,
				currentLatLng.longitude));
		naviData.setHandler(new NaviReplanResultHandler(this));
		naviData.recordDepartureTime();
		naviData.startSegmentRouting();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// During navigation Back opens the exit confirmation, and the key event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && !naviEnded) {
			confirmExit();
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void confirmExit() {
		ExitNaviCallback callback = new ExitNaviCallback(this);
		AppUtils.showConfirmCancelDialog(AppUtils.createConfirmDialog(this),
				this, "正在导航，确定要退出吗？", callback, "退 出", "继续导航");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After the near-arrival notice the saved plan is cleared again on every pause.
		if (nearArrivalNotified) {
			naviData.clearNaviPlan();
		}
		if (progressDialog != null) {
			AppUtils.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
