/*
 * Lists favorite locations that are stored as one ";"-separated string, with ":"-separated fields
 * in each entry and the display name in the third field. Each row's delete and select buttons
 * share a FavoriteLocItemListener, which reads the row position from the button tag. Deleting
 * rebuilds the stored string without that entry, saves it, and refreshes the list from the new
 * array.
 */
package com.welvenix.location;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class MyShouCangLocActivity extends MyActivity{

	private ListView listView = null;
	/**
	 * Location entries in stored order; row positions index this array directly.
	 */
	String[] savedLocations = new String[0];
	private MyShouCangLocAdapter adapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshoucang_loc);

		loadLocations();
		
		initViews();
	}
	
	private void loadLocations(){
		savedLocations = AppUtils.getFavoriteLocations(this);
	}
	
	/**
	 * Joins every entry except position with ";"; for example, ["a","b","c"] with position 0 gives
	 * "b;c". An empty result sets an empty array, because splitting "" would give one blank entry.
	 */
	protected void deleteLocation(int position){
		String locStr = "";
		for(int i=0; i<savedLocations.length; i++){
			if(i != position){
				if(locStr.equals("")){
					locStr = savedLocations[i];
				}
				else{
					locStr = locStr.concat(";").concat(savedLocations[i]);
				}
			}
		}
		
		AppUtils.saveFavoriteLocation(this, locStr);
		if(locStr.equals("")){
			savedLocations = new String[0];
		}else{
			savedLocations = locStr.split(";");
		}
		// The adapter reads savedLocations live, so this redraws the list with the new array.
		adapter.notifyDataSetChanged();
	}
	
	
	private void initViews() {

		listView = (ListView)findViewById(R.id.listView_locs);
		adapter = new MyShouCangLocAdapter(this);		
		listView.setAdapter(adapter);
	}

	class MyShouCangLocAdapter extends BaseAdapter{
		
		private Context context = null;
		final MyShouCangLocActivity activity = MyShouCangLocActivity.this;
		
		public MyShouCangLocAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return (MyShouCangLocActivity.this.savedLocations != null ? MyShouCangLocActivity.this.savedLocations.length : 0);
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
			return (MyShouCangLocActivity.this.savedLocations == null ? null : MyShouCangLocActivity.this.savedLocations[arg0]);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			if(itemView == null){
				itemView = LayoutInflater.from(this.context).inflate(R.layout.activity_myshoucang_loc_item, null);
			}
			
			// Fields are split on ":" and index 2 is shown, so every entry needs at least three
			// fields or this throws.
			String[] locInfo = MyShouCangLocActivity.this.savedLocations[position].split(":");
			TextView textView = (TextView)itemView.findViewById(R.id.textView_title);
			textView.setText(locInfo[2]);
			
			// The row position goes into each button's tag for the shared listener.
			FavoriteLocItemListener listener = new FavoriteLocItemListener(this);
			Button btn = (Button)itemView.findViewById(R.id.button_delete);
			btn.setTag(Integer.valueOf(position));
			btn.setOnClickListener(listener);
			
			btn = (Button)itemView.findViewById(R.id.button_select);
			btn.setTag(Integer.valueOf(position));
			btn.setOnClickListener(listener);
			
			return itemView;
		}
	};
}
