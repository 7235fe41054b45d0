/*
 * Holds one route request (start, end, ordered pass-by points, strategy, vehicle type and
 * departure time), saves it to a preference string and plans it piece by piece.
 * startSegmentRouting splits the trip into consecutive segments and starts a RouteCalculator for
 * the first. Each RouteSegmentHandler merges its segment's result into planResult and launches the
 * next segment. After the last segment, the merged route goes to the caller's handler as what 0.
 * The parameters must be set first through initPlan, planRoute or restoreNaviPlan. Static helpers
 * compute a restriction code, its message text and a compass bearing.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NaviRouteManager {
	public class RouteSegment
	{
		//分段规划线段
		public LatLonPoint startPoint=null;
		public LatLonPoint endPoint=null;
	}
	//配置信息
	private MyActivity activity=null;
	public LatLonPoint startPoint=null;
	public LatLonPoint endPoint=null;
	/**
	 * The default of 4 is the value getStrategy may swap for 0 on long trips and that
	 * openRouteResult labels "tuijian".
	 */
	public int strategy=4;
	public int vehicleType=1;
	/**
	 * Accumulates the merged segment results; the constructor gives it an empty MergedRoute so
	 * startSegmentRouting can reset its items.
	 */
	private RouteCalculator.MergedRoute planResult=null;
	private Handler handler=null;
	/* 分段规划相关变量*/
	public List<LatLonPoint> passByPoints=null;
	/**
	 * Rebuilt on each startSegmentRouting call; RouteSegmentHandler reads it to find the next
	 * segment and the total count.
	 */
	public List<RouteSegment> segments=null;
	public RouteCalculator routeTask=null;
	/*用户配置key */
	private String planKey="S_LAST_NAVI_PLAN_KEY";
	//规划时间
	private int hour=0;
	/**
	 * Together with hour, this is the departure time passed to every RouteCalculator and to
	 * MergedRoute.merge; it is set by initPlan, setDepartureTime or recordDepartureTime.
	 */
	private int minute=0;
	public NaviRouteManager(MyActivity activity)
	{
		this.activity=activity;
		planResult=new RouteCalculator.MergedRoute();
	}
	/**
	 * endPoint and passByPoints must already be set, and the start point is not stored. Example:
	 * end (30.5,114.3), no pass-by points, strategy 4 and vehicle 1 give T:30.5,114.3::4:1, where
	 * T is the current millisecond time.
	 */
	public void saveNaviPlan()
	{
		String configValue="",tempV="";
		int iSize=0,i=0;
		//保存时间
		configValue=System.currentTimeMillis()+"";
		//获取终点信息
		tempV=endPoint.getLatitude()+","+endPoint.getLongitude();
		//格式 time:endlat,endlng:passby1lat,passby1lng;passby2lat,passby2lng:strategy:vehicletype
		configValue+=":"+tempV;
		//获取pass by 信息
		String strPassBy="";
		for(iSize=passByPoints.size(),i=0;i<iSize;i++)
		{
			LatLonPoint temp=passByPoints.get(i);
			if(i==0) 
				strPassBy=temp.getLatitude()+","+temp.getLongitude();
			else
				strPassBy+=";"+temp.getLatitude()+","+temp.getLongitude();
		}
		configValue+=":"+strPassBy;
		//策略和车辆类型
		configValue+=":"+strategy+":"+vehicleType;
		//写入偏好设置
		AppUtils.setPreference(activity, planKey, configValue);
	}
	/**
	 * Writes an empty value, which restoreNaviPlan and getPlanAge both treat as no saved plan.
	 */
	public void clearNaviPlan()
	{
		AppUtils.setPreference(activity,planKey,"");
	}
	/*恢复路径信息
	 * 
	 */
	public boolean restoreNaviPlan(MyActivity activity,Handler handle)
	{
		String savedPlan="",fields[]=null,parts[]=null,coords[]=null;
		int iSize=0,i=0;
		boolean bRestore=false;
		//获取偏好设置信息
		savedPlan=AppUtils.getPreference(activity, planKey);
		// An empty value, null or the text "null" means there is nothing to restore; in that case
		// neither activity nor handler is replaced.
		if(savedPlan!=null && !savedPlan.equals("") && !savedPlan.equals("null"))
		{
			this.activity=activity;
			this.handler=handle;
			//获取定位信息，恢复startpoint
			LocationInfo lc=MyLocationManager.getInstance().getLocation();
			// The start is never saved, so the current location becomes the start; without a
			// location fix the method returns false before parsing anything.
			if(lc!=null)
			{
				startPoint=new LatLonPoint(lc.getLatitude(),lc.getLongitude());
			}
			else //没有定位信息则无法恢复
			{
				return false;
			}
			//分割路径字符串path=(time:endlat,endlng:passbylat1,passbylng;passbylat2,passbylng2:strategy:vehicletype)  perpoint=[time,path1,path2,strategy,vehuicletype]
			fields=savedPlan.split(":");
			//结束点
			parts=fields[1].split(",");
			endPoint=new LatLonPoint(Double.parseDouble(parts[0]),Double.parseDouble(parts[1]));
			//途经点
			passByPoints=new ArrayList<LatLonPoint>();
			// With no pass-by points the field between two colons is empty, as in
			// T:30.5,114.3::4:1; split(":") keeps that inner empty string, so fields 3 and 4 still
			// line up.
			if(!fields[2].equals(""))
			{
				parts=fields[2].split(";");
				for(iSize=parts.length,i=0;i<iSize;i++)
				{
					coords=parts[i].split(",");
					LatLonPoint pp=new LatLonPoint(Double.parseDouble(coords[0]),Double.parseDouble(coords[1]));
					passByPoints.add(pp);
				}
			}
			//规划策略 车辆
			strategy=Integer.parseInt(fields[3]);
			vehicleType=Integer.parseInt(fields[4]);
			// The departure time is not saved, so a restored plan departs at the current hour and
			// minute.
			recordDepartureTime();
			//标记恢复成功
			bRestore=true;
		}
		return bRestore;
	}
	/*恢复出来的路径信息有个生命周期
	 * 返回值：毫秒，-1无效
	 */
	public long getPlanAge()
	{
		// Returns the milliseconds since the plan was saved, or -1 when none is stored; for
		// example, a plan saved 5000 ms ago gives 5000.
		long aliveTime=-1,iCur=0;
		String savedPlan="",fields[]=null;
		//获取偏好设置信息
		savedPlan=AppUtils.getPreference(activity, planKey);
		AppUtils.logDebug("lastNavi",savedPlan);
		if(savedPlan!=null && !savedPlan.equals("") && !savedPlan.equals("null"))
		{
			fields=savedPlan.split(":");  
			aliveTime=Long.parseLong(fields[0]);
			iCur=System.currentTimeMillis();
			iCur-=aliveTime;
			aliveTime=iCur;
		}
		return(aliveTime);
	}
	/*设置a到b的规划参数，可带途经点、策略和车辆类型
	 * 出发时间默认为当前时间
	 */
	public void planRoute(MyActivity activity,LatLonPoint sPoint,LatLonPoint ePoint,List<LatLonPoint> passBy,int strategy,int vehicleType,Handler handle)
	{
		// Takes the current hour and minute as the departure time and hands everything else to
		// initPlan.
		Date date=new Date();
		Calendar ca=Calendar.getInstance();
		ca.setTime(date);
		initPlan(activity,sPoint,ePoint,passBy,strategy,vehicleType,handle,ca.get(Calendar.HOUR_OF_DAY),ca.get(Calendar.MINUTE));
	}
	/*规划所需参数
	 */
	public void initPlan(MyActivity activity,LatLonPoint sPoint,LatLonPoint ePoint,List<LatLonPoint> passBy,int strategy,int vehicleType,Handler handle,int hour,int minute)
	{
		//store configuration
		this.activity=activity;
		this.strategy=strategy;
		this.vehicleType=vehicleType;
		this.hour=hour;
		this.minute=minute;
		this.handler=handle;
		// The given list is kept as is, not copied, so removePassByPoint also changes the caller's
		// list; null becomes an empty list so startSegmentRouting can call size().
		if(passBy!=null) passByPoints=passBy;
		else passByPoints=new ArrayList<LatLonPoint>();
		startPoint=sPoint;
		endPoint=ePoint;
	}
	/*设置出发时间
	 */
	public void setDepartureTime(int hour,int minute)
	{
		this.hour=hour;
		this.minute=minute;
	}
	//记录当前时间作为出发时间
	public void recordDepartureTime()
	{
		Date date=new Date();
		Calendar ca=Calendar.getInstance();
		ca.setTime(date);
		hour=ca.get(Calendar.HOUR_OF_DAY);
		minute=ca.get(Calendar.MINUTE);
	}
	//remove pass by point
	public void removePassByPoint(int index)
	{
		// An index outside the list throws from List.remove.
		passByPoints.remove(index);
		AppUtils.logDebug("naviutil","remove pass by point"+index);
	}
	/*
	 * 设置handler为了动态设置
	 */
	public void setHandler(Handler handle)
	{
		this.handler=handle;
	}
	public void setActivity(MyActivity activity)
	{
		this.activity=activity;
	}
	public void setStartPoint(LatLonPoint sPoint)
	{
		startPoint=sPoint;
	}
	/**
	 * Receives the result for segment index and creates the handler for the next segment, so
	 * segments are planned one after another, never in parallel.
	 */
	class RouteSegmentHandler extends Handler
	{
		private int index=0;
		public RouteSegmentHandler(int ii)
		{
			index=ii;
		}
		@Override
		public void handleMessage(Message msg)
		{
			int size=0;
			//分段规划成功
			if(msg.what==0)
			{
				size=segments.size();
				AppUtils.logDebug("myhandler","current index="+index+" size="+size);
				{
					// Segment 0 replaces whatever planResult held; later results are appended
					// through merge, using the stored departure hour and minute.
					if(index==0)
					{
						planResult=(RouteCalculator.MergedRoute)msg.obj;
					}
					else 	//拼接后续分段的规划结果
					{
						planResult=RouteCalculator.MergedRoute.merge(planResult,(RouteCalculator.MergedRoute)msg.obj,true,hour,minute);
					}
					//继续请求分规划结果，如果有的话
					index++;
					if(index<size)
					{
						// Later segments pass the stored strategy field directly, while the first
						// segment went through getStrategy.
						routeTask=new RouteCalculator(activity);
						RouteSegmentHandler nextHandler=new RouteSegmentHandler(index);
						routeTask.init(activity,segments.get(index).startPoint,segments.get(index).endPoint,strategy,vehicleType,nextHandler,hour,minute);
						routeTask.start();
					}
					else //返回规划结果
					{
						// Only after the last segment does the caller's handler receive the merged
						// route.
						Message resultMsg=new Message();
						resultMsg.what=0;
						resultMsg.obj=planResult;
						handler.sendMessage(resultMsg);
					}
				}
			}
			else//其他处理方式
			{
				// Any non-zero what from a segment is forwarded to the caller's handler as an
				// empty message, and no further segments are started.
				AppUtils.logDebug("naviutil","naviutil recevie error message what="+msg.what);
				handler.sendEmptyMessage(msg.what);
			}
		}
	}
	//start segment routing
	public void startSegmentRouting()
	{
		// Requires startPoint, endPoint and passByPoints to be set. With n pass-by points it
		// builds n+1 segments; for example, two points give start→p0, p0→p1 and p1→end. With no
		// pass-by points it builds the single segment start→end.
		planResult.items=new ArrayList<>();
		segments=new ArrayList<NaviRouteManager.RouteSegment>();
		//规划路线
		if(passByPoints.size()!=0)
		{
			int iPassbys=0,j=0;
			//分段线路：起点到第一个途经点，之后依次连接途经点
			for(iPassbys=passByPoints.size(),j=0;j<iPassbys;j++)
			{
				LatLonPoint passByPoint=passByPoints.get(j);
				RouteSegment seg=new RouteSegment();
				if(j==0)
				{
					seg.startPoint=startPoint;
					seg.endPoint=passByPoint;
				}
				else
				{
					seg.startPoint=passByPoints.get(j-1);
					seg.endPoint=passByPoint;
				}
				segments.add(seg);
			}
			//最后一个到终点
			RouteSegment seg=new RouteSegment();
			seg.startPoint=passByPoints.get(passByPoints.size()-1);
			seg.endPoint=endPoint;
			segments.add(seg);
		}
		else //直接规划线路
		{
			RouteSegment seg=new RouteSegment();
			seg.startPoint=startPoint;
			seg.endPoint=endPoint;
			segments.add(seg);
		}
		//开始请求
		routeTask=new RouteCalculator(activity);
		RouteSegmentHandler firstHandler=new RouteSegmentHandler(0);
		// Only this first request uses getStrategy(), which measures the whole trip's start and
		// end rather than this segment.
		routeTask.init(activity,segments.get(0).startPoint,segments.get(0).endPoint,getStrategy(),vehicleType,firstHandler,hour,minute);
		routeTask.start();
	}
	//获取规划策略，直线距离超过30公里且为推荐策略(4)时改用策略0
	private int getStrategy()
	{
		//获取距离
		LatLng sP=new LatLng(startPoint.getLatitude(),startPoint.getLongitude());
		LatLng eP=new LatLng(endPoint.getLatitude(),endPoint.getLongitude());
		// The distance is the straight line in metres between the trip's start and end, ignoring
		// pass-by points; at exactly 30000 m the strategy is kept.
		double dist=AMapUtils.calculateLineDistance(sP, eP);
		if(30000.0<dist && strategy==4)
			return 0;
		else
			return strategy;
		
	}
	//按车辆类型和策略显示线路
	public void openRouteResult()
	{
		String strategy1="",vehicle="";
		// A vehicleType of 1 maps to "huoche" and every other value to "xiaoche"; strategy 4, 0
		// and anything else map to "tuijian", "gaosu" and "notgaosu".
		switch(vehicleType)
		{
		case 1:
			vehicle="huoche";
			break;
		default:
			vehicle="xiaoche";
			break;
		}
		if(strategy==4) strategy1="tuijian";
		else if(strategy==0)strategy1="gaosu";
		else strategy1="notgaosu";
		//显示线路
		activity.sendRoutePlan(vehicle,strategy1);
	}
	public RouteCalculator.MergedRoute getPlanResult() {
		return planResult;
	}
	public void setPlanResult(RouteCalculator.MergedRoute planResult) {
		this.planResult = planResult;
	}
	/*
	 * 检查限行信息
	 * 返回值：0起终点都有，1起点没有 2终点没有 3都没有
	 */
	public static int getRestrictionCode(String stCity,String stProvince,String edCity,String edProvince)
	{
		boolean stHasXianxing=false,edHasXianxing=false;
		// An empty province is replaced by the city, so both lookups use the city name.
		if(stProvince.equals("")) stProvince=stCity;//直辖市专判
		if(edProvince.equals("")) edProvince=edCity;//直辖市专判
		AppUtils.logDebug("cehckhasxianxing","startcity="+stCity+" startprovince="+stProvince+" endcity="+edCity+" endProvince="+edProvince);
		// A side counts as covered when userInfo.cities contains its province or its city; for
		// example, a covered start with an uncovered end returns 2.
		if(MyApplication.userInfo.cities.contains(stProvince) || MyApplication.userInfo.cities.contains(stCity))
		{
			stHasXianxing=true;
		}
		if(MyApplication.userInfo.cities.contains(edProvince) || MyApplication.userInfo.cities.contains(edCity))
		{
			edHasXianxing=true;
		}
		if(!stHasXianxing || !edHasXianxing)
		{
			if(!stHasXianxing && !edHasXianxing) return 3;
			else if(!stHasXianxing) return 1;
			else return 2;
		}
		else
		{
			return 0;
		}
	}
	public static String getRestrictionMessage(Context context,int code)
	{
		String msg="";
		switch(code)
		{
		// Any code other than 1 or 2, including 0, falls through to the message for code 3.
		default:
		case 3:
			msg=context.getString(R.string.navi_all_has_no_xianxing);
			break;
		case 2:
			msg=context.getString(R.string.navi_ed_has_no_xianxing);
			break;
		case 1:
			msg=context.getString(R.string.navi_st_has_no_xianxing);
			break;
		}
		return(msg);
	}
	/*计算from指向to的方向角（正北为0度，顺时针），两点相同时返回def
	 */
    public static double calcBearing (LatLng from,LatLng to,double def)
    {
    	if(!from.equals(to))
    	{
    		// Treats the latitude and longitude differences as plane coordinates. atan2 gives
    		// degrees counter-clockwise from east, which the branches below turn into degrees
    		// clockwise from north. Examples: equal positive differences give 45, which stays 45;
    		// due south gives -90, which becomes 180; due west gives 180, which becomes 270.
    		double angle=Math.toDegrees(Math.atan2(to.latitude-from.latitude,to.longitude-from.longitude));
    		if(angle>0)
    		{
    			// For 90<angle<180 the result is 450-angle, which keeps it below 360; for example,
    			// 135 becomes 315.
    			if(angle<90) def=90-angle;
    			else if(angle==90) def=0;
    			else if(angle<180) def=180-angle+270;
    			else def=270; 
    		}
    		else //angle<=0
    		{
    			if(angle==0) def=90;
    			else
    			{
    				def=90-angle;
    			}
    		}
    	}
        return(def);
    }
}
