/*
 * Shows a planned driving route before navigation starts. It frames the start and end points on
 * the map, announces the first step and warns about restricted areas. From here the user can start
 * real or emulated navigation or save the route. Route data comes in through the static
 * sharedNaviData, which the inherited naviData and routeResult fields build on. The same data is
 * handed on to MyNaviActivity or MyEmulateNaviActivity through their own static fields before each
 * is started. Result code 4 from either screen is passed back up, closing this screen too.
 */
package com.welvenix.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

public class MyNaviRoutePlanActivity extends MyNaviSuperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_navi_layout);
		// Without shared route data nothing can be drawn, so the screen closes at once with result
		// code 4, the same code onActivityResult passes upward.
		if(sharedNaviData == null){
			setResult(4);
			finish();
		}
	}
	
	@Override
	protected void initMap(Bundle savedInstanceState) {
		super.initMap(savedInstanceState);
		
		// initFirstStep must run first because it sets currentStep and currentLatLng, which
		// announceStart and updateCamera read.
		initFirstStep();
		buildRoutePolylines();
		initCarMarker();

		announceStart();
		updateCamera();
		updateRemainInfo();
		
		warnRestrictedArea();
		naviData.openRouteResult();
		
		// Runs last so that framing both endpoints replaces the fixed zoom and centre set by
		// updateCamera.
		zoomToRouteBounds();

	}
	
	// 缩放地图到能同时显示起点和终点
	protected void zoomToRouteBounds(){
		LatLng startLatLng = new LatLng(routeResult.getStartPos().getLatitude(), routeResult.getStartPos().getLongitude());
		LatLng endLatLng = new LatLng(routeResult.getTargetPos().getLatitude(), routeResult.getTargetPos().getLongitude());

		final LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();
		latLngBounds.include(startLatLng);
		latLngBounds.include(endLatLng);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.heightPixels;
				
		// The bounds hold only the start and target, so via points outside them may fall off
		// screen; the 100 pixel padding keeps both markers away from the edges.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds.build(),  
				screenWidth, screenHeight, 100));
	}
	
	// 显示用户命名对话框
	protected void showRouteNameDialog(){
		SaveRouteCallback callback = new SaveRouteCallback(this);
		AppUtils.showInputDialog(errorDialog, this, "请输入路线名称:", callback);
	}
	
	// 拼接路线信息并收藏
	protected void uploadRoute(String name){
		// Builds one record of four semicolon-separated fields: name, endpoints, via points and
		// vehicle settings. For example, "home;30.1:120.2,30.3:120.4;;1,0" is a route with no via
		// points, whose third field is empty.
		String endpoints = "";
		endpoints += naviData.startPoint.getLatitude() + ":" + naviData.startPoint.getLongitude() + "," + 
				naviData.endPoint.getLatitude() + ":" + naviData.endPoint.getLongitude();
		
		String ways = "";
		int wnum = naviData.passByPoints.size();
		LatLonPoint wayPoint;
		for(int w=0; w<wnum; w++){
			wayPoint = naviData.passByPoints.get(w);
			// The first via point has no leading comma, so the list is joined without a trailing
			// separator.
			if(w == 0){
				ways += wayPoint.getLatitude() + ":" + wayPoint.getLongitude() ;
			}else{
				ways += "," + wayPoint.getLatitude() + ":" + wayPoint.getLongitude();
			}
		}
		
		String vehicleParams = naviData.vehicleType + "," + naviData.strategy; 
		AppUtils.addFavoriteLine(this,
				name + ";" + endpoints + ";" + ways + ";" + vehicleParams);
	}
	
	// 检查禁行路线
	protected void checkRestrictedArea(){
		AppUtils.logDebug("check xianxing", "end point in xianxing");
		RouteNameCallback callback = new RouteNameCallback(this);
		
		// The checks run in priority order: a truncated plan first, then a target inside a
		// restricted polygon, then a start inside one. Only the first match shows a dialog and
		// speaks its warning.
		if(naviData.getPlanResult().truncated){
			String cfmMsg = "有路径必须经过禁行路段，如果继续前往，将会扣分罚款，是否继续导航?";
			AppUtils.showConfirmCancelDialog(errorDialog, 
					this, cfmMsg, callback, "继续", "不了");
			voiceBroadcaster.speakText("有路径必须经过禁行路段，如果继续前往，将会扣分罚款", true);
		}else if(restrictionMap.isInPolygon(
				toLatLng(routeResult.getTargetPos()))){
			String cfmMsg = "您的目的地在禁行区，如果继续前往，将会扣分罚款，是否继续导航?";
			AppUtils.showConfirmCancelDialog(errorDialog, 
					this, cfmMsg, callback, "继续", "不了");

			voiceBroadcaster.speakText("您的目的地在禁行区，如果继续前往，将会扣分罚款", true);
		} 
		else if(restrictionMap.isInPolygon(
				toLatLng(routeResult.getStartPos()))){
			String cfmMsg = "您的起始点在禁行区，如果继续出行，将会扣分罚款，是否继续导航?";
			AppUtils.showConfirmCancelDialog(errorDialog, 
					this, cfmMsg, callback, "继续", "不了");

			voiceBroadcaster.speakText("您的起始点在禁行区，如果继续出行，将会扣分罚款", true);
		}
		else {
			// Navigation starts directly only when none of the three restriction cases applies.
			onRouteChanged();
		}
	}
	
	// 检查禁行路线
	protected void warnRestrictedArea(){
		AppUtils.logDebug("check xianxing", "end point in xianxing");
		// Makes the same three checks as checkRestrictedArea but with a DismissCallback, and has
		// no branch that starts navigation when nothing matches.
		DismissCallback callback = new DismissCallback(this);
		
		if(naviData.getPlanResult().truncated){
			String cfmMsg = "有路径必须经过禁行路段，如果继续前往，将会扣分罚款，是否继续导航?";
			AppUtils.showConfirmCancelDialog(errorDialog, 
					this, cfmMsg, callback, "继续", "不了");
			voiceBroadcaster.speakText("有路径必须经过禁行路段，如果继续前往，将会扣分罚款", true);
		}else if(restrictionMap.isInPolygon(
				toLatLng(routeResult.getTargetPos()))){
			String cfmMsg = "您的目的地在禁行区，如果继续前往，将会扣分罚款，是否继续导航?";
			AppUtils.showConfirmCancelDialog(errorDialog, 
					this, cfmMsg, callback, "继续", "不了");

			voiceBroadcaster.speakText("您的目的地在禁行区，如果继续前往，将会扣分罚款", true);
		} 
		else if(restrictionMap.isInPolygon(
				toLatLng(routeResult.getStartPos()))){
			String cfmMsg = "您的起始点在禁行区，如果继续出行，将会扣分罚款，是否继续导航?";
			AppUtils.showConfirmCancelDialog(errorDialog, 
					this, cfmMsg, callback, "继续", "不了");

			voiceBroadcaster.speakText("您的起始点在禁行区，如果继续出行，将会扣分罚款", true);
		}
	}

	// 初始化按钮监听
	@Override
	protected void bindViews() {
		super.bindViews();
		
		findViewById(R.id.linear_speed).setVisibility(View.GONE);
		findViewById(R.id.linear_start).setVisibility(View.VISIBLE);
		findViewById(R.id.linear_close).setVisibility(View.GONE);
		findViewById(R.id.linear_start_emulate).setVisibility(View.VISIBLE);
		
		// Each of the three buttons gets its own listener class holding this activity.
		Button bt = (Button)findViewById(R.id.button_start_navi);
		bt.setOnClickListener(new RouteListClickListener(this));
		
		bt = (Button)findViewById(R.id.button_start_emulate);
		bt.setOnClickListener(new EmulateNaviClickListener(this));
		
		bt = (Button)findViewById(R.id.button_shoucang);
		bt.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new StartClickListener(this));
	}
	
	// 检测路线
	protected void checkRouteRestrictions(){
		// When GPS is off, isGpsEnabled has already shown the prompt, so the restriction checks
		// are skipped.
		if(isGpsEnabled()){
			checkRestrictedArea();
		}
	}
	
	@Override
	protected void onRouteChanged(){
		reportStartNavi();
		AppUtils.showLoadingDialog(loadingDialog, this, "", true, false);
		
		// The route is passed through a static field rather than intent extras, and must be set
		// before startActivityForResult.
		MyNaviActivity.sharedNaviData = naviData;
		Intent intent = new Intent(this, MyNaviActivity.class);
		// Request code 1 marks real navigation; onActivityResult checks only the result code, not
		// this request code.
		startActivityForResult(intent, 1);
	}
	
	// 向服务器发送开始实时导航消息
	protected void reportStartNavi() {
		HttpHelper req = new HttpHelper();
	    req.setUrl(AppUtils.getServerAddress(this));
		
		req.addParam("flag", "start_navi");
	    req.addParam("phone", MyApplication.userInfo.phone);
	    req.addParam("passwd", MyApplication.userInfo.pwdHash);
	    // The key is the phone string with "start_navi" appended, so phone "p" gives
	    // "pstart_navi".
	    req.addParam("key", MyApplication.userInfo.phone+"start_navi");
	    
	    // The POST is asynchronous; navigation is started right after this call without waiting
	    // for the reply.
	    req.postAsync(new NaviMessageHandler(this));
	}
	
	// 是否打开了GPS系统
	protected boolean isGpsEnabled(){
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			OpenGpsSettingsCallback callback = new OpenGpsSettingsCallback(this);
			
			voiceBroadcaster.speak("请打开 GPS系统!");
			AppUtils.showConfirmCancelDialog(AppUtils.createConfirmDialog(this), this,
					"打开GPS系统才能导航!", callback, "打开GPS", "不打开", false);
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Mirrors onRouteChanged for emulated navigation, using request code 2 and no server report.
	 */
	protected void startEmulateNavi(){
		trackEmuNavi();
		
		AppUtils.showLoadingDialog(loadingDialog, this, "", true, false);
		
		MyEmulateNaviActivity.sharedNaviData = naviData;
		Intent intent = new Intent(this, MyEmulateNaviActivity.class);
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void announceStart() {
		String instruction = currentStep.getInstruction();
		AppUtils.logDebug("Action", currentStep.getAction() + "," + currentStep.getAssistantAction());
		AppUtils.logDebug("Instruction", instruction);
		AppUtils.logDebug("Direction", currentStep.getOrientation());
		
		voiceBroadcaster.speakText("路径规划成功", true);

		// The direction tip is based on the distance to the destination, not to the next turn.
		updateDirectionTips(distanceToEnd());
		actionImage.setImageResource(getActionIcon(currentStep.getAction()));
	}

	@Override
	protected void initFirstStep() {
		currentLatLng = new LatLng(routeResult.getStartPos().getLatitude(), 
				routeResult.getStartPos().getLongitude());
		
		// Always takes the first path and its first step, so routeResult must contain at least one
		// path with at least one step.
		DrivePath path = routeResult.getPaths().get(0);
		DriveStep step = path.getSteps().get(0);
		
		currentPath = path;
		currentStep = step;
		updateCurrentRoad();
		onTrafficUpdate();
	}

	@Override
	protected void initCarMarker() {
	}

	@Override
	protected void updateCamera() {
		// Zoom is set before centring. Bearing changes only when the step has a non-empty
		// orientation; otherwise the current bearing stays.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
		
		String dir = currentStep.getOrientation();
		if(dir != null && !dir.equals("")){
			aMap.moveCamera(CameraUpdateFactory.changeBearing(getMapDirection(dir)));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void addCloudItems() {
		super.addCloudItems();
		
		// The toast is shown after the superclass adds its items, explaining the red areas it
		// draws.
		AppUtils.showToast(this, "红色区域为限行路段，请注意避开！");
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		AppUtils.logDebug("MyNaviRoutePlan", "onActivityResult code=" + resultCode);
		
		// Any other result code leaves this screen open so the user can choose again.
		if(resultCode == 4){
			setResult(4);
			finish();
		}
	}
}
