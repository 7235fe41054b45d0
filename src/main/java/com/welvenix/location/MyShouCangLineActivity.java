/*
 * Lists favorite routes that are stored as one string. Entries are separated by "。" and the fields
 * inside an entry by ";". Each row's delete and navigate buttons share a FavoriteLineItemListener,
 * which gets the row position from the button tag. Deleting rebuilds the stored string and
 * refreshes the list. Navigating parses an entry into start, end, via points and two integer
 * restrictions, shows a loading dialog and starts planning with NaviRouteManager. openRoutePlan
 * hands the planner to MyNaviRoutePlanActivity through a static field. If that screen returns
 * result code 4, this screen finishes with the same code.
 */
package com.welvenix.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class MyShouCangLineActivity extends MyActivity{

	private ListView listView = null;
	/**
	 * Route entries in stored order; adapter row positions index this array directly.
	 */
	String[] savedRoutes = new String[0];
	private MyShouCangLineAdapter adapter = null;
	Dialog dialog = null;
	NaviRouteManager routePlanner = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshoucang_line);

		loadRoutes();
		
		initViews();
	}
	
	private void loadRoutes(){
		savedRoutes = AppUtils.getFavoriteLines(this);
		// One planner is created per screen and reused for every navigation request.
		routePlanner = new NaviRouteManager(this);
	}
	
	/**
	 * Rebuilds the stored string from every entry except position, joined with "。"; for example,
	 * ["A","B","C"] with position 1 gives "A。C". An empty result stores "" and sets an empty array
	 * instead of splitting, because "".split returns one empty element, which would show as a
	 * blank row.
	 */
	protected void deleteRoute(int position){
		String routesStr = "";
		for(int i=0; i<savedRoutes.length; i++){
			if(i != position){
				if(routesStr.equals("")){
					routesStr = savedRoutes[i];
				}
				else{
					String singleRoute = savedRoutes[i];
					routesStr = routesStr.concat("。").concat(singleRoute);
				}
			}
		}
		
		AppUtils.saveFavoriteLine(this, routesStr);
		if(routesStr.equals("")){
			savedRoutes = new String[0];
		}else{
			savedRoutes = routesStr.split("。");
		}
		// The adapter reads savedRoutes live, so replacing the array and notifying is enough to
		// redraw.
		adapter.notifyDataSetChanged();
	}
	
	private void initViews() {
		dialog = AppUtils.createLoadingDialog(this);
		
		listView = (ListView)findViewById(R.id.listView_locs);
		adapter = new MyShouCangLineAdapter(this);		
		listView.setAdapter(adapter);
	}

	class MyShouCangLineAdapter extends BaseAdapter{
		
		private Context context = null;
		final MyShouCangLineActivity activity = MyShouCangLineActivity.this;
		
		public MyShouCangLineAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Reads the activity's current array on each call rather than a copy.
			return (MyShouCangLineActivity.this.savedRoutes != null ? MyShouCangLineActivity.this.savedRoutes.length : 0);
		}
		
		public int indexAt(int pos){
			return pos;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return (MyShouCangLineActivity.this.savedRoutes == null ? null : MyShouCangLineActivity.this.savedRoutes[arg0]);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if(itemView == null){
				itemView = LayoutInflater.from(this.context).inflate(R.layout.activity_myshoucang_line_item, null);
			}
			
			// The row title is the first ";" field of the entry, the route name.
			String[] routeInfo = MyShouCangLineActivity.this.savedRoutes[position].split(";");
			TextView textView = (TextView)itemView.findViewById(R.id.textView_title);
			textView.setText(routeInfo[0]);
			
			// Both buttons carry the row position as an Integer tag, so the shared listener can
			// tell which row was clicked.
			FavoriteLineItemListener listener = new FavoriteLineItemListener(this);
			Button btn = (Button)itemView.findViewById(R.id.button_delete);
			btn.setTag(Integer.valueOf(position));
			btn.setOnClickListener(listener);
			
			btn = (Button)itemView.findViewById(R.id.button_navi);
			btn.setTag(Integer.valueOf(position));
			btn.setOnClickListener(listener);
			
			return itemView;
		}
	};
	
	protected void planRouteFromSpec(String routeSpec){
		//格式：名称;起点坐标,终点坐标(纬度:经度);途经点坐标串(以,分隔);两项限制参数(以,分隔)
		String[] items = routeSpec.split(";");
		// Example entry "Home;30.1:120.2,31.0:121.5;;2,5" gives start (30.1, 120.2), end (31.0,
		// 121.5), no via points and restrictions "2" and "5". A malformed number throws
		// NumberFormatException.
		String[] endpointLocs = items[1].split(",");
		String[] startCoords = endpointLocs[0].split(":");
		String[] endCoords = endpointLocs[1].split(":");
		LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(startCoords[0]), Double.parseDouble(startCoords[1]));
		LatLonPoint endPoint = new LatLonPoint(Double.parseDouble(endCoords[0]), Double.parseDouble(endCoords[1]));
		String[] restrictions = items[3].split(",");

		AppUtils.showLoadingDialog(dialog, this, "由于不同时间段的禁行限行不一样，需要重新计算路径...", false, false);
		
		// The second restriction value is passed before the first, so the example above passes 5
		// and then 2. Segment routing starts right after the plan request.
		routePlanner.planRoute(this, startPoint, endPoint, this.parsePoints(items[2]), Integer.parseInt(restrictions[1]), Integer.parseInt(restrictions[0]), new RoutePlanHandler(this));
		routePlanner.startSegmentRouting();
	}
	
	//打开路径规划结果界面
	protected void openRoutePlan(){
		AppUtils.dismissDialog(dialog);
		
		// The planner is passed through a static field, which must be set before the target
		// activity starts.
		MyNaviRoutePlanActivity.sharedNaviData = this.routePlanner;
		
		Intent intent = new Intent(this, MyNaviRoutePlanActivity.class);
		// Request code 18; onActivityResult checks only the result code.
		startActivityForResult(intent, 18);
	}
	
	//解析途径点坐标串
	protected List<LatLonPoint> parsePoints(String pointsStr){
		 // An empty string gives an empty list; otherwise the text is split into "lat:lon" pairs
		 // separated by ","; for example, "30.1:120.2,30.5:120.9" gives two points in order.
		 List<LatLonPoint> passPoints = new ArrayList<LatLonPoint>();
		 if(!pointsStr.equals("")){
			 String[] ppLoc = pointsStr.split(",");
			 for(int i=0; i<ppLoc.length; i++){					 
				 String[] itemLocs = ppLoc[i].split(":");
				 passPoints.add(new LatLonPoint(Double.parseDouble(itemLocs[0]), Double.parseDouble(itemLocs[1])));
			 }
			 return passPoints;
		 }
		 else{
			 return passPoints;
		 }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result 4 is passed back to this screen's caller and the screen closes; any other result
		// keeps it open.
		if(resultCode == 4){
			setResult(resultCode);
			this.finish();
		}
	}
}
