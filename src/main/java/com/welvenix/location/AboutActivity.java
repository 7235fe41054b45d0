/*
 * Shows the about screen: taps on the protocol and connect texts go to one shared listener, and
 * the version label shows the app name plus the package version.
 */
package com.welvenix.location;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends MyActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		bindClickListeners();
	}
	
	/**
	 * Also fills the version label, so it runs once from onCreate after the layout is set.
	 */
	protected void bindClickListeners(){
		final AboutClickListener listener = new AboutClickListener(this);
		TextView tv = (TextView) findViewById(R.id.textView_protocol);
		tv.setOnClickListener(listener);
		tv = (TextView) findViewById(R.id.textView_connect);
		tv.setOnClickListener(listener);
		showVersion();
	}
	
	protected void showVersion(){
		TextView tv = (TextView) findViewById(R.id.textView_version);
		// With a version name of 1.2 the label reads the app name followed by "V1.2".
		String tips = getString(R.string.app_name)+"V"+getVersionName();
		tv.setText(tips);
	}
	
	/**获取本应用程序的版本号*/
	public String getVersionName(){
		String name = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			name = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			name = "无法获取版本号";
		}
		return (name);
	}

}
