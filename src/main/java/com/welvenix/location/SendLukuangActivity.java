/*
 * Lets the user report a road-condition item of the type passed in the "type" extra. It
 * reverse-geocodes the current location to fill the address, lets a map picker replace the address
 * and city, and posts the report asynchronously. onCreate must run initViews and initGeocoder
 * before requestLocation, because that call shows loadingDialog and uses geocodeSearch. The map
 * picker result and submit both work through the shared addressView and city fields, so the report
 * sends whichever address was set last.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class SendLukuangActivity extends MyActivity {
	/**
	 * Stays empty when the intent carries no extras, and then the title and the type parameter use
	 * that value.
	 */
	private String sendType="";
	TextView addressView = null ;
	Dialog loadingDialog = null;
	Dialog promptDialog = null ;
	private GeocodeSearch geocodeSearch = null ;
	private EditText detailEdit = null ;
	/**
	 * Set by onActivityResult from the map picker and sent by submit as the city parameter.
	 */
	String city = "" ;
	private Handler responseHandler = null ; // 发送路况的请求返回响应
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lukuang_send);
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			sendType = bundle.getString("type");
		}
		initViews();
		initGeocoder();
		requestLocation() ;
	}
	
	private void initViews(){
		loadingDialog = AppUtils.createLoadingDialog(this) ;
		promptDialog = AppUtils.createWaitDialog(this) ;
		
		TextView titleText = (TextView) findViewById(R.id.textView_title);
		titleText.setText(sendType);
		
		addressView = (TextView) findViewById(R.id.textView_addr) ;
		detailEdit = (EditText) findViewById(R.id.editText_detail);
		findViewById(R.id.button_send).setOnClickListener(
				new SendLukuangClickListener(SendLukuangActivity.this));
		findViewById(R.id.imageView_selectadd).setOnClickListener(
				new SendLukuangMapClickListener(SendLukuangActivity.this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 is handled, and it needs both route and city. A partial result leaves
		// the current address and city unchanged.
		if(resultCode == 1){
			String route = data.getStringExtra("route");
			String pickedCity = data.getStringExtra("city"); 
			if(route != null && pickedCity != null){
				addressView.setText(route);
				city = pickedCity;
			}
		}
	}
	
	final void submit() {
		responseHandler = new SendLukuangHandler(this) ;
		
		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(AppUtils.getServerAddress(this));
		httpHelper.addParam("flag", "send_lukuang");
		httpHelper.addParam("phone", MyApplication.userInfo.phone);
		httpHelper.addParam("passwd", MyApplication.userInfo.pwdHash);
		httpHelper.addParam("addr", addressView.getText().toString());
		httpHelper.addParam("detail", detailEdit.getText().toString());
		httpHelper.addParam("type", sendType);
		httpHelper.addParam("city", city);
		// The key is the phone number with the flag text appended, so phone 12345 gives
		// 12345send_lukuang.
		httpHelper.addParam("key", MyApplication.userInfo.phone
				+ "send_lukuang");
		
		sendLukuangSb(city, sendType);
		
		// The dialog is shown before the post starts, and onPause dismisses it if the activity
		// leaves first.
		AppUtils.showLoadingDialog(loadingDialog, this, "正在提交...", false, false);

		httpHelper.postAsync(responseHandler);
	}
	
	private void initGeocoder(){
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new SendLukuangGeocodeListener(this));
	}
	
	public void requestLocation(){
		LocationInfo locInfo = MyLocationManager.getInstance().getLocation() ;
		if(locInfo == null){
			AppUtils.showToast(SendLukuangActivity.this, getString(R.string.cannot_get_loc)) ;
		}else{
			AppUtils.showLoadingDialog(loadingDialog, this, "", true, false) ;
			LatLonPoint point = new LatLonPoint(locInfo.getLatitude(),locInfo.getLongitude()) ;
			// Runs a reverse-geocode query with a radius of 10 in AMap coordinates. The result
			// goes to the SendLukuangGeocodeListener that initGeocoder registered.
			RegeocodeQuery query = new RegeocodeQuery(point,10,GeocodeSearch.AMAP) ;
			geocodeSearch.getFromLocationAsyn(query);
		}
	}
	@Override
	protected void onPause(){
		super.onPause();
		AppUtils.dismissDialog(loadingDialog);
		AppUtils.dismissDialog(promptDialog);
		
		// Dialogs are released only when the activity is finishing, so a paused but live activity
		// can show them again.
		if(this.isFinishing()){
			loadingDialog = null ;
			promptDialog = null ;
		}
	}
}
