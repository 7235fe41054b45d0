/*
 * A base Activity that keeps the screen on and passes page, event and error reports to the shared
 * ErrorReporter.tracker object. onResume and onPause report each page's lifecycle, so every
 * subclass reports it without extra code. The many helper methods take one of two forms. The track
 * methods send a fixed tag through sendEvent with no parameters. The send methods build a fresh
 * HashMap of string parameters and pass it, with a fixed tag, through sendEventWithParams.
 */
package com.welvenix.location;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import java.util.HashMap;

public class MyActivity extends Activity {
	/**
	 * Each tag string is the event id handed to the tracker. ROUTE_CAR_TAG, ROUTE_TYPE_TAG,
	 * DL_MAP_CITY_TAG and RM_MAP_CITY_TAG are used as parameter keys inside an event instead.
	 */
	final public static String MAINNAVI_TAG = "mainnavi";
	final public static String ZHOUBIAN_TAG = "zhoubian";
	final public static String ZHOUBIAN_SEARCH_TAG = "zhoubiansearch";
	final public static String SEARCH_TAG = "search";
	final public static String SLTF_MAP_TAG = "sltfmap";
	final public static String MAIN_START_NAVI_TAG = "mainstartnavi";
	final public static String EMU_NAVI_TAG = "emunavi";
	final public static String TODW_TAG = "todw";
	final public static String LUKUANG_TAG = "lukuang";
	final public static String LUKUANG_SB_TAG = "lukuangsb";
	final public static String FB_TAG = "fb";
	
	final public static String GET_CODE_TAG = "getcode1";
	final public static String CHECK_CODE_TAG = "checkcode1";
	final public static String SEND_CODE_TAG = "sendcode1";
	final public static String HITREG_TAG = "hitreg";
	final public static String REG_TAG = "reg";
	final public static String FINDPW_TAG = "findpw";
	
	final public static String QIUZHI_TAG = "qiuzhi";
	final public static String QQGROUP_TAG = "qqgroup";
	final public static String GAME_TAG = "game";
	
	final public static String CTREG_TAG = "ctreg";
	final public static String RETREG_TAG = "retreg";
	
	final public static String SCLOC_TAG = "scloc";
	final public static String SSCLOC_TAG = "sscloc";
	final public static String DSCLOC_TAG = "dscloc";
	
	final public static String SCLINE_TAG = "scline";
	final public static String SSCLINE_TAG = "sscline";
	final public static String DSCLINE_TAG = "dscline";
	
	final public static String CTKF_TAG = "ctkf";
	
	final public static String FPGC_TAG = "fpgc";
	final public static String FPSC_TAG = "fpsc";
	final public static String FPCC_TAG = "fpcc";
	
	final public static String YYSP_TAG = "yysp";
	
	final public static String MTTIPS_TAG = "mttips";
	
	final public static String TOREG_TAG = "toreg";
	
	final public static String HADREG_TAG = "hadreg";
	
	final public static String RUIF_TAG = "ruif";
	final public static String HAL_TAG = "hal";
	final public static String CTXB_TAG = "ctxb";
	
	final public static String ONSX_TAG = "onsx";
	final public static String TCZZ_TAG = "tczz";
	final public static String GCZZ_TAG = "gczz";
	final public static String GTHTU_TAG = "gthtu";
	final public static String ARHTU_TAG = "arhtu";
	final public static String FSHTU_TAG = "fshtu";
	final public static String OAHTU_TAG = "oahtu";
	final public static String HITRH_TAG = "hitrh";
	
	final public static String RGEI_TAG = "rgei";
	
	final public static int REQUEST_CODE_A = 100;
	final public static int REQUEST_CODE_B = 101;
	

	final public static String DL_MAP_TAG = "dlmap";
	final public static String DL_MAP_CITY_TAG = "dlmapcity";
	
	final public static String RM_MAP_TAG = "rmmap";
	final public static String RM_MAP_CITY_TAG = "rmmapcity";
	
	public final static String UPDATE_INFO_TAG = "updateinfo";
	
	final public static String ROUTE_PLANE_TAG = "routeplane";
	final public static String ROUTE_CAR_TAG = "routecar";
	final public static String ROUTE_TYPE_TAG = "routetype";
	public final static String NAVI_TO_DES_TAG = "navitodes";
	public final static String NAVI_REPLAN_TAG = "navireplan";
	public final static String NAVI_REPLAN_BM_TAG = "navireplanbm";
	final public static String START_NAVI_TAG = "startnavi";
	final public static String START_LAST_NAVI_TAG = "startlastnavi";
	
	public final static String NAVI_NOT_SATISFY_TAG = "navinotsatisfy";
	public final static String NAVI_SATISFY_TAG = "navisatisfy";
	
