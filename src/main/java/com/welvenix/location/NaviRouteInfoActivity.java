/*
 * Shows the steps of the first driving path in a shared NaviRouteManager, with the remaining
 * distance and time summed from the current step to the end. Callers must set sharedPlanner and
 * sharedStepIndex before starting this activity. onCreate copies both, and onDestroy clears
 * sharedPlanner. Steps before the current index are greyed out. Each step's icon is looked up by
 * its action text in a map that initActionIcons fills.
 */
package com.welvenix.location;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NaviRouteInfoActivity extends MyActivity {
	/**
	 * Static handoff from the starting screen; it must be non-null when onCreate runs, because
	 * initViews uses it directly.
	 */
	public static NaviRouteManager sharedPlanner = null;
	public static int sharedStepIndex = 0;
	
	private ListView stepList = null;
	protected NaviRouteManager planner = null;
	protected DrivePath drivePath = null;
	protected NaviRouteInfoAdapter adapter = null;
	protected int currentStepIndex = 0;
	
	private HashMap<String, String> actionIcons = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_info);

		this.planner = NaviRouteInfoActivity.sharedPlanner;
		this.currentStepIndex = NaviRouteInfoActivity.sharedStepIndex;
		AppUtils.logDebug("step", "current step=" + String.valueOf(currentStepIndex));
		this.initViews();
		// Runs after the adapter is set; rows are drawn only after onCreate returns, so the map is
		// ready by then.
		this.initActionIcons();
		
		this.trackRuif();
	}
	
	private void initViews(){
		TextView textView = (TextView)this.findViewById(R.id.textView_length);

		// Only the first path of the plan result is shown.
		drivePath = planner.getPlanResult().route.getPaths().get(0);
		
		double length = 0.0;
		double duration = 0;
		List<DriveStep> steps = drivePath.getSteps();
		// Sums from the current step to the end; for example, index 2 of 4 steps adds steps 2 and
		// 3. Distances are shown as whole meters below 1000, otherwise as kilometers with one
		// decimal: 850 gives "850米" and 12,345 gives "12.3公里".
		for(int i=currentStepIndex; i<steps.size(); i++){
			length += steps.get(i).getDistance();
			duration += steps.get(i).getDuration();
		}
		textView.setText(length < 1000 ? String.format(Locale.CHINA, "%.0f米", length) :  String.format(Locale.CHINA, "%.1f公里", length * 0.001));
				
		textView = (TextView)this.findViewById(R.id.textView_time);
		// Seconds become minutes; values under 60 minutes show as whole minutes, otherwise as
		// hours with one decimal. For example, 5,400 s gives 90 minutes, shown as "1.5小时".
		duration /= 60;
		textView.setText(duration < 60 ? String.format(Locale.CHINA, "%.0f分钟", duration) :  String.format(Locale.CHINA, "%.1f小时", duration/60));
		
		stepList = (ListView)this.findViewById(R.id.listView_info);
		adapter = new NaviRouteInfoAdapter(this);
		stepList.setAdapter(adapter);
	}
	
	class NaviRouteInfoAdapter extends BaseAdapter{

		private Context context = null;
		
		public NaviRouteInfoAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// Every step is listed, including ones already passed.
			return drivePath.getSteps().size();
		}

		@Override
		public Object getItem(int arg0) {
			return drivePath.getSteps().get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if(convertView == null){
				view = LayoutInflater.from(this.context).inflate(R.layout.activity_route_info_item, null);
			}
			else{
				view = convertView;
			}
			
			// Both branches set the color because recycled rows keep their previous background.
			if(currentStepIndex > position){
				view.findViewById(R.id.linearLayout_body).setBackgroundColor(0xaa888888);
			}
			else{
				view.findViewById(R.id.linearLayout_body).setBackgroundColor(Color.WHITE);
			}
			
			DriveStep step = drivePath.getSteps().get(position);
			ImageView imgView = (ImageView)view.findViewById(R.id.imageView_option);		
			imgView.setImageResource(actionIconFor(step.getAction()));
			
			TextView txtView = (TextView)view.findViewById(R.id.textView_route);
			String road = step.getRoad();
			// An empty road name is replaced by a placeholder label.
			txtView.setText(road.equals("") ? "无名道路" : road);
			
			txtView = (TextView)view.findViewById(R.id.textView_detail);
			txtView.setText(step.getInstruction());
			
			return view;
		}
	}
	
	protected void initActionIcons(){
		actionIcons = new HashMap<String, String>();
		// Resource ids are stored as decimal strings and parsed back in actionIconFor.
		actionIcons.put("左转", String.valueOf(R.drawable.zuozhuan));
		actionIcons.put("靠左", String.valueOf(R.drawable.kaozuo));
		actionIcons.put("左转调头", String.valueOf(R.drawable.zuozhuandiaotou));
		actionIcons.put("向左前方行驶", String.valueOf(R.drawable.zuoqianfang));
		actionIcons.put("右转", String.valueOf(R.drawable.youzhuan));
		actionIcons.put("靠右", String.valueOf(R.drawable.kaoyou));
		actionIcons.put("右转调头", String.valueOf(R.drawable.youzhuandiaotou));
		actionIcons.put("向右前方行驶", String.valueOf(R.drawable.youqianfang));
		actionIcons.put("直行", String.valueOf(R.drawable.zhixin));
		actionIcons.put("减速行驶", String.valueOf(R.drawable.jiansuxinshi));
		// The empty action and a single space map to their own icons, separate from the named
		// actions.
		actionIcons.put("", String.valueOf(R.drawable.zhongdian));
		actionIcons.put("进入环岛", String.valueOf(R.drawable.zhixin));
		actionIcons.put("离开环岛", String.valueOf(R.drawable.zhixin));
		actionIcons.put(" ", String.valueOf(R.drawable.tujing));
		actionIcons.put("到达途经地", String.valueOf(R.drawable.tujing));
		actionIcons.put("到达途经点", String.valueOf(R.drawable.tujing));	
	}
	
	protected int actionIconFor(String action){
		String value = actionIcons.get(action);
	
		int icon;
		// An unknown action is logged and falls back to the straight-ahead icon.
		if(value == null || value.equals("null")){ 
			AppUtils.logError("getactionicon", "error:str=" + action);
			icon = R.drawable.zhixin;
		}else{
			icon = Integer.parseInt(value);
		}
		
		return icon;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the handoff so the planner is not held after this screen closes; sharedStepIndex
		// keeps its value.
		NaviRouteInfoActivity.sharedPlanner = null;
	}
}
