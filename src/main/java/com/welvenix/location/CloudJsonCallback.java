/*
 * Turns one JSON reply from the cloud search into CloudItem objects and passes them to the
 * search's Handler. The reply must have info equal to "OK". Each "datas" entry becomes an item
 * with id, point, name, address, a fixed set of custom fields and its create and update times. The
 * list is posted with what 1 when the reported total is at least 100, and 0 otherwise. A non-OK
 * info shows a toast. A network failure shows a toast, and a service error is only logged.
 */
package com.welvenix.location;

import android.os.Message;

import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CloudJsonCallback implements HttpHelper.ResponseCallback {
	
	final CloudResponseHandler responseHandler;
	
	CloudJsonCallback(CloudResponseHandler handler){
		this.responseHandler = handler;
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		try {
			String info = response.getString("info");
			if (info.equals("OK")) {
				int count = response.getInt("count");
				JSONArray datas = response.getJSONArray("datas");
				int size = datas.length();
				CloudItem item = null;
				List<CloudItem> cloudItems = new ArrayList<CloudItem>();
				for (int i = 0; i < size; i++) {
					JSONObject data = datas.getJSONObject(i);
					String location = data.getString("_location");
					String[] latlng = location.split(","); //格式为 经度,纬度
					// LatLonPoint takes latitude first, so index 1 goes before index 0. For
					// example, "116.4,39.9" gives lat 39.9 and lng 116.4.
					LatLonPoint point = new LatLonPoint(Double.parseDouble(latlng[1]),
							Double.parseDouble(latlng[0]));
					String id = data.getString("_id"); //POI编号
					String title = data.getString("_name"); //名称
					String snippet = data.getString("_address"); //地址
					item = new CloudItem(id, point, title, snippet);

					// 填充自定义字段，注意：用户可以自定义字段
					HashMap<String, String> customfield = new HashMap<String, String>();
					// Every listed key is required. getString throws when a key is absent, which
					// abandons the whole reply and sends no message.
					customfield.put("point_type", data.getString("point_type"));
					customfield.put("limit_day", data.getString("limit_day"));
					customfield.put("deadline", data.getString("deadline"));
					customfield.put("quyu", data.getString("quyu"));
					customfield.put("limit_time", data.getString("limit_time"));
					customfield.put("city", data.getString("city"));
					customfield.put("weight", data.getString("weight"));
					customfield.put("car_sheng", data.getString("car_sheng"));
					customfield.put("car_letter", data.getString("car_letter"));
					customfield.put("is_green", data.getString("is_green"));
					customfield.put("other_weight", data.getString("other_weight"));
					item.setCustomfield(customfield);
					
				    item.setCreatetime(data.getString("_createtime")); //POI创建时间
					item.setUpdatetime(data.getString("_updatetime")); //POI修改时间
					cloudItems.add(item);
				}
				
				// When no handler was set, the parsed items are discarded.
				if (responseHandler.searchTask.handler != null) {
					int what = 0;
					// 100 matches the limit sent by CloudAroundSearch. For example, count 250
					// gives what 1, which tells the receiver the matches exceed one page. Count 40
					// gives what 0.
					if (count >= 100) {
						what = 1;
					}

					Message msg = new Message();
					msg.what = what;
					msg.obj = cloudItems;
					responseHandler.searchTask.handler.sendMessage(msg);
				}

			} else {
				AppUtils.showToast(responseHandler.searchTask.context, "检索失败：" + info);
			}

		} catch (Exception e) {
			// Any parse failure ends here, so the handler never receives a message for this reply.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String err) {
		AppUtils.logError("mycloudSearchManager", "error:" + err);
	}
	
	@Override
	public void onConnectError() {
		AppUtils.showToast(responseHandler.searchTask.context, "无法连接网络");
	}
}
