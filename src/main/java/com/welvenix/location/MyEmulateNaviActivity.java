/*
 * A simulated navigation screen that replays a planned route instead of following GPS. An
 * EmuTickTimer ticks at the interval for the chosen speed level. advanceToNextPoint feeds the
 * current step's polyline points, one by one, into onLocationUpdate. Within 15 m of a step's end,
 * onLocationUpdate moves to the next step, or to the next path when the steps run out. It speaks
 * the turn, updates the totals, the camera and the marker, and finishes with onDestinationReached.
 * The emuPaused flag is set by the pause button, the exit dialog and onPause; onResume offers to
 * continue whenever it is set.
 */
package com.welvenix.location;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

public class MyEmulateNaviActivity extends MyNaviSuperActivity {

	/**
	 * -1 means before the first point. advanceToNextPoint increments before reading, and each new
	 * step or path resets the index to -1.
	 */
	protected int currentPointIndex = -1;
	protected CountDownTimer emuTimer = null;
	/**
	 * Set by pauseEmu and onPause, cleared by resumeEmu.
	 */
	protected boolean emuPaused = false;
	/**
	 * The tick interval of each level is EMU_TICK_MS[level]: 1000 ms at level 0 (中速), 600 ms at
	 * level 1 (高速) and 1400 ms at level 2 (低速).
	 */
	protected int emuSpeedLevel = 0;//模拟导航速度等级
	/**
	 * These intervals also set the camera animation length, which is half a tick, for example 600
	 * ms gives 300 ms.
	 */
	protected static final int[] EMU_TICK_MS = { 1000, 600, 1400 };

