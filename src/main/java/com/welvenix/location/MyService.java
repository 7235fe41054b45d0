/*
 * Keeps the app in the foreground with an ongoing notification that opens MyNaviActivity in this
 * package as a launcher task. Each start command first cancels the notification posted last time,
 * then posts a new one. The id of the notification just posted is saved in preferences under
 * notifyIdKey, so it can be found again after the process restarts. onDestroy uses the same stored
 * id to remove it. Binding is not supported, since onBind returns null.
 */
package com.welvenix.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;

public class MyService extends Service {
  
  private static final Class<?>[] STARTFOREGROUND_SIGNATURE = new Class<?>[] {
      int.class, Notification.class
  };
  private static final Class<?>[] SETFOREGROUND_SIGNATURE = new Class<?>[] {
      boolean.class
  };

  private Method startForegroundMethod;
  private Method setForegroundMethod;

  private Object[] startForegroundArgs = new Object[2];
  private Object[] setForegroundArgs = new Object[1];
  
  /**
   * Preference key for the id of the last posted notification, stored as a decimal string. Both
   * showForegroundNotification and cancelPreviousNotification read it.
   */
  private final String notifyIdKey = "notifyid";

  @Override
  public IBinder onBind(Intent arg0) {
      return null;
  }

  @Override
  public void onStart(Intent intent, int startId) {
      handleStart(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
      super.onStartCommand(intent, flags, startId);
      showForegroundNotification();
      // START_STICKY lets the system recreate the service after it is killed, which runs
      // onStartCommand again and reposts the notification.
      return START_STICKY;
  }

  @Override
  public void onDestroy() {
      super.onDestroy();
      // stopForeground(true) removes the notification tied to the service; the cancel by stored id
      // that follows clears it as well.
      stopForeground(true);
      cancelPreviousNotification();
  }

  protected void handleStart(Intent intent){
	  
  }
  
  protected void showForegroundNotification() {
      NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      String notifyId = AppUtils.getPreference(this, notifyIdKey);
      // Nothing is cancelled before the first notification has been stored; the text "null" is
      // treated as missing, the same as an empty or absent value.
      if(notifyId != null && !notifyId.equals("") && !notifyId.equals("null")){
    	  nm.cancel(Integer.parseInt(notifyId));
      }
	  
      long when = System.currentTimeMillis();
      // The id is the current time in whole seconds, cast to int; for example, when = 5,432 ms
      // gives id 5.
      int id = (int)(when/1000);
      Notification notification = new Notification(R.drawable.ic_small, "货车宝", when);
      Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
      notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      ComponentName cn = new ComponentName(getPackageName(), getPackageName().concat(".MyNaviActivity"));  
      notificationIntent.setComponent(cn);
      notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
      notification.contentIntent = contentIntent;
      notification.flags |= Notification.FLAG_ONGOING_EVENT;
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notification.setLatestEventInfo(this, "货车宝", "货车司机的专属软件", contentIntent);
      // startForeground posts the notification and marks the service as foreground in one call.
      startForeground(id, notification);
	  
      // Saved only after posting, so the next start or onDestroy cancels this exact id.
      AppUtils.setPreference(this, notifyIdKey, String.valueOf(id));
  }

  protected void cancelPreviousNotification(){
	  NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      String notifyId = AppUtils.getPreference(this, notifyIdKey);
      if(notifyId != null && !notifyId.equals("") && !notifyId.equals("null")){
    	  nm.cancel(Integer.parseInt(notifyId));
      }
  }
}
