/*
 * Feeds the offline-map screen's expandable list: groups are the activity's provinces in reverse
 * order, and children are their cities. Each child row reads the city's state from mapManager and
 * from the controller's waiting and current sets. From these it shows a status text and a button
 * label, and it attaches an OfflineChildClickListener that acts on that label. Group rows show an
 * arrow taken from activity.expanded, which the expand and collapse listeners keep in step.
 */
package com.welvenix.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.Locale;

class OfflineGroupAdapter extends BaseExpandableListAdapter
{
	final OfflineMapManagerActivity activity;
	OfflineGroupAdapter(OfflineMapManagerActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public int getGroupCount()
	{
		return(activity.provinces.size());
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		int iSize=activity.provinces.size();
		// Group positions count from the end: with 3 provinces, group 0 is index 2 and group 2 is
		// index 0. Every method here uses the same reversal.
		return(activity.provinces.get(iSize-groupPosition-1).getProvinceName());
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		// Positions double as ids, so child ids repeat across groups.
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		int iSize=activity.provinces.size();
		return activity.provinces.get(iSize-groupPosition-1).getCityList().size();
	}

	@Override
	public Object getChild(int groupPosition,int childPosition)
	{
		int iSize=activity.provinces.size();
		return(activity.provinces.get(iSize-1-groupPosition).getCityList().get(childPosition).getCity());
	}

	@Override
	public long getChildId(int groupPosition,int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition,boolean isExpanded,View convertView,ViewGroup parent)
	{
		if(null==convertView)
		{
			convertView=RelativeLayout.inflate(activity.getBaseContext(),R.layout.offlinemap_group,null);
		}
		TextView tv=(TextView)convertView.findViewById(R.id.group_text);
		ImageView iv=(ImageView)convertView.findViewById(R.id.group_image);
		tv.setText(activity.provinces.get(activity.provinces.size()-1-groupPosition).getProvinceName());
		// expanded is indexed by display position, the same index the expand and collapse
		// listeners write.
		if(activity.expanded[groupPosition])
		{
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.downarrow));
		}
		else
		{
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.rightarrow));
		}	
		return(convertView);
	}

	@Override
	public View getChildView(int groupPosition,int childPosition,boolean isLastChild,View convertView,ViewGroup parent)
	{
		if(null==convertView)
		{
			convertView=LinearLayout.inflate(activity,R.layout.activity_offline_map_item,null);
		}
		String cityName=null;
		int iSize=activity.provinces.size();
		// The name comes from the province list, but the size and state come from
		// mapManager.getItemByCityName, so both must use the same city name.
		cityName=this.activity.provinces.get(iSize-1-groupPosition).getCityList().get(childPosition).getCity();
		//get city 基本信息
		OfflineMapCity city=activity.mapManager.getItemByCityName(cityName);
		//name
		TextView tv=(TextView)convertView.findViewById(R.id.textView_province);
		tv.setText(cityName);
		//size
		tv=(TextView)convertView.findViewById(R.id.textView_size);
		// Converts bytes to megabytes with one decimal; for example, 5242880 bytes shows as 5.0MB.
		String strSize=String.format(Locale.CHINA,"%.1fMB",(float)city.getSize()*1.0f/(1024*1024));
		tv.setText(strSize);
		//更新状态
		TextView tvTip=(TextView)convertView.findViewById(R.id.textView_tips);
		Button bt=(Button)convertView.findViewById(R.id.button_option);
		// The button is made visible on every bind because a recycled view may have been hidden by
		// the unzip branch.
		bt.setVisibility(View.VISIBLE);
		int iState=city.getState(),iCompleteCode=city.getcompleteCode();
		// States missing from the switch keep an empty status and the "下载" label.
		String strState="",strButton="下载";
		AppUtils.logDebug("offlineMap","city code = "+city.getCode()+" name="+cityName+" state="+iState+" code="+iCompleteCode);
		switch(iState)
		{
		case -1:
			strState=String.format(Locale.CHINA,"地图出错",iCompleteCode);
			strButton="删除";
			break;
		case 0:
			strState=String.format(Locale.CHINA,"正在下载(%d%%)",iCompleteCode);
			strButton="暂停";
			break;
		// While the current city is unzipping, the button is hidden; any other city in this state
		// shows "继续", so a click queues it again.
		case 1:
			//正在解压
			if(MyApplication.offlineMapController.isCurrentCity(cityName))
			{
				strState=String.format(Locale.CHINA,"正在解压(%d%%)",iCompleteCode);
				strButton="暂停";
				bt.setVisibility(View.INVISIBLE);
			}
			else //解压暂停
			{
				strState=String.format(Locale.CHINA,"解压暂停中(%d%%)",iCompleteCode);
				bt.setVisibility(View.VISIBLE);
				strButton="继续";
			}
			break;
		case 2://waiting
			// A waiting city shows "取消" only if the controller lists it as waiting or current;
			// otherwise the row offers "下载" again.
			if(MyApplication.offlineMapController.isWaiting(cityName) || MyApplication.offlineMapController.isCurrentCity(cityName))
			{
				try
				{
					// Binding this row also records it as the current city in offlineMapController.
					MyApplication.offlineMapController.setCurrentCity(cityName);
					strState=String.format(Locale.CHINA,"等待中(%d%%)",iCompleteCode);
					strButton="取消";
					bt.setVisibility(View.VISIBLE);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				strState="";
				strButton="下载";
			}
			break;
		case 3://暂停
			// For states 3, 5 and 6, a city in the controller's waiting queue shows "取消";
			// otherwise it shows its own text with "继续" (states 3 and 5) or "下载" (state 6).
			if(MyApplication.offlineMapController.isWaiting(cityName))
			{
				strState=String.format(Locale.CHINA,"等待中(%d%%)",iCompleteCode);
				strButton="取消";
				bt.setVisibility(View.VISIBLE);
			}
			else
			{
				strState=String.format(Locale.CHINA,"暂停中(%d%%)",iCompleteCode);
				strButton="继续";
			}
			break;
		case 4://成功
			strState="下载完成";
			strButton="删除";
			break;
		case 5://停止
			if(MyApplication.offlineMapController.isWaiting(cityName))
			{
				strState=String.format(Locale.CHINA,"等待中(%d%%)",iCompleteCode);
				strButton="取消";
				bt.setVisibility(View.VISIBLE);
			}
			else
			{
				strState=String.format(Locale.CHINA,"已停止(%d%%)",iCompleteCode);
				strButton="继续";
			}
			break;
		case 6://等待更新
			if(MyApplication.offlineMapController.isWaiting(cityName))
			{
				strState=String.format(Locale.CHINA,"等待下载(%d%%)",iCompleteCode);
				strButton="取消";
				bt.setVisibility(View.VISIBLE);
			}
			else
			{
				strState="";
				strButton="下载";
			}
			break;
		}
		tvTip.setText(strState);
		bt.setText(strButton);
		// OfflineChildClickListener reads the city name from this tag; the status TextView is also
		// stored, keyed by its own id.
		bt.setTag(cityName);
		bt.setTag(tvTip.getId(),tvTip);
		// A new listener is made on each bind, and it picks its action from the label text set
		// above, so the labels and the listener's checks must stay in sync.
		bt.setOnClickListener(new OfflineChildClickListener(this));
		return(convertView);
	}

	@Override
	public boolean isChildSelectable(int groupPosition,int childPosition)
	{
		return(true);
	}
	
}