	final public static String CHECK_UPDATE_TAG = "checkupdate";
	final public static String DL_UPDATE_TAG = "dlupdate";
	final public static String NOT_UPDATE_TAG = "notupdate";
	final public static String IGNORE_UPDATE_TAG = "ignoreupdate";
	
	final public static String PROTOCOL_TAG = "protocol";
	final public static String CONNECTION_TAG = "connection";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Passing the same constant as both flags and mask changes only the keep-screen-on bit and
		// leaves the other window flags alone; every subclass inherits this.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// super runs first, and pausePage here pairs with resumePage in onResume, so each shown
		// page is reported as a resume/pause pair.
		ErrorReporter.tracker.pausePage(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ErrorReporter.tracker.resumePage(this);
		
	}
	
	/**
	 * This goes through recordEvent, while sendEvent goes through recordAction; the two tracker
	 * calls stay distinct, so swapping them changes how the event is reported.
	 */
	public void sendRouteEvent(String id){
		ErrorReporter.tracker.recordEvent(this, id);
	}
	
	public void reportError(Throwable err){
		ErrorReporter.tracker.recordError(this, err);
	}
	
	public void sendEvent(String id){
		ErrorReporter.tracker.recordAction(this, id);
	}
	
	/**
	 * The map is handed over as given; every caller in this class builds a new map per call, so no
	 * map is shared between events.
	 */
	public void sendEventWithParams(String id, HashMap<String, String> params){
		ErrorReporter.tracker.recordEventParams(this, id, params);
	}
	
	
	/**
	 * For example, sendRoutePlan("a", "b") sends event "routeplane" with {"routecar": "a",
	 * "routetype": "b"}.
	 */
	public void sendRoutePlan(String car, String type){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ROUTE_CAR_TAG, car);
		params.put(ROUTE_TYPE_TAG, type);
		sendEventWithParams(ROUTE_PLANE_TAG, params);
	}
	/**
	 * The int is sent as text, so pbp 3 becomes "3"; the keys "city" and "pbp" are literals, not
	 * tag constants.
	 */
	public void sendStartNavi(String city, int pbp){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("pbp", String.valueOf(pbp));
		sendEventWithParams(START_NAVI_TAG, params);
	}
	
	
	/**
	 * From here on, each track method is a one-line sendEvent with its own tag and no parameters.
	 */
	public void trackNaviToDes(){
		sendEvent(NAVI_TO_DES_TAG);
	}
	public void trackNaviReplan(){
		sendEvent(NAVI_REPLAN_TAG);
	}
	public void trackNaviReplanBm(){
		sendEvent(NAVI_REPLAN_BM_TAG);
	}
	public void trackNaviNotSatisfy(){
		sendEvent(NAVI_NOT_SATISFY_TAG);
	}
	public void trackNaviSatisfy(){
		sendEvent(NAVI_SATISFY_TAG);
	}
	public void trackStartLastNavi(){
		sendEvent(START_LAST_NAVI_TAG);
	}
	public void trackCheckUpdate(){
		sendEvent(CHECK_UPDATE_TAG);
	}
	public void trackDlUpdate(){
		sendEvent(DL_UPDATE_TAG);
	}
	public void trackNotUpdate(){
		sendEvent(NOT_UPDATE_TAG);
	}
	public void trackIgnoreUpdate(){
		sendEvent(IGNORE_UPDATE_TAG);
	}
	public void trackProtocol(){
		sendEvent(PROTOCOL_TAG);
	}
	public void trackConnection(){
		sendEvent(CONNECTION_TAG);
	}
	
	
	/**
	 * Sends the selected item under the literal key "item" with the "zhoubian" tag;
	 * sendZhoubianSearch below uses the key "content".
	 */
	public void sendZhoubian(String item){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("item", item);
		sendEventWithParams(ZHOUBIAN_TAG, params);
	}
	public void sendZhoubianSearch(String word){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("content", word);
		sendEventWithParams(ZHOUBIAN_SEARCH_TAG, params);
	}
	public void trackSearch(){
		sendEvent(SEARCH_TAG);
	}
	public void trackMainNavi(){
		sendEvent(MAINNAVI_TAG);
	}
	public void trackMainStartNavi(){
		sendEvent(MAIN_START_NAVI_TAG);
	}
	public void trackEmuNavi(){
		sendEvent(EMU_NAVI_TAG);
	}
	public void trackTodw(){
		sendEvent(TODW_TAG);
	}
	
	public void trackLukuang(){
		sendEvent(LUKUANG_TAG);
	}
	/**
	 * Both values go in as given; a null city or type is stored as a null map value, not
	 * converted.
	 */
	public void sendLukuangSb(String city, String type){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("type", type);
		sendEventWithParams(LUKUANG_SB_TAG, params);
	}
	public void trackFb(){
		sendEvent(FB_TAG);
	}
	
	public void trackGetCode(){
		sendEvent(GET_CODE_TAG);
	}
	public void trackSendCode(){
		sendEvent(SEND_CODE_TAG);
	}
	public void trackCheckCode(){
		sendEvent(CHECK_CODE_TAG);
	}
	public void trackReg(){
		sendEvent(REG_TAG);
	}
	public void trackHitReg(){
		sendEvent(HITREG_TAG);
	}
	public void trackFindPw(){
		sendEvent(FINDPW_TAG);
	}
	
	public void trackSltfMap(){
		sendEvent(SLTF_MAP_TAG);
	}
	/**
	 * The key is DL_MAP_CITY_TAG, so the event is "dlmap" with {"dlmapcity": city}; sendRmMap
	 * follows the same pattern with its own tag pair.
	 */
	public void sendDlMap(String city){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(DL_MAP_CITY_TAG, city);
		sendEventWithParams(DL_MAP_TAG, params);
	}
	
	public void sendRmMap(String city){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(RM_MAP_CITY_TAG, city);
		sendEventWithParams(RM_MAP_TAG, params);
	}
	
	public void sendQiuzhi(String web){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("web", web);
		sendEventWithParams(QIUZHI_TAG, params);
	}
	
	
	public void trackUpdateInfo(){
		sendEvent(UPDATE_INFO_TAG);
	}
	
	public void trackQqGroup(){
		sendEvent(QQGROUP_TAG);
	}
	
	public void trackGame(){
		sendEvent(GAME_TAG);
	}
	
	public void trackCtReg(){
		sendEvent(CTREG_TAG);
	}
	public void trackRetReg(){
		sendEvent(RETREG_TAG);
	}
	
	public void trackScLoc(){
		sendEvent(SCLOC_TAG);
	}
	public void trackSscLoc(){
		sendEvent(SSCLOC_TAG);
	}
	
	public void trackDscLoc(){
		sendEvent(DSCLOC_TAG);
	}
	public void trackScLine(){
		sendEvent(SCLINE_TAG);
	}
	public void trackSscLine(){
		sendEvent(SSCLINE_TAG);
	}
	public void trackDscLine(){
		sendEvent(DSCLINE_TAG);
	}
	
	public void trackCtKf(){
		sendEvent(CTKF_TAG);
	}

	public void trackFpgc(){
		sendEvent(FPGC_TAG);
	}
	public void trackFpsc(){
		sendEvent(FPSC_TAG);
	}
	public void trackFpcc(){
		sendEvent(FPCC_TAG);
	}
	
	/**
	 * For example, value 60 is sent as {"speed": "60"} under the "yysp" tag.
	 */
	public void sendSpeed(int value){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("speed", String.valueOf(value));
		sendEventWithParams(YYSP_TAG, params);
	}
	
	public void sendTipsOpen(boolean open){
		HashMap<String, String> params = new HashMap<String, String>();
		// String.valueOf on a boolean gives "true" or "false".
		params.put("open", String.valueOf(open));
		sendEventWithParams(MTTIPS_TAG, params);
	}
	
	public void sendRgei(String info){
		HashMap<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a null info into the four-character text "null" rather than a null
		// map value.
		params.put("info", String.valueOf(info));
		sendEventWithParams(RGEI_TAG, params);
	}
	
	public void trackToreg(){
		sendEvent(TOREG_TAG);
	}
	
	public void trackHadReg(){
		sendEvent(HADREG_TAG);
	}
	
	public void trackRuif(){
		sendEvent(RUIF_TAG);
	}
	
	public void trackHal(){
		sendEvent(HAL_TAG);
	}
	
	public void trackCtxb(){
		sendEvent(CTXB_TAG);
	}
	
	public void trackOnsx(){
		sendEvent(ONSX_TAG);
	}
	
	public void trackTczz(){
		sendEvent(TCZZ_TAG);
	}
	
	public void trackGczz(){
		sendEvent(GCZZ_TAG);
	}
	public void trackGthtu(){
		sendEvent(GTHTU_TAG);
	}
	
	public void trackArhtu(){
		sendEvent(ARHTU_TAG);
	}
	public void trackFshtu(){
		sendEvent(FSHTU_TAG);
	}
	public void trackOahtu(){
		sendEvent(OAHTU_TAG);
	}
	
	/**
	 * Like the other track methods, this sends only its fixed tag.
	 */
	public void trackHitrh(){
		sendEvent(HITRH_TAG);
	}
	
}
