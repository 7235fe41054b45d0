/*
 * Feeds an expandable list with provinces as groups and their cities as children, reading live
 * from the activity's provinces list and expandedFlags array instead of keeping its own copy.
 * Group rows show the province name with a down or right arrow chosen by the flag. Child rows show
 * a city name and carry it as a view tag for SuggestionClickListener. Because nothing is cached,
 * expandedFlags must have an entry for every province index. The activity must also call
 * notifyDataSetChanged after changing provinces or the flags.
 */
package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 
 * 离线地图省下的各市
 */
class CitySelectAdapter extends BaseExpandableListAdapter {

	final CitySelectActivity activity;
	
	CitySelectAdapter(CitySelectActivity activity){
		this.activity = activity;
	}
	
    @Override
    public int getGroupCount() {
        return activity.provinces.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
    	return activity.provinces.get(groupPosition).getProvinceName();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, and hasStableIds returns true, so the list treats the
        // same position as the same item across refreshes.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and the text and arrow are rewritten below so content
        // from another province does not stay visible.
        if (convertView == null) 
            convertView = RelativeLayout.inflate(activity.getBaseContext(), R.layout.offlinemap_group, null);
        
        TextView tv = (TextView) convertView.findViewById(R.id.group_text);
        ImageView iv = (ImageView) convertView.findViewById(R.id.group_image);
        String provinceName = activity.provinces.get(groupPosition).getProvinceName();
        tv.setText(provinceName);
        // The arrow follows the activity's flag array, not the isExpanded argument, so the icon
        // only changes when that flag is updated for this group.
        if (activity.expandedFlags[groupPosition] == true)
            iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.downarrow));
        else
        	iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.rightarrow));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	return activity.provinces.get(groupPosition).getCityList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the city name string, the same value that getChildView puts into the row tags.
        return activity.provinces.get(groupPosition).getCityList().get(childPosition).getCity();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) 
            convertView = LinearLayout.inflate(activity, R.layout.activity_select_city_item, null);
        
        String cityName = activity.provinces.get(groupPosition).getCityList().get(childPosition).getCity();
        TextView tv = (TextView) convertView.findViewById(R.id.textView_city);
        tv.setText(cityName);
        tv.setTag(cityName);
        
        // A new listener is built for each bind, and both the row container and its text view get
        // it. Both are tagged with the city name, so a tap on either one hands the listener the
        // same name.
        OnClickListener listener = new SuggestionClickListener(this);
        convertView.findViewById(R.id.linear_city).setTag(cityName);
        convertView.findViewById(R.id.linear_city).setOnClickListener(listener);
        convertView.findViewById(R.id.textView_city).setOnClickListener(listener);
        return convertView;
    }

}
