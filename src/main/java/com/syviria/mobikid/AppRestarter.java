/*
 * Service that relaunches the app's UI: it takes the Intent carried in EXTRA_INTENT, points it at
 * the configuration or launcher activity, starts it and stops itself. The starting intent must
 * carry that Intent, and START_NOT_STICKY keeps the system from recreating the service after it is
 * killed.
 */
package com.syviria.mobikid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;

public class AppRestarter extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
	{
	    intent.getIntExtra("pid", -1);
        boolean fromConfig = intent.getBooleanExtra("fromConfig", true);
        
        Intent restartIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        
        // fromConfig defaults to true, so without the extra the configuration screen opens;
        // NEW_TASK is needed to start an activity from a service context.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("didRestart", true).setClass(this.getApplicationContext(), fromConfig ? ConfigurationActivity.class : LauncherActivity.class);
        
        startActivity(restartIntent);
        stopSelf(startId);
        
		return START_NOT_STICKY;
	}
    
    
}
