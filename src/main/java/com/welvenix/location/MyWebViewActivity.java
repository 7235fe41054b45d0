/*
 * Shows a web page whose address and title come from intent extras, with JavaScript and zoom
 * turned on. The cache is used in default mode only when the "isgame" extra is set or the title
 * contains "游戏". In every other case it loads from the network only. A loading dialog is shown
 * just before the page load starts. The close and back views share one WebViewNavListener.
 */
package com.welvenix.location;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class MyWebViewActivity extends MyActivity{

	WebView webView;
	Dialog loadingDialog = null;
	
	private String url = "";
	private String pageTitle = "";
	private TextView titleView = null;
	private boolean isGame = false;
	private WebSettings webSettings = null; 
	
	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myweb);
		
		//解析参数
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			url = extras.getString("url");
			// If the title extra is missing, the title stays the empty default.
			pageTitle = extras.getString("title", pageTitle);
			isGame = extras.getBoolean("isgame");
		}
		
		//初始化窗口
		titleView = (TextView)findViewById(R.id.textView_title);
		titleView.setText(pageTitle);		
		loadingDialog = AppUtils.createLoadingDialog(this);
		
		webView = (WebView) findViewById(R.id.webView);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		
		//加载地址		
		if(isGame || pageTitle.contains("游戏")){
			//默认缓存模式
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		else{
			//不使用缓存，只从网络获取数据
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		// Both clients receive this activity.
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.setWebChromeClient(new WebViewProgressClient(this));
			
		// Shown before loadUrl so the dialog is already up when loading begins.
		AppUtils.showLoadingDialog(loadingDialog, this, "正在加载...", true, false);
		webView.loadUrl(url);
		
		this.bindNavButtons();
	}
	
	protected void bindNavButtons(){
		WebViewNavListener listener = new WebViewNavListener(this);
		View view = findViewById(R.id.linear_close);
		view.setOnClickListener(listener);
		
		view = findViewById(R.id.linear_pre);
		view.setOnClickListener(listener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.dismissDialog(loadingDialog);
		// When the activity is finishing, the dialog reference is dropped and JavaScript is turned
		// off. A plain pause only dismisses the dialog.
		if(this.isFinishing()){
			loadingDialog = null;
		}
		if(this.isFinishing()){
			webSettings.setJavaScriptEnabled(false);
		}
	}
}
