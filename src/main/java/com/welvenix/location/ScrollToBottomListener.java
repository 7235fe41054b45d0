package com.welvenix.location;

import android.view.View;
import android.view.View.OnClickListener;

class ScrollToBottomListener implements OnClickListener {

	final RegistInfoActivity activity;
	
	ScrollToBottomListener(RegistInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The content's height is used as the target offset, and ScrollView clamps it to the
		// scroll range, so the form ends at the bottom.
		activity.scrollView.scrollTo(0, activity.scrollView.getChildAt(0).getHeight());
	}

}
