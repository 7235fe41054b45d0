/*
 * Static helpers for an Android map app. They cover showing dialogs, checking form input, reading
 * and writing app preferences, identifying the device, converting and projecting map coordinates,
 * keeping favourite places and routes, gated logging, and finding a folder for offline map data.
 * Dialogs work in two steps: a create method makes a bare styled Dialog, and a show method
 * dismisses it, replaces its content and shows it again, so one Dialog object can be reused. State
 * is shared through the PREFS_NAME preference file, the static MyApplication.userInfo record that
 * the favourite and address helpers read and write, and the logLevel threshold. Server updates go
 * out as fire-and-forget HttpHelper posts.
 */
package com.welvenix.location;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {
	/**
	 * Given to the custom and input dialogs. The same instance is set as the tag of both buttons
	 * and handed to the cancel listener, so each listener class reaches it through its view or
	 * constructor.
	 */
	public interface Callback{
		public void onCancel();
		public boolean onResult(String result, int requestCode);
	}
	/**
	 * getWeightMode compares userInfo.weightLine against this value; anything strictly below it is
	 * basic mode.
	 */
	public static final double WEIGHT_LINE_THRESHOLD = 4.5;
	/**
	 * Modes returned by getWeightMode.
	 */
	public static final int MODE_BASIC = 0;
	public static final int MODE_MEDIUM = 1;
	public static final int MODE_FULL = 2;
	
	public static final double RATE_FACTOR = 0.13;
	
	
	/**
	 * Every getPreference and setPreference call opens this file. It is public and not final, so
	 * reassigning it sends all later reads and writes to another file.
	 */
	public static String PREFS_NAME = "hx_huoyun_preferences";
	/**
	 * Each log method prints only when this value is at least that method's level, so 4 lets all
	 * four levels through and 0 silences them all.
	 */
	private static int logLevel = 4;//output to log
	/**
	 * A larger level number means a more verbose message; error is the least verbose at 1.
	 */
	private static int DEBUG_LEVEL = 4;
	private static int INFO_LEVEL = 3;
	private static int WARN_LEVEL = 2;
	private static int ERROR_LEVEL = 1;
	
	static RoutePlanPopup routePlanPopup = new RoutePlanPopup();
	
	
	//-----------------------Dialog--Category----------------------------------
	public static Dialog createLoadingDialog(Context context) {
		// Each create*Dialog method builds the same empty Dialog with the loading_dialog style. A
		// show method must be called before it displays anything.
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		return dialog;
	}
	
	/**
	 * Tolerates null. Every show method calls this first, so a Dialog that is already visible is
	 * closed before its content is swapped.
	 */
	public static void dismissDialog(Dialog dialog){
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Does nothing when dialog is null. Otherwise it builds the content in code: an animated
	 * spinner image followed by a text line, laid out in a row or a column.
	 */
	public static void showLoadingDialog(Dialog dialog, Context context, String tipStr, boolean cancelable, boolean isHorizontal) {   	
        if (dialog != null) {  
        	dismissDialog(dialog);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout = new LinearLayout(context);
			layout.setBackgroundColor(Color.TRANSPARENT);
			// Horizontal mode puts the spinner at the left with padding above and below it.
			// Vertical mode stacks the text under the spinner with side margins.
			if (isHorizontal) {
				layout.setOrientation(LinearLayout.HORIZONTAL);				
				textParams.setMargins(10, 0, 35, 0);
				imageParams.setMargins(35, 25, 0, 25);//left, top, right, bottom
			} else {
				layout.setOrientation(LinearLayout.VERTICAL);				
				textParams.setMargins(10, 5, 10, 15);
				imageParams.setMargins(35, 25, 35, 0);
			}
			layout.setGravity(Gravity.CENTER);
			ImageView image = new ImageView(context);
        	image.setImageResource(R.drawable.publicloading);
        	TextView tipTextView = new TextView(context);
        	tipTextView.setText(context.getString(R.string.wait_a_minute));
        	tipTextView.setTextColor(Color.BLACK);
        	tipTextView.setBackgroundColor(Color.WHITE);
        	Animation animation = AnimationUtils.loadAnimation(context,  
        			R.anim.loading_animation);  
        	// run animation
        	image.startAnimation(animation);
        	// The resource text set above stays unless tipStr is non-null and non-empty.
        	if (tipStr != null && !"".equals(tipStr)) {
				tipTextView.setText(tipStr);
			}
           dialog.setCancelable(cancelable);  
           layout.addView(image, imageParams);
           layout.addView(tipTextView, textParams);
           // The layout fills the dialog window, and the loading_dialog style decides how it looks
           // around the content.
           dialog.setContentView(layout, new LinearLayout.LayoutParams(  
                   LinearLayout.LayoutParams.MATCH_PARENT,  
                    LinearLayout.LayoutParams.MATCH_PARENT));  
           dialog.show();  
        }  
    }
	
	public static Dialog createWaitDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		return dialog;
	}
	
	/**
	 * Same as showTimedTipsDialog with auto-dismiss turned on and a 5000 ms delay.
	 */
	public static void showTipsDialog(Dialog dialog, Context context, String tips){
		showTimedTipsDialog(dialog, context, tips, true, 5000);
	}
	
	/**
	 * Shows a message with one button. The button's tag carries the dialog so that
	 * DialogDismissListener can find which dialog to close.
	 */
	public static void showTimedTipsDialog(Dialog dialog, Context context, String tips, boolean autoDismiss, int delayMills){
		if(dialog!=null){
			dismissDialog(dialog);
			View view = LayoutInflater.from(context).inflate(R.layout.comfirm_layout, null);
			Button button = (Button)view.findViewById(R.id.comfirm_btn);
			TextView textView = (TextView)view.findViewById(R.id.tips_tv);
			textView.setText(tips);
			button.setTag(dialog);
			button.setOnClickListener(new DialogDismissListener());
			dialog.setCancelable(true);
			dialog.setContentView(view);
			dialog.show();
			// The dialog travels in msg.obj to DialogDismissHandler, which receives it after
			// delayMills milliseconds even if the user has already pressed the button.
			if(autoDismiss){//will auto dismiss
				DialogDismissHandler handler = new DialogDismissHandler();
				Message msg = new Message();
				msg.obj = dialog;
				handler.sendMessageDelayed(msg, delayMills);
			}
		}
	}
	
	public static Dialog createPoiDialog(Context context){
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		return dialog;
	}
	
	/**
	 * Shows the title, address, phone and distance of a nearby point found by a search, with
	 * close, call and navigate buttons that share one listener.
	 */
	public static void showPoiDialog(Dialog dialog, MyActivity activity, PoiItem item){
		if(dialog!=null){
			dismissDialog(dialog);
			View view = LayoutInflater.from(activity).inflate(R.layout.zhoubian_comfirm_layout, null);
			TextView title = (TextView) view.findViewById(R.id.textView_title);
			title.setText(item.getTitle());
			TextView addr = (TextView) view.findViewById(R.id.textView_addr);
			addr.setText(item.getSnippet());
			TextView phone = (TextView) view.findViewById(R.id.textView_phone);
			String tel = item.getTel();
			phone.setText(tel);
			// Below 1000 the raw value is shown with one unit suffix. Otherwise it is divided by
			// 1000 as a float with the other suffix, so 1500 shows as "1.5" and 2000 as "2.0".
			int distance = item.getDistance();
			String distanceStr = "";
			if(distance<1000){
				distanceStr = distance + "米";
			}else{
				float distanceF = distance/1000.0f;
				distanceStr = distanceF + "公里";
			}
			
			TextView distanceTV = (TextView) view.findViewById(R.id.textView_distance);
			distanceTV.setText(distanceStr);
			
			// One listener serves all three buttons, and each button carries in its tags the data
			// that listener needs.
			PoiDialogClickListener listener = new PoiDialogClickListener(activity);
			Button closeBtn = (Button) view.findViewById(R.id.button_close);						//取消周边目的地显示
			closeBtn.setOnClickListener(listener);
			closeBtn.setTag(dialog);
			Button tellBtn = (Button) view.findViewById(R.id.button_tell);						//拨打电话
			tellBtn.setOnClickListener(listener);
			tellBtn.setTag(dialog);
			// setTag(Object) keeps only the last value, so this button's plain tag ends up holding
			// the phone string.
			tellBtn.setTag(item.getTel());
			Button naviBtn = (Button) view.findViewById(R.id.button_navi);					//开始导航
			naviBtn.setOnClickListener(listener);
			// The plain tag holds the PoiItem and the keyed tag under R.id.button_close holds the
			// dialog, so the listener can read both from this one button.
			naviBtn.setTag(item);
			naviBtn.setTag(R.id.button_close, dialog);
			
			dialog.setCancelable(true);
			dialog.setContentView(view);
			dialog.show();
			logDebug("show zhoubian", "sssssssssss");
			
		}
	}
	
	public static Dialog createConfirmDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		return dialog;
	}
	
	public static void showConfirmCancelDialog(Dialog dialog, Context context, String tips, Callback cb,String comfirm, String cancel, boolean isCanCanel){
		showCustomDialog(dialog, context, tips, cb, R.layout.comfirm_or_cancel_layout, comfirm, cancel, isCanCanel);
	}
	
	/**
	 * Same as the overload above with cancelable false, so back-press and outside taps do not
	 * close the dialog.
	 */
	public static void showConfirmCancelDialog(Dialog dialog, Context context, String tips, Callback cb, String comfirm, String cancel){
		showCustomDialog(dialog, context, tips, cb, R.layout.comfirm_or_cancel_layout, comfirm, cancel, false);
	}
	
	
	/**
	 * Uses the fixed default button labels and a dialog that cannot be cancelled.
	 */
	public static void showConfirmDialog(Dialog dialog, Context context, String tips, Callback cb){
		showCustomDialog(dialog, context, tips, cb, R.layout.comfirm_or_cancel_layout, "确 定", "取 消", false);
	}
	
	/**
	 * layoutId must contain comfirm_btn, cancel_btn and tips_tv; otherwise findViewById returns
	 * null and the setText calls throw. The confirm listener receives layoutId and can tell which
	 * layout fired it.
	 */
	public static void showCustomDialog(Dialog dialog, Context context, String tips, Callback cb, int layoutId, String comfirmString, String cancelString, boolean cancelable){
		if(dialog!=null){
			dismissDialog(dialog);
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			Button comfirmBtn = (Button) view.findViewById(R.id.comfirm_btn);
			comfirmBtn.setText(comfirmString);
			Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
			cancelBtn.setText(cancelString);
			TextView textView = (TextView) view.findViewById(R.id.tips_tv);
			textView.setText(tips);
			comfirmBtn.setOnClickListener(new DialogConfirmClickListener(dialog, layoutId));
			comfirmBtn.setTag(cb);
			cancelBtn.setOnClickListener(new DialogCancelClickListener(dialog));
			cancelBtn.setTag(cb);
			dialog.setCancelable(cancelable);
			dialog.setContentView(view);
			// A back-press or outside tap reports to cb through this listener, but only when
			// cancelable is true; otherwise the cancel button is the only way out.
			dialog.setOnCancelListener(new DialogCancelListener(cb));
			dialog.show();
		}
	}
	
	public static Dialog createInputDialog(Context cxt){
		Dialog dialog = new Dialog(cxt, R.style.loading_dialog);
		return dialog;
	}
	
	public static void showInputDialog(Dialog dialog, Context context, String tips, Callback cb){
		showCustomInputDialog(dialog, context, tips, cb, R.layout.input_comfirm_layout, "确 定", "取 消", false);
	}
	
	/**
	 * Like showCustomDialog, but it uses different listener classes, and the layout must also hold
	 * the editText_input_comfirm field.
	 */
	public static void showCustomInputDialog(Dialog dialog, Context context, String tips, Callback cb, int layoutId, String comfirm, String cancel, boolean isCanCanel) {
		if (dialog != null) {
			dismissDialog(dialog);
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			Button comfirmBtn = (Button) view.findViewById(R.id.comfirm_btn);
			comfirmBtn.setText(comfirm);
			Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
			cancelBtn.setText(cancel);
			TextView textView = (TextView) view.findViewById(R.id.tips_tv);
			textView.setText(tips);
			comfirmBtn.setOnClickListener(new DialogInputConfirmListener(
					layoutId, dialog));
			comfirmBtn.setTag(cb);
			// The text field is stored under a keyed tag next to the callback, so the confirm
			// listener can read what was typed and pass it to cb.
			comfirmBtn.setTag(R.id.editText_input_comfirm,
					view.findViewById(R.id.editText_input_comfirm));
			cancelBtn.setOnClickListener(new DialogCallbackClickListener(
					dialog));
			cancelBtn.setTag(cb);
			dialog.setCancelable(isCanCanel);
			dialog.setContentView(view);
			dialog.setOnCancelListener(new DialogCancelCallbackListener(cb));
			dialog.show();
		}
	}
	
	public static void showToast(Context context, String msg){
		// Uses the long toast duration. The overload below takes the duration from the caller,
		// which should be a Toast duration constant.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	public static void showToast(Context context, String msg, int showTime){
		Toast.makeText(context, msg, showTime).show();
	}
	
	//------------------------------Semantic check------------------------------
	public static boolean isPhoneNumber(String phone){
		// Accepts exactly eleven ASCII digits with no sign, spaces or separators. A null phone
		// throws NullPointerException from matcher.
		Pattern p1 = Pattern.compile("^[0-9]{11,11}$");  
	    return p1.matcher(phone).matches(); 
	}
	
	/**
	 * Null returns false. Any characters count, and the length must be from 6 to 15 inclusive.
	 */
	public static boolean isPasswordValid(String passwd)
	{return  (passwd!=null) && (passwd.length()>=6) && (passwd.length()<=15);}
	
	public static boolean isCodeValid(String code)
	{	
		// Exactly five ASCII letters or digits, in any case.
		Pattern p1 = Pattern.compile("^[A-Za-z0-9]{5,5}$");  
	    return p1.matcher(code).matches(); 
	}
	
	public static boolean isChineseName(String name)
	{	
		// From two to eight characters, each in the CJK range U+4E00 to U+9FA5. Latin letters,
		// spaces and the middle dot all fail.
		Pattern p1 = Pattern.compile("^[\u4e00-\u9fa5]{2,8}$");  
	    return p1.matcher(name).matches(); 
	}
	
	public static double parseNumber(String text)
	{
		// The number typed in a field, or NaN when the text is none, such as a lone ".".
		try {
			// parseDouble also accepts surrounding whitespace, "NaN", "Infinity" and hex floats. A
			// null text throws NullPointerException, which this catch does not handle.
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
	
	//-----------------------------Others---------------------------------------
	public static void openUrl(String url, Context context){
		// A null url throws NullPointerException here. An empty url shows a toast instead of
		// launching anything.
		if(!url.equals("")){
			Uri uri = Uri.parse(url);  
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}else{
			showToast(context, "the url cann't empty!!");
		}
	}
	
	public static String getServerAddress(Context context)
	{
		// The same resource gives the endpoint used by every HttpHelper post below.
		return context.getString(R.string.server_addr);
	}
	
	
	
	public static String getPreference(Context context, String key){
		// Mode 0 is a private file. A missing key returns "", never null, so callers test against
		// "" to mean "not set".
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
	    return settings.getString(key, "");	    
	}
	
	public static void setPreference(Context context, String key, String value){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		// commit writes to disk at once on the calling thread, and its boolean result is ignored
		// here.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// Commit to storage
	    editor.commit();
	}
	
	/**
	 * Returns a JSON string with "mac" and "device_id", or null when any step throws, such as a
	 * missing phone-state permission or a null system service.
	 */
	public static String getDeviceInfoJson(Context context) {
		String ret = null;
		try {
			JSONObject deviceInfo = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String wifiMac = wifiMgr.getConnectionInfo().getMacAddress(); 
			// In org.json, putting a null value removes the key, so a null MAC leaves "mac" out of
			// the object.
			deviceInfo.put("mac", wifiMac);
			// fall back to the MAC address, then to the Android ID
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = wifiMac;
			}
			if(TextUtils.isEmpty(deviceId)){
				deviceId = Secure.getString(context.getContentResolver(),
						Secure.ANDROID_ID);
			}
			deviceInfo.put("device_id", deviceId);
			ret = deviceInfo.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	/**
	 * Uses the telephony ID and falls back to the Android ID. Any exception, including a missing
	 * permission, gives the fixed placeholder string.
	 */
	public static String getDeviceId(Context context){
		String deviceId = "cannot_get_dev_id";
		try  
        {  
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
            //Get the device ID
            deviceId = tm.getDeviceId();  
            if(TextUtils.isEmpty(deviceId)){
            	deviceId = Secure.getString(context.getContentResolver(),
        				Secure.ANDROID_ID);
            }
        }  
        catch (Exception ex)  
        {  
        	deviceId = "cannot_get_dev_id";         	
           
        }
		return deviceId;
		
	}
	
	
	/**
	 * For example, {"a","b","c"} with "," gives "a,b,c". An empty array gives "", and null
	 * elements are appended as "null".
	 */
	public static String joinStrings(String [] strs, String separator){
		int size = strs.length;
		String result = "";
		for(int i=0; i<size; i++){
			result += strs[i];
			if(i<size-1){
				result += separator;
			}
		}
		return result;
	}
	
	//the return order in the list is the same as in the parameters
	public static String[] lastElements(String[] strs, int howMany){
		// With five elements and howMany 3, start is 2 and the result is elements 2, 3 and 4. With
		// howMany 7, start is clamped to 0 and the array length is 5. A negative howMany throws
		// NegativeArraySizeException.
		int size = strs.length;
		int start = size - howMany;
		String[] result = new String[Math.min(howMany, size)];
		if(start<0){
			start = 0;
		}
		int index = 0;
		for(int i=start; i<size; i++){
			result[index++] = strs[i];
		}
		return result;
	}
	
	public static List<String> toList(String[] strs){
		// Returns a new, growable list in the same order, with null elements kept. A null array
		// throws NullPointerException.
		List<String> result = new ArrayList<String>();
		for(String s:strs){
			result.add(s);
		}
		return result;
	}
	
	public static String stackTraceToString(Exception e){
		// Puts only the stack frames in the text, each on its own line starting with a newline.
		// The exception's message and its causes are not included.
		StackTraceElement[] traces = e.getStackTrace();
		String result = "";
		for(StackTraceElement trace:traces)
			result += "\n" + trace;
		return result;
	}
	
	/**
	 * Reads the UMENG_CHANNEL meta-data value from the manifest. If the value is numeric,
	 * getString returns null and getInt reads it instead. An absent key becomes "0" through
	 * getInt's default, and a manifest with no meta-data at all throws inside the try and also
	 * gives "0".
	 */
	public static String getChannelId(Context context){
		String channelId = "0";
		try{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String value = appInfo.metaData.getString("UMENG_CHANNEL");
			if(value==null){
				value = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
			}
			channelId = value;
			
		}catch(Exception e){
			channelId = "0";
		}
		return channelId;
	}
	
	/**
	 * Unlike getDeviceId, nothing here catches exceptions, so a missing permission or a null
	 * service reaches the caller.
	 */
	public static String getDeviceIdOrAndroidId(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		return deviceId;
	}
	
	public static boolean isAppInForeground(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Only the top task is checked. The app counts as foreground when that task's top activity
        // belongs to this package.
        List<RunningTaskInfo> tasks = am.getRunningTasks(1);  
        
        return tasks.size() > 0 && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());  
	}
	
	/**
	 * Always formats in the Asia/Shanghai zone, whatever zone the device uses. For example, 0
	 * gives "1970-01-01 08:00:00".
	 */
	public static String formatTime(long timeInMills){
		Date date = new Date(timeInMills);
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);  
		dateFormat.setTimeZone(tz);
		return dateFormat.format(date);
	}
	
	public static Point toScreenPoint(LatLng pos, AMap mMap){
		// Both conversions use the map's current camera, so the same LatLng maps to a different
		// pixel after the map pans or zooms.
		return mMap.getProjection().toScreenLocation(pos);
	}
	
	public static LatLng toLatLng(Point point, AMap mMap){
		return mMap.getProjection().fromScreenLocation(point);
	}
	
	//check if the pos is inbetween the endPos and startPos
	public static boolean isInBounds(LatLng endPos, LatLng startPos, LatLng pos){
		// True when pos lies inside the axis-aligned box spanned by endPos and startPos, edges
		// included. Either corner may be the larger one, because each axis is tested in both
		// orders.
		if(((pos.latitude <= endPos.latitude && pos.latitude >= startPos.latitude) ||
				(pos.latitude >= endPos.latitude && pos.latitude <= startPos.latitude)) &&
			((pos.longitude <= endPos.longitude && pos.longitude >= startPos.longitude) ||
				(pos.longitude >= endPos.longitude && pos.longitude <= startPos.longitude)))
		{
			return true;
		}
		return false;
		
	}
	
	/**
	 * Returns the foot of the perpendicular from point onto the line through startPos and
	 * touchPos, in screen pixels.
	 */
	public static Point computeProjectedPoint(Point startPos,  Point touchPos,  Point point){
		Point finalPos = new Point();
		// When the two points share x or y, a slope cannot be formed, so the projection is taken
		// straight across. A shared x means a vertical line, giving (startPos.x, point.y).
		if(startPos.x == touchPos.x || startPos.y == touchPos.y){
			// When startPos equals touchPos, both tests hold and the vertical-line branch is
			// taken.
			if(startPos.x == touchPos.x){
				finalPos.x = startPos.x;
				finalPos.y = point.y;
			}else{
				finalPos.x = point.x;
				finalPos.y = startPos.y;
			}
			
		}else{
			//the straight line
			double a = (startPos.y - touchPos.y)*1.0/(startPos.x - touchPos.x);
			// Together with a, b is the y-intercept, so the line is y = a*x + b.
			double b = startPos.y - a* startPos.x;
			
			// The angle points from touchPos toward startPos. It only feeds the perpendicular
			// slope and the debug log.
			double angle = Math.atan2(startPos.y - touchPos.y, startPos.x - touchPos.x);
			
			
			double ka0 = 0.0;
			if(a>0){
				ka0 = Math.tan(Math.PI/2 + angle);
			}else{
				ka0 = Math.tan(angle - Math.PI/2);
			}
			logDebug("projection", " a = " + Math.toDegrees(angle) + " a0=" + Math.toDegrees(Math.atan(ka0)));
			// Both branches give ka0 = -1/a, the slope perpendicular to the line through startPos
			// and touchPos, since tan(angle) equals a. finalPos is where that perpendicular
			// through point meets the line, truncated to int. Example: startPos (0,0), touchPos
			// (2,2) gives a=1, b=0, ka0=-1; point (2,0) projects to (1,1).
			finalPos.x = (int) ((point.y - ka0 * point.x - b)/(a - ka0));
			finalPos.y = (int) ((point.y - ka0 * point.x - b)/(a - ka0)*a + b);
		}
		return finalPos;
	}
	
	/**
	 * Uses the same planar projection as computeProjectedPoint, with latitude as x and longitude
	 * as y and no allowance for Earth curvature. For example, startPos (0,0), touchPos (2,2) and
	 * point (2,0) give a=1, b=0, ka0=-1 and the result LatLng(1,1).
	 */
	public static LatLng computeProjectedLatLng(LatLng startPos,  LatLng touchPos,  LatLng point){
		LatLng finalPos ;
		// A shared latitude is a vertical line in this latitude-as-x frame, so the result keeps
		// startPos latitude and takes point longitude.
		if(startPos.latitude == touchPos.latitude || startPos.longitude == touchPos.longitude){
			if(startPos.latitude == touchPos.latitude){
				finalPos = new LatLng(startPos.latitude, point.longitude);
			}else{
				// A shared longitude is a horizontal line in this frame, so the result takes point
				// latitude and keeps startPos longitude.
				finalPos = new LatLng(point.latitude, startPos.longitude);
			}
			
		}else{
			//the straight line
			double a = (startPos.longitude - touchPos.longitude)*1.0/(startPos.latitude - touchPos.latitude);
			double b = startPos.longitude - a* startPos.latitude;
			
			double angle = Math.atan2(startPos.longitude - touchPos.longitude, startPos.latitude - touchPos.latitude);
			
			
			double ka0 = 0.0;
			if(a>0){
				ka0 = Math.tan(angle + Math.PI/2);
			}else{
				ka0 = Math.tan(angle - Math.PI/2);
			}
			
			double x = (point.longitude - ka0 * point.latitude - b)/(a - ka0);
			double y = (point.longitude - ka0 * point.latitude - b)/(a - ka0)*a + b;
			finalPos = new LatLng(x, y);
		}
		return finalPos;
	}
	
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			// getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
			// input hashes its UTF-8 bytes.
			byte[] strTemp = s.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance(MD5);
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] str = new char[j * 2];
			int k = 0;
			// Each byte becomes two hex characters, high nibble first. The & 0xf removes the sign
			// extension that >>> leaves on a negative byte, so 0xA7 gives "A7" and then "a7" after
			// lowercasing, for a 32-character result.
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return (new String(str)).toLowerCase(Locale.CHINA);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * All four log methods write through Log.e, so the bracketed prefix is what tells the levels
	 * apart in logcat.
	 */
	public static void logError(String classInfo, String logInfo) {
		if (logLevel >= ERROR_LEVEL) {
			Log.e(classInfo, "[error]" + logInfo);
		}
	}

	public static void logDebug(String classInfo, String logInfo) {
		if (logLevel >= DEBUG_LEVEL) {
			Log.e(classInfo, "[debug]" + logInfo);
		}
	}

	public static void logInfo(String classInfo, String logInfo) {
		if (logLevel >= INFO_LEVEL) {
			Log.e(classInfo, "[info]" + logInfo);
		}
	}

	public static void logWarn(String classInfo, String logInfo) {
		if (logLevel >= WARN_LEVEL) {
			Log.e(classInfo, "[warn]" + logInfo);
		}
	}
	
	public static int getWeightMode(){
		// Reads the static user record, which must already be filled before this is called.
		double weightLine = MyApplication.userInfo.weightLine;
		// The weight line from the login reply: 4.4 gives MODE_BASIC and 4.5 gives
		// MODE_FULL; MODE_MEDIUM is never returned.
		if(weightLine<WEIGHT_LINE_THRESHOLD){
			return MODE_BASIC;
		}else{
			return MODE_FULL;
		}
	}
	
	/**
	 * Returns the position of userInfo.greenColorName in the isgreen array. A name that is not
	 * found, or null, gives the last index, and an empty array gives -1.
	 */
	public static int getGreenIndex(Context context){
		
		String[] greenNames = context.getResources()
				.getStringArray(R.array.isgreen);
		for (int i = 0; i < greenNames.length; i++) {
			if (greenNames[i].equals(MyApplication.userInfo.greenColorName)) {
				return i;
			}
		}
		return greenNames.length - 1;
	}
	
	public static int getVersionCode(Context context){
		// When the package lookup throws, the method returns 10000 instead of a real version code.
		try{
			PackageManager pm = context.getPackageManager();		
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			return pi.versionCode;
		}catch(Exception e){
			e.printStackTrace();
			return 10000;
		}
	}
	
	public static boolean joinQqGroup(MyActivity context){
		Intent msgIntent = new Intent();
		// The key from resources is appended to an already URL-encoded query, so it must not need
		// encoding itself.
		msgIntent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+context.getString(R.string.qqqun_key)));
		// Tracking runs before the launch, so it is recorded even when no app can open the link
		// and the method returns false.
		context.trackQqGroup();
		try {
			context.startActivity(msgIntent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void openWebView(Context context, String url, String title){
		// MyWebViewActivity receives the page under the extras keys "url" and "title".
		Intent intent = new Intent(context, MyWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void saveLastNotSatisfy(Context context, String message){
		// Stored under the "lastnotsatisfy" key; an unset value reads back as "".
		AppUtils.setPreference(context, "lastnotsatisfy", message);
	}
	
	public static String getLastNotSatisfy(Context context){
		return AppUtils.getPreference(context, "lastnotsatisfy");
	}
	
	/**
	 * Uploads first, then updates the in-memory copy. The local "shoucangloc" preference, which
	 * getFavoriteLocation reads as a fallback, is not written here.
	 */
	public static void saveFavoriteLocation(Context context, String list){
		uploadFavoriteLocation(context, list);
		MyApplication.userInfo.scLoc = list;
	}
	
	public static String getFavoriteLocation(Context context){
		// The in-memory value wins. The preference is read only when it is empty, and a null scLoc
		// throws NullPointerException.
		String result = MyApplication.userInfo.scLoc;
		if(result.equals("")) 
			result = getPreference(context, "shoucangloc"); 
		return result;
	}
	
	public static String[] getFavoriteLocations(Context context){
		String saved = getFavoriteLocation(context);
		if(saved.equals("")){
			return new String[]{};
		}else{
			// Entries are separated by ";". split drops trailing empty strings, so "a;b;" gives
			// two entries.
			return saved.split(";");
		}
	}
	
	/**
	 * Appends one location to the ";"-joined list, re-uploads the whole list and records a
	 * tracking event. Duplicates are not checked, and a location containing ";" becomes several
	 * entries.
	 */
	public static void addFavoriteLocation(MyActivity context, String location){
		String saved = getFavoriteLocation(context);
		if(saved.equals("")){
			saveFavoriteLocation(context, location);
		}else{
			//keep at most 50 locations
			String[] entries = saved.split(";");
			// With 50 or more entries, only the last 49 are kept before the new one is added, so
			// the list stays at 50. For example, 50 entries keep indices 1 to 49.
			if(entries.length>=50){
				String result = "";
				for(int i=entries.length - 50 + 1; i<entries.length; i++){
					result += entries[i] + ";";
				}
				result += location;
				saveFavoriteLocation(context, result);
			}else{
				saved += ";" + location;
				saveFavoriteLocation(context, saved);
			} 
		}
		context.trackScLoc();
	}
	
	/**
	 * Works like saveFavoriteLocation, for routes. It uploads, then sets userInfo.scLine, and
	 * leaves the "shoucangline" preference untouched.
	 */
	public static void saveFavoriteLine(Context context, String list){
		uploadFavoriteLine(context, list);
		MyApplication.userInfo.scLine = list;
	}
	
	public static String getFavoriteLine(Context context){
		String result = MyApplication.userInfo.scLine;
		if(result.equals("")) 
			result = getPreference(context, "shoucangline"); 
		return result;
	}
	
	public static String[] getFavoriteLines(Context context){
		String saved = getFavoriteLine(context);
		if(saved.equals("")){
			return new String[]{};
		}else{
			// Routes are separated by the full-width "。", so a route's text may contain ";"
			// without being split.
			return saved.split("。");
		}
	}
	
	public static void addFavoriteLine(MyActivity context, String line){
		String saved = getFavoriteLine(context);
		if(saved.equals("")){
			saveFavoriteLine(context, line);
		}else{
			//keep at most 20 routes
			String[] entries = saved.split("。");
			// The limit is 20. With 20 or more routes, the last 19 are kept and the new one is
			// added, so the list stays at 20.
			if(entries.length>=20){
				String result = "";
				for(int i=entries.length - 20 + 1; i<entries.length; i++){
					result += entries[i] + "。";
				}
				result += line;
				saveFavoriteLine(context, result);
			}else{
				saved += "。" + line;
				saveFavoriteLine(context, saved);
			} 
		}
		context.trackScLine();
	}
	
	public static boolean startQqClient(MyActivity context){
		try{
			// Tracking runs before the launch, so it is recorded even when the QQ app is missing
			// and the failure toast appears.
			context.trackCtKf();
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001")));
			showToast(context, "正在启动ＱＱ客户端");
			return true;
		}catch(Exception e){
			showToast(context, "无法启动ＱＱ客户端");
			return false;
		}
	}
	public static boolean openUpdateIfNeeded(Context context){
		// Opens the update screen only when both the hz and zb loads are "0".
		if(MyApplication.userInfo.carLoadWeight.equals("0") && MyApplication.userInfo.carLoadVolume.equals("0")){
			context.startActivity(new Intent(context, UpdateInfoActivity.class));
			return true;
		}
		return false;
	}
	
	public static int getYuyingSpeed(Context context){
		// An unset preference gives 6. A stored value that is not an integer makes parseInt throw
		// NumberFormatException.
		String speed = AppUtils.getPreference(context, "yuyingspeed");
		if(speed.equals("")){
			return 6;
		}
		return Integer.parseInt(speed);
	}
	
	public static void setYuyingSpeed(MyActivity context, int value){
		// The activity is told first, then the value is saved as a decimal string for
		// getYuyingSpeed.
		context.sendSpeed(value);
		AppUtils.setPreference(context, "yuyingspeed", String.valueOf(value));
	}
	
	public static boolean isTipsSatisfied(Context context){
		String  tips= AppUtils.getPreference(context, "istipssatisfy");
		// Unset or "1" counts as enabled, and any other integer counts as disabled. A value that
		// is not numeric throws NumberFormatException.
		if(tips.equals("") || Integer.parseInt(tips)==1){
			return true;
		}else{
			return false;
		}
	}
	
	public static void setTipsSatisfied(MyActivity context, boolean value){
		context.sendTipsOpen(value);
		// Stored as "1" or "0" so that isTipsSatisfied can parse it.
		if(value){
			AppUtils.setPreference(context, "istipssatisfy", "1");
		}else{
			AppUtils.setPreference(context, "istipssatisfy", "0");
		}
	}
	
	public static boolean isRegistered(MyActivity context){
		String temp = getPreference(context, "isregisted");
		// Any non-empty stored value counts as registered. setRegistered writes "true", and
		// nothing in this class clears it.
		if(temp!=null && !temp.equals("")){
			return true;
		}else{
			return false;
		}
	}
	
	public static void setRegistered(MyActivity context){
		AppUtils.setPreference(context, "isregisted", "true");
	}
	
	public static boolean isShowUseTips(MyActivity context){
		// The opposite of isRegistered: the tips show until setShowUseTips stores a non-empty
		// value.
		String temp = getPreference(context, "isshowusetips");
		logDebug("showUse", "is show use tips =" + temp);
		if(temp!=null && !temp.equals("")){
			return false;
		}else{
			return true;
		}
	}
	
	public static void setShowUseTips(MyActivity context){
		AppUtils.setPreference(context, "isshowusetips", "true");
	}
	
	/**
	 * Posts the home address and coordinates already held in userInfo, along with the phone number
	 * and password hash. The key parameter is the phone number followed by the flag text. Passing
	 * null to postAsync means no handler gets the reply.
	 */
	public static void setHomeAddress(MyActivity context){
		HttpHelper helper = new HttpHelper();
		helper.setUrl(context.getString(R.string.server_addr));
		helper.addParam("flag",  "set_home");
		helper.addParam("phone", MyApplication.userInfo.phone);
		helper.addParam("passwd", MyApplication.userInfo.pwdHash);
		helper.addParam("add",  MyApplication.userInfo.homeAddress);
		helper.addParam("lat",  MyApplication.userInfo.homeLat);
		helper.addParam("lng",  MyApplication.userInfo.homeLng);
		helper.addParam("key", MyApplication.userInfo.phone + "set_home");
		helper.postAsync(null);
	}

	/**
	 * Same request shape as setHomeAddress, with the set_com flag and the company fields from
	 * userInfo.
	 */
	public static void setCompanyAddress(MyActivity context){
		HttpHelper helper = new HttpHelper();
		helper.setUrl(context.getString(R.string.server_addr));
		helper.addParam("flag",  "set_com");
		helper.addParam("phone", MyApplication.userInfo.phone);
		helper.addParam("passwd", MyApplication.userInfo.pwdHash);
		helper.addParam("add",  MyApplication.userInfo.companyAddress);
		helper.addParam("lat",  MyApplication.userInfo.companyLat);
		helper.addParam("lng",  MyApplication.userInfo.companyLng);
		helper.addParam("key", MyApplication.userInfo.phone+"set_com");
		helper.postAsync(null);//no handler
	}
	
	/**
	 * Sends the whole ";"-joined location list each time, not just the change, with the same
	 * phone, hash and key scheme.
	 */
	public static void uploadFavoriteLocation(Context context, String loc){
		HttpHelper helper = new HttpHelper();
		helper.setUrl(context.getString(R.string.server_addr));
		helper.addParam("flag",  "set_scloc");
		helper.addParam("phone", MyApplication.userInfo.phone);
		helper.addParam("passwd", MyApplication.userInfo.pwdHash);
		helper.addParam("loc",  loc);
		helper.addParam("key", MyApplication.userInfo.phone+"set_scloc");
		helper.postAsync(null);//no handler
	}
	
	/**
	 * Sends the whole "。"-joined route list with the set_scline flag.
	 */
	public static void uploadFavoriteLine(Context context, String line){
		HttpHelper helper = new HttpHelper();
		helper.setUrl(context.getString(R.string.server_addr));
		helper.addParam("flag",  "set_scline");
		helper.addParam("phone", MyApplication.userInfo.phone);
		helper.addParam("passwd", MyApplication.userInfo.pwdHash);
		helper.addParam("line",  line);
		helper.addParam("key", MyApplication.userInfo.phone+"set_scline");
		helper.postAsync(null);//no handler
	}
	
	public static void hideKeyboard(MyActivity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, and in that case this call throws
		// NullPointerException.
		imm.hideSoftInputFromWindow(context.getCurrentFocus()
				.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			// The network must report isConnected and also be in the CONNECTED state; connecting
			// or suspended states return false.
			if (networkinfo != null && networkinfo.isConnected()) {
				if (networkinfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String getOfflineMapPath() {
		// Returns "<external storage>/amapsdk/offlineMap/" with a trailing slash, creating missing
		// folders without checking whether mkdir worked. Returns "" when external storage is not
		// mounted.
		String status = Environment.getExternalStorageState();
		String Parent_Path = "";
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File AMAP = new File(sdDir, "amapsdk");
			if (!AMAP.exists()) {
				AMAP.mkdir();
			}
			File AMAP_MAP = new File(AMAP, "offlineMap");
			if (!AMAP_MAP.exists()) {
				AMAP_MAP.mkdir();
			}
			
			Parent_Path = AMAP_MAP.toString() + "/";
		} else {
			logError("offlinemap", "ExternalStorage cannot use");
		}
		return Parent_Path;
	}
	
	/*
     * Detect the path of SD card through commands
     */
    public static String getSdCardMapPath() {
        // Reads /proc/mounts line by line, looking for a mount line that holds ".android_secure"
        // and one of three known storage roots. The first match whose folders exist or can be
        // created wins. Otherwise it falls back to getOfflineMapPath.
        String path = null;
        BufferedReader bufferedReader = null;
        BufferedInputStream in = null;
        try {
            Process process = Runtime.getRuntime()
                    .exec("cat /proc/mounts");
            // Get the input stream of the process, read the terminal output in series
            in = new BufferedInputStream(process.getInputStream());
            bufferedReader = new BufferedReader(new InputStreamReader(in));
            // String containing the content of each line after the command is run
            String lineStr;
            while ((lineStr = bufferedReader.readLine()) != null) {
                String mountRoot = null;
                // Obtain the result with keyword that can list SD card
                if (lineStr.contains(".android_secure")) {
                    // The roots are tested in this order, so a line containing both
                    // "/storage/external" and another root resolves to "/storage/external/".
                    if(lineStr.contains("/storage/external")){
                    	mountRoot = "/storage/external/";
                    }else if(lineStr.contains("/storage/sdcard")){
                    	mountRoot = "/storage/sdcard/";
                    }else if(lineStr.contains("/storage/extSdCard")){
                    	mountRoot = "/storage/extSdCard/";
                    }
                }
                // The matched mount point is used as the SD card path
                if (mountRoot != null) {
                    path = mountRoot;
                    logDebug("CommonUtil:getSDCardPath",
                            lineStr);
                    
                    // Unlike getOfflineMapPath, this checks each mkdir result. A failure skips the
                    // return and reading moves on to the next mount line.
                    File AMAP = new File(path, "amapsdk");
					boolean result = true;
					if (!AMAP.exists()) {
						result = AMAP.mkdir();
					}
					if (result) {									
						File AMAP_MAP = new File(AMAP, "offlineMap");
						if (!AMAP_MAP.exists()) {
							result = AMAP_MAP.mkdir();
						}
						if (result) {
							String Parent_Path = AMAP_MAP.toString() + "/";
							return Parent_Path;
						}
					}
                }
                // Whether the return value of system command executed succeeds, if value = 0 success, value = 1 failure
                int status = process.waitFor();
                // waitFor blocks until the cat process ends. A nonzero status is only logged, and
                // reading does not stop.
                if (status != 0) {
                    if (process.exitValue() == 1)
                        logDebug("CommonUtil:getSDCardPath",
                                "命令执行失败!");
                }
            }

        } catch (Exception e) {
        	logError("CommonUtil:getSDCardPath", e.toString());
        } finally {
            // The finally block closes both streams on every path, including the early return from
            // inside the loop.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }        
        // Reached when no mount line matched, when folder creation failed, or after an exception
        // was logged.
        return getOfflineMapPath();
    }

	
	
}