	protected LatLng lastPosition = null;
	protected Button pauseButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_navi_layout);
		// Without shared route data the screen closes at once with result code 4.
		if(sharedNaviData == null){
			setResult(4);
			finish();
		}
	}

	@Override
	protected void initMap(Bundle savedInstanceState) {
		super.initMap(savedInstanceState);
		// onRouteChanged sets currentStep and the route state before the timer starts, so the
		// first tick finds a step to walk.
		onRouteChanged();
		startEmuTimer();
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		// The real speed panel is hidden and the emulation speed controls are shown, as there is
		// no measured speed to display.
		findViewById(R.id.linear_speed).setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.linear_emu_speed).setVisibility(View.VISIBLE);

		Button speedButton = (Button) findViewById(R.id.button_emu_speed);
		speedButton.setOnClickListener(new ModeSwitchListener(this));

		pauseButton = (Button) findViewById(R.id.button_pause);
		pauseButton.setVisibility(View.VISIBLE);
		pauseButton.setOnClickListener(new PlayPauseListener(this));

		restrictionMap.setCompassVisible(false);
	}

	@Override
	protected void onRouteChanged() {
		// initFirstStep sets currentLatLng, currentPath and currentStep, which every later call
		// here reads. Keep it first.
		initFirstStep();
		buildRoutePolylines();
		initCarMarker();
		announceStart();
		updateCamera();
		drawTargetLine(currentLatLng);
		updateRemainInfo();
	}

	/**
	 * Intentionally empty: emulation hides the speed panel.
	 */
	@Override
	protected void updateSpeed(){
		//should do nothing here
	}

	@Override
	protected void onRouteLoaded() {
		// A RefreshHandler bound to this activity replaces the inherited handler once the route is
		// loaded.
		handler = new RefreshHandler(this);
	}

	@Override
	protected void resetNaviState(){
		super.resetNaviState();
		// Resetting to -1 makes the next advanceToNextPoint start again at point 0 of the current
		// step.
		currentPointIndex = -1;
		directionTipsText.setVisibility(View.VISIBLE);
	}

	// moves the simulated car to the next point of the current step's polyline
	protected void advanceToNextPoint(){
		// The index is incremented first, so starting from -1 the first point used is 0. Past the
		// last point no location update happens and naviEnded is set.
		currentPointIndex++;
		// For a 3-point polyline, calls use indices 0, 1 and 2. The fourth call reaches index 3,
		// so it sets naviEnded and sends no location.
		if(currentStep.getPolyline().size() > currentPointIndex){
			LatLonPoint point = currentStep.getPolyline().get(currentPointIndex);
			onLocationUpdate(toLatLng(point));
		}else{
			AppUtils.logDebug("emu navi", "emu navi error");
			naviEnded = true;
		}
	}

	@Override
	protected void scheduleRefresh(){
		// In emulation the refresh task runs 3 s after a step is passed.
		uiHandler.postDelayed(refreshTask, 3000);
	}

	@Override
	protected void onLocationUpdate(LatLng location) {
		currentLatLng = location;
		// currentLatLng is assigned first because distanceToEnd measures from it.
		int distance = distanceToEnd();//到checkpoint的距离
		updateDirectionTips(distance);
		// A point less than 15 m from the step end counts as passing that step.
		if(distance < 15){
			scheduleRefresh();
			//经过
			passedTolls += currentStep.getTolls();
			addLastTrackPoint();
			String tips = currentStep.getAction() + " ";
			String assistantAction = currentStep.getAssistantAction();
			// When the step has no assistant action, a road-entry hint is spoken in its place.
			if(assistantAction.equals("")){
				assistantAction = getEnterRoadHint();
			}
			tips += assistantAction;
			AppUtils.logDebug("navi tips", tips);
			// When the spoken tip contains the via-point arrival text, the first pass-by point is
			// dropped from the route data.
			if(tips.contains("到达途经地")){
				naviData.removePassByPoint(0);
			}
			// The totals roll forward: with 120 s already accumulated and a 60 s step,
			// passedDuration becomes 180 and becomes the new base. Distance works the same way.
			passedDuration = accumulatedOffsetTime + (long) currentStep.getDuration();
			accumulatedOffsetTime = passedDuration;
			passedDistance = accumulatedOffset + currentStep.getDistance();
			accumulatedOffset = passedDistance;
			int res = currentPath.getSteps().size();
			// Pre-increment: with 5 steps and index 4, the index becomes 5, the test 5 > 5 fails,
			// and control goes to the next path.
			if(res > ++currentStepIndex){
				currentPointIndex = -1;
				currentStep = currentPath.getSteps().get(currentStepIndex);
				AppUtils.logDebug("navi", "next step:"+currentStepIndex);
				currentPolyline = routePolylines.get(currentPathIndex).get(currentStepIndex);

			}else{
				//当前path结束
				res = routeResult.getPaths().size();
				currentPathIndex ++;
				currentPointIndex = -1;
				AppUtils.logDebug("navi", "next path:"+currentPathIndex);
				// When the last path ends, onDestinationReached shows the finish dialog and the return
				// skips the camera and marker updates below.
				if(res <= currentPathIndex){
					//全部完成
					onDestinationReached();
					return;
				}

				currentPath = routeResult.getPaths().get(currentPathIndex);
				currentStep = currentPath.getSteps().get(0);
				currentStepIndex = 0;
				currentPolyline = routePolylines.get(currentPathIndex).get(currentStepIndex);

			}
			// Once the new step is known, a step shorter than 200 m is announced with the current
			// one, for example "150米后" followed by its action.
			int nextStepDistance = (int) currentStep.getDistance();
			if(nextStepDistance < 200 && !naviEnded){
				tips += " "+nextStepDistance+"米后"+currentStep.getAction() + " " + currentStep.getAssistantAction();
			}
			voiceBroadcaster.speakText(tips, false);
			// Clearing to 0 first makes the icon reload even when the new resource id is the same
			// as the old one.
			actionImage.setImageResource(0);
			actionImage.setImageResource(getActionIcon(currentStep.getAction()));
			addStartTrackPoint();
			resetStepFlags();
			scheduleInstructionRepeat();
			AppUtils.logDebug("navi tips", "new step instruction:"+currentStep.getInstruction());
		}else{
			//continue current step
			announceDistance(distance);
			trackNearestPoint(distance);
			// Partial progress within the step: with a 1000 m step, 400 m left and 2000 m already
			// behind, passedDistance is 2600. Duration scales by 600/1000 of the step's duration.
			passedDistance = accumulatedOffset + currentStep.getDistance() - distance;
			passedDuration = accumulatedOffsetTime + (long) ((currentStep.getDistance() - distance) / currentStep.getDistance() * currentStep.getDuration());
		}
		updateCamera();//更新相机
		updateCarMarker();
		updateCurrentRoad();

		updateRemainInfo();

		redrawTargetLine(currentLatLng);

		// Kept so updateCamera can compute the bearing on the next update.
		lastPosition = currentLatLng;
	}

	@Override
	protected void trackNearestPoint(int distance){
		// minDistance only shrinks, so a track point is added only when the car gets closer to the
		// step end. initFirstStep resets it to the step length.
		if(distance < minDistance){
			minDistance = distance;
			addTrackPoint(currentLatLng);
			trackPoints.add(currentLatLng);
		}
	}

	@Override
	protected void scheduleInstructionRepeat(){
		// Only steps longer than 10 km get the instruction repeated after 5 s.
		if(currentStep.getDistance() > 10000){
			Handler handle = new Handler();
			handle.postDelayed(new VoicePromptRunnable(this), 5000);
		}
	}

	@Override
	protected void announceDistance(int distance) {
		String stepText = currentStep.getAction() + " ";
		String assistantAction = currentStep.getAssistantAction();
		if(assistantAction.equals("")){
			assistantAction = getEnterRoadHint();
		}
		stepText += assistantAction;
		// Each prompt speaks once per step through its flag. For 2400 m, Math.round(2.4) gives
		// "2公里后". At 550 m or less the distance is rounded down to hundreds, so 530 gives "500米后".
		// The flags are set here and resetStepFlags runs on each new step.
		if(distance <= 3000 && distance > 1050 && announcedKmFlag == 0){
			announcedKmFlag = 1;
			voiceBroadcaster.speak(Math.round(distance/1000f)+"公里后"+stepText);
		}else if(distance <= 550 && announced500mFlag == 0){
			announced500mFlag = 1;
			voiceBroadcaster.speak((distance/100)*100+"米后"+stepText);
			followCar();
			showLargeAction(true);
			largeActionText.setText(stepText);
		}
	}

	@Override
	protected void onDestinationReached(){
		// With naviEnded set, the back key no longer opens the exit dialog and no short next step
		// is appended to the spoken tips.
		naviEnded = true;
		showLargeAction(false);
		voiceBroadcaster.stop();
		voiceBroadcaster.speak("您已到达目的地");
		directionTipsText.setText("到达终点");
		NaviExitCallback callback = new NaviExitCallback(this);
		AppUtils.showConfirmCancelDialog(AppUtils.createConfirmDialog(this), this, "模拟导航结束！", callback, "重新模拟", "退 出", false);
	}


	protected void restartEmu(){
		// The old timer is cancelled first so only one timer drives the car. Then the state is
		// reset and the route rebuilt before a new timer starts.
		emuTimer.cancel();//取消当前路线模拟
		naviEnded = false;
		emuPaused = false;
		resumeEmu();
		resetNaviState();
		onRouteChanged();
		startEmuTimer();
	}

	protected void startEmuTimer(){
		// The 210,000,000 ms total, about 58 hours, means the timer in practice ticks until
		// cancelled, at the latest in onDestroy.
		emuTimer = new EmuTickTimer(this, 21000*10000L, EMU_TICK_MS[emuSpeedLevel]);
		emuTimer.start();
	}

	@Override
	protected void announceStart() {
		String instruction = currentStep.getInstruction();
		AppUtils.logDebug("Action", currentStep.getAction()+","+currentStep.getAssistantAction());
		AppUtils.logDebug("Instruction",instruction);
		AppUtils.logDebug("Direction", currentStep.getOrientation());
		// Unlike onLocationUpdate, this speaks the step's full instruction, prefixed with the
		// emulation start text.
		String tips = "开始模拟导航 "+currentStep.getInstruction();
		voiceBroadcaster.speak(tips);
		updateDirectionTips(distanceToEnd());
		actionImage.setImageResource(0);
		actionImage.setImageResource(getActionIcon(currentStep.getAction()));
		largeActionImage.setImageResource(0);
		largeActionImage.setImageResource(getActionIcon(currentStep.getAction()));
	}

	@Override
	protected void initFirstStep() {
		// The car starts at the route result's start position, and lastPosition starts equal to it
		// so the first bearing has two points.
		currentLatLng = new LatLng(routeResult.getStartPos().getLatitude(), routeResult.getStartPos().getLongitude());
		lastPosition = currentLatLng;
		DrivePath path = routeResult.getPaths().get(0);
		DriveStep step = path.getSteps().get(0);
		currentPath = path;
		currentStep = step;
		updateCurrentRoad();
		LatLonPoint point = step.getPolyline().get(0);
		trackPoints.add(toLatLng(point));
		// minDistance starts at the step length, so the first point closer than the whole step is
		// tracked.
		minDistance = (int)step.getDistance();
		onTrafficUpdate();
	}

	@Override
	protected void initCarMarker() {
		@SuppressWarnings("unused")
		MarkerOptions options = new MarkerOptions();
		options = new MarkerOptions();
		options.icon(BitmapDescriptorFactory.defaultMarker(0));
		carMarker = aMap.addMarker(options);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
		// The camera starts close in at zoom 20 with a 45 degree tilt. restoreZoom keeps the same
		// level for later restoring.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
		currentZoom = 20;
		restoreZoom = currentZoom;
		aMap.moveCamera(CameraUpdateFactory.changeTilt(45));
		carMarker.setPosition(currentLatLng);
	}

	@Override
	protected void updateCamera() {
		String direction = currentStep.getOrientation();
		// The bearing comes from the move from lastPosition to currentLatLng, with the step's
		// orientation passed in as well.
		float bearing = (float) NaviRouteManager.calcBearing(lastPosition, currentLatLng, getMapDirection(direction));
		CameraPosition currentPosition = aMap.getCameraPosition();
		CameraPosition position = new CameraPosition(currentLatLng, currentPosition.zoom, 45, bearing);
		// The animation takes half a tick, for example 500 ms at 1000 ms per tick, so it ends
		// before the next point arrives.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), EMU_TICK_MS[emuSpeedLevel] / 2, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
			// Only while navigation is still running does the back key pause and ask for
			// confirmation; the key is still passed to super afterwards.
			if(!naviEnded){
				requestExit();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void requestExit(){
		// The emulation pauses before the dialog so the car does not move while the user decides.
		pauseEmu();
		NaviStopCallback exitDialogListener = new NaviStopCallback(this);
		AppUtils.showConfirmCancelDialog(AppUtils.createConfirmDialog(this), this, "正在模拟导航，确定要退出吗？", exitDialogListener, "退 出", "继续模拟");
	}

	protected void resumeEmu(){
		pauseButton.setText("暂停");
		emuPaused = false;

	}

	protected void pauseEmu(){
		pauseButton.setText("继续");
		emuPaused = true;
	}

	@Override
	protected void onPause(){
		super.onPause();
		emuPaused = true;//将屏幕关闭也视为暂停模拟
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer restarts itself until cancelled, so it stops with the screen.
		if (null!=this.emuTimer)
			this.emuTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause always sets emuPaused, so coming back after leaving the screen always shows the
		// continue-or-exit dialog.
		if(emuPaused){
			NaviResumeCallback callback = new NaviResumeCallback(this);
			AppUtils.showConfirmCancelDialog(AppUtils.createConfirmDialog(this), this, "模拟导航已暂停，是否继续？", callback, "继续模拟", "退 出", false);
		}
	}

}
