/*
 * Builds and sends one nearby search against a cloud data table. Filters collect into a single
 * string, and the center and radius are set separately. search() then sends an async GET through
 * HttpHelper with a page size of 100. The reply goes to a CloudResponseHandler, which dismisses
 * the optional dialog and hands the JSON to CloudJsonCallback. That callback reads handler and
 * context back from this object's fields.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import java.util.Locale;

public class CloudAroundSearch
{
	protected final String appKey = "YOUR_AMAP_KEY";
	protected final String apiUrl = "http://yuntuapi.amap.com/datasearch/around";
	protected Context context = null;
	/**
	 * Key:value pairs joined by "+". Ranges use brackets, e.g. addFilter("a","1") then
	 * addIntFilter("b",0,5) gives "a:1+b:[0,5]".
	 */
	protected String filter = "";
	protected Handler handler = null;
	protected int pageNo = 1;
	protected Dialog progressDialog = null;
	protected String center = "";
	protected String radius = "";
	protected String tableId = "";
	
	public CloudAroundSearch(Context context, String tableId) {
		this.context = context;
		filter = "";
		this.tableId = tableId;
	}

	public void addFilter(String key, String value) {
		// The first filter gets no "+" prefix, so the string never starts with a separator.
		if (filter.length() == 0) {
			filter = key + ":" + value;
		} else {
			filter = filter + "+" + key + ":" + value;
		}
	}
	
	public void addIntFilter(String key, int min, int max) {
		addRangeFilter(key, String.valueOf(min), String.valueOf(max));
	}

	public void addDoubleFilter(String key, double min, double max) {
		addRangeFilter(key, String.valueOf(min), String.valueOf(max));
	}
	
	public void addRangeFilter(String key, String min, String max) {
		if (filter.length() == 0) {
			filter = key + ":[" + min + "," + max+"]";
		} else {
			filter = filter + "+" + key + ":[" + min + "," + max + "]";
		}
	}

	public void setCenterAndRadius(double latitude,
			double longitude, int radius) {
		// Longitude comes first, at six decimals. A fixed locale keeps the device locale from
		// changing the decimal mark. For example, lat 39.9 and lng 116.4 give
		// "116.400000,39.900000".
		center = String.format(Locale.CHINA, "%.6f", longitude) + ","
				+ String.format(Locale.CHINA, "%.6f", latitude);
		this.radius = radius + "";
	}

	/**
	 * 根据条件进行数据查询
	 * @param handler 查询结果处理回调
	 * @param progressDialog 如果不为空，则在查询前显示，查询后自动关闭
	 */
	public void search(Handler handler, Dialog progressDialog) {
		// Stored on fields rather than passed along, because the response handler and JSON
		// callback read them back through their searchTask reference.
		this.progressDialog = progressDialog;
		this.handler = handler;
		CloudResponseHandler responseHandler = new CloudResponseHandler(this);

		HttpHelper httpHelper = new HttpHelper();
		httpHelper.setUrl(apiUrl);
		httpHelper.addParam("key", appKey, false);
		httpHelper.addParam("tableid", tableId);
		httpHelper.addParam("limit", "100");
		httpHelper.addParam("page", pageNo + "");
		httpHelper.addParam("center", center);
		httpHelper.addParam("radius", radius);
		httpHelper.addParam("filter", filter);

		// The dialog is shown before the request. CloudResponseHandler dismisses it when any reply
		// arrives.
		if (progressDialog != null) {
			AppUtils.showLoadingDialog(progressDialog, context, "", false, false);
		}
		httpHelper.getAsync(responseHandler);
	}

}
