package com.welvenix.location;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{


	final MyEmulateNaviActivity activity;
	
	RefreshHandler(MyEmulateNaviActivity activity)
	{
		this.activity = activity;
	}

    @Override  
	public void handleMessage(Message msg)
	{
    	// Every message advances one point; what and obj are ignored.
    	activity.advanceToNextPoint();
	}
}
