/*
 * Background service that builds the request queue, event bus and data manager in initialize and
 * exposes them through LauncherContext. Start, bind and client connect all call initialize. While
 * configuration is pending, it also runs a watch thread with a block view and a block controller
 * that share one state checker. In that mode it stays in the foreground with an ongoing
 * notification, shows or hides a status-bar overlay by display and lock-screen state, and listens
 * for screen broadcasts. When destroyed in that mode it starts itself again; otherwise it releases
 * its resources one by one.
 */
package com.syviria.mobikid.launcher.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.syviria.framework.cache.AppPreferences;
import com.syviria.framework.cache.RequestQueueListener;
import com.syviria.framework.cache2.RequestQueue;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.framework.utils.network.NetworkConnectivity;
import com.syviria.mobikid.settings.SettingsLoader;
import com.syviria.mobikid.launcher.LauncherContext;
import com.syviria.mobikid.launcher.UserSwitchReceiver;
import com.syviria.mobikid.launcher.service.lockscreen.LockScreenManager;
import com.syviria.mobikid.launcher.service.mobikidthread2.AccessibilityWatchThread;
import com.syviria.mobikid.launcher.service.mobikidthread2.BlockController;
import com.syviria.mobikid.launcher.service.mobikidthread2.BlockControl;
import com.syviria.mobikid.launcher.service.mobikidthread2.BlockView;
import com.syviria.mobikid.launcher.service.mobikidthread2.PermissionGrantedEvent;
import com.syviria.mobikid.launcher.service.mobikidthread2.StatusBarOverlay;
import com.syviria.mobikid.model.DataManager;
import com.syviria.mobikid.model.controlls.TextValidator;
import com.syviria.mobikid.newconfiguration.ConfigurationActivity;
import com.syviria.mobikid.newconfiguration.ConfigurationController;
import com.syviria.mobikid.R;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class MobikidService extends Service implements LauncherContext {
   private BroadcastReceiver screenReceiver;
   /**
    * Guards registerScreenReceivers against registering twice. The pending branch of onDestroy
    * clears it after unregistering.
    */
   private boolean screenReceiversRegistered;
   private static final boolean debug;
   /**
    * Both block objects are created in initialize only together with the watch thread, so they
    * stay null while configuration is not pending.
    */
   public BlockControl blockView;
   public BlockControl blockController;
   /**
    * Set later by ControllerListener. While it is null, every initialize call starts preferences
    * set-up again.
    */
   protected RequestQueue engine;
   private EventBus eventBus;
   /**
    * True from the first full showNotification call until shutdown or a failed queue stop clears
    * it. It makes showNotification build the notification only once.
    */
   private AtomicBoolean running;
   private DataManager configManager;
   private ServiceCallbacks threadController;
   private RequestQueueListener connectionListener;
   private UserSwitchReceiver userSwitchReceiver;
   /**
    * Created once in initialize, then shown or hidden by updateScheduler, stopScheduler and
    * pauseScheduler.
    */
   StatusBarOverlay scheduler;
   /**
    * Created on the thread that first calls onStartCommand or onClientConnected, so it posts to
    * that thread's looper.
    */
   protected Handler handler;
   private NetworkConnectivity networkConnectivity;
   private NotificationCompat.Builder notificationBuilder;
   /**
    * The same binder object is returned from every onBind.
    */
   private Binder binder;

   static {
      debug = FrameworkConfig.DEBUG_SERVICE;
   }

   public MobikidService() {
      this.binder = new ServiceBinder(this);
      this.running = new AtomicBoolean(false);
      this.connectionListener = new ControllerListener(this);
      // One receiver serves both the system filter and the local filter, so removing it takes both
      // unregister calls, as onDestroy makes.
      this.screenReceiver = new ScreenStateReceiver(this);
   }

   /**
    * Listens for the system screen on, screen off and user-present broadcasts, and through
    * LocalBroadcastManager for the app's own screen on and off actions.
    */
   private void registerScreenReceivers() {
      if(this.screenReceiversRegistered) {
         return;
      }

      try {
         IntentFilter screenFilters = new IntentFilter("android.intent.action.SCREEN_ON");
         screenFilters.addAction("android.intent.action.SCREEN_OFF");
         screenFilters.addAction("android.intent.action.USER_PRESENT");
         IntentFilter mobikidFilters = new IntentFilter("com.syviria.mobikid.SCREEN_ON");
         mobikidFilters.addAction("com.syviria.mobikid.SCREEN_OFF");
         this.registerReceiver(this.screenReceiver, screenFilters);
         LocalBroadcastManager.getInstance(this).registerReceiver(this.screenReceiver, mobikidFilters);
         // Set only after both registrations succeed. A failure is swallowed and leaves the flag
         // false, so the next call tries again.
         this.screenReceiversRegistered = true;
      } catch (Throwable e) {
         ;
      }

   }

   /**
    * Stops the watch thread and releases the data manager, each in its own try so one failure does
    * not skip the next. It then leaves the foreground, clears running and stops the service.
    */
   public final void shutdown() {
      try {
         if(this.threadController != null) {
            this.threadController.onStop();
            this.threadController = null;
         }
      } catch (Throwable e) {
         ;
      }

      try {
         if(this.configManager != null) {
            this.configManager.release();
            this.configManager = null;
         }
      } catch (Throwable e) {
         ;
      }

      try {
         this.stopForeground(true);
         // Cleared so that a later showNotification builds and posts the notification again.
         this.running.set(false);
      } catch (Throwable e) {
         ;
      }

      this.stopSelf();
   }

   /**
    * Does nothing before initialize has created the watch thread, or after shutdown or onDestroy
    * has cleared it.
    */
   public final void refreshController() {
      if(this.threadController != null) {
         this.threadController.onReset();
      }

   }

   @Override
   public final Context getContext() {
      return this;
   }

   /**
    * Null until initialize runs, and null again after shutdown.
    */
   @Override
   public final DataManager getDataManager() {
      return this.configManager;
   }

   @Override
   public final NetworkConnectivity getNetwork() {
      return this.networkConnectivity;
   }

   /**
    * Null until ControllerListener has received the queue.
    */
   @Override
   public final RequestQueue getQueue() {
      return this.engine;
   }

   @Override
   public final Handler getHandler() {
      return this.handler;
   }

   @Override
   public final EventBus getEventBus() {
      return this.eventBus;
   }

   /**
    * Each part is created only when missing, so repeated start, bind and connect calls reuse what
    * already exists. The method always returns 1, which onStartCommand hands back to the system.
    */
   public final int initialize() {
      if(this.engine == null) {
         if(this.networkConnectivity == null) {
            this.networkConnectivity = new NetworkConnectivity(this);
            this.networkConnectivity.register(this);
         }

         // The queue arrives later through connectionListener. Until then engine stays null, and
         // this branch runs again on the next call.
         AppPreferences.init(this, null, this.connectionListener, this.networkConnectivity);
      }

      if(this.eventBus == null) {
         this.eventBus = new EventBus();
      }

      // Registering on this bus lets onEventMainThread receive PermissionGrantedEvent.
      if(!this.eventBus.isRegistered(this)) {
         this.eventBus.register(this);
      }

      if(this.configManager == null) {
         this.configManager = new DataManager(this, false);
      }

      if(this.scheduler == null) {
         this.scheduler = new StatusBarOverlay(this);
      }

      // Runs only while configuration is pending, and only once until shutdown or onDestroy clears
      // threadController.
      if(ConfigurationController.isConfigPending(this) && this.threadController == null) {
         this.threadController = new AccessibilityWatchThread(this);
         // Both block objects take the watch thread's state checker, so the thread has to exist
         // first.
         TextValidator stateChecker = ((AccessibilityWatchThread)this.threadController).getStateChecker();
         this.blockView = new BlockView(this, stateChecker);
         this.blockController = new BlockController(this, stateChecker);
         this.threadController.onStart();
         // Called after onStart. Only the first call, while running is false, posts the
         // notification.
         this.showNotification();
      }

      // Runs on every call, so the overlay tracks the current display and lock-screen state.
      this.updateScheduler();
      this.registerScreenReceivers();
      return 1;
   }

   /**
    * The first call builds an ongoing notification that opens ConfigurationActivity and moves the
    * service to the foreground with it. Later calls, while running is true, only silence the data
    * manager's notification and refresh the overlay and receivers.
    */
   public final void showNotification() {
      if(!this.running.get()) {
         // running is set before anything below can throw, so a failure further down does not make
         // a later call try again.
         this.userSwitchReceiver = new UserSwitchReceiver(this);
         this.running.set(true);
         Intent notificationIntent = new Intent(this, ConfigurationActivity.class);
         // API 21 and later use a separate small icon and the primary accent colour; older
         // versions use the launcher icon.
         int notificationIcon = Build.VERSION.SDK_INT >= 21?R.drawable.notif_icon:R.drawable.ic_launcher;
         String text = this.getResources().getString(R.string.service_notification_text);
         String title = this.getResources().getString(R.string.service_notification_title);
         NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
         builder.setStyle(new NotificationCompat.BigTextStyle(builder).bigText(text).setBigContentTitle(title)).setContentText(text).setContentTitle(title).setAutoCancel(false).setSmallIcon(notificationIcon).setOnlyAlertOnce(true).setOngoing(true);
         // The NotificationSounds setting defaults to true, so sound is on unless it is turned
         // off.
         if(SettingsLoader.isSettingEnabled(this, "NotificationSounds", true)) {
            builder.setSound(RingtoneManager.getDefaultUri(2));
         }

         PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
         if(debug) {
            new StringBuilder("ShowNotification PendingIntent ").append(pendingIntent);
         }

         builder.setContentIntent(pendingIntent);
         if(Build.VERSION.SDK_INT >= 21) {
            builder.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
         }

         builder.setVibrate(new long[]{-1L});
         this.notificationBuilder = builder;
         // The data manager receives this same builder instance. If the data manager does not
         // exist yet, this step is skipped.
         if(this.configManager != null) {
            this.configManager.setNotificationBuilder(this.notificationBuilder);
         }

         // Mutes the notification stream while going to the foreground, restored shortly after
         try {
            AudioManager audioManager = (AudioManager)this.getSystemService("audio");
            // The value is kept so that VolumeRestoreTask, posted to the main looper 300 ms later,
            // can set the volume back.
            int previousVolume = audioManager.getStreamVolume(5);
            audioManager.setStreamVolume(5, 0, 8);
            this.startForeground(1, this.notificationBuilder.build());
            VolumeRestoreTask restoreTask = new VolumeRestoreTask(this, audioManager, previousVolume);
            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(restoreTask, 300L);
         } catch (Throwable e) {
            ;
         }
      } else {
         if(this.configManager != null) {
            this.configManager.silenceNotification();
         }

         this.updateScheduler();
         this.registerScreenReceivers();
      }

   }

   /**
    * Does nothing unless configuration is pending. Otherwise the overlay is shown when the display
    * flag or the lock screen is on, and stopScheduler is called when both are off.
    */
   public final void updateScheduler() {
      if(ConfigurationController.isConfigPending(this)) {
         boolean displayGranted = AppPreferences.isFlagSet(this);
         boolean keyguard = LockScreenManager.isLockScreenEnabled(this);
         if(!displayGranted && !keyguard) {
            this.stopScheduler();
         } else {
            // scheduler is created in initialize before this method is first called there.
            this.scheduler.show();
         }
      }

   }

   /**
    * Checks both conditions itself, so callers such as onEventMainThread hide the overlay only
    * when the display flag and the lock screen are both off. The null check covers calls made
    * before initialize.
    */
   public final void stopScheduler() {
      boolean hideScreen = LockScreenManager.isLockScreenEnabled(this);
      boolean displayGranted = AppPreferences.isFlagSet(this);
      if(!displayGranted && !hideScreen && this.scheduler != null) {
         this.scheduler.hide();
      }

   }

   /**
    * Hides the overlay without checking any condition, unlike stopScheduler.
    */
   public final void pauseScheduler() {
      if(this.scheduler != null) {
         this.scheduler.hide();
      }

   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.binder;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // While configuration is pending, destruction stops the watch thread and screen receivers,
      // then restarts the service. Otherwise each resource is released and nulled.
      if(ConfigurationController.isConfigPending(this)) {
         try {
            if(this.threadController != null) {
               this.threadController.onStop();
               this.threadController = null;
            }
         } catch (Throwable e) {
            ;
         }

         if(this.screenReceiversRegistered) {
            this.unregisterReceiver(this.screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenReceiver);
            this.screenReceiversRegistered = false;
         }

         // The new start goes through onStartCommand, and so through initialize, on a fresh
         // service instance.
         this.startService(new Intent(this, MobikidService.class));
      } else {
         try {
            if(this.userSwitchReceiver != null) {
               this.userSwitchReceiver.unregister();
               this.userSwitchReceiver = null;
            }
         } catch (Throwable e) {
            ;
         }

         // Nulled after unregistering, so a second onDestroy on this path skips this block.
         if(this.screenReceiver != null) {
            this.unregisterReceiver(this.screenReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
         }

         try {
            if(this.engine != null) {
               // If stop throws, engine stays set and running is cleared instead.
               this.engine.stop(false);
               this.engine = null;
            }
         } catch (Throwable e) {
            this.running.set(false);
         }

         try {
            if(this.networkConnectivity != null) {
               this.networkConnectivity.unregister(this);
               this.networkConnectivity = null;
            }
         } catch (Throwable e) {
            ;
         }

         try {
            if(this.blockController != null) {
               this.blockController.release();
               this.blockController = null;
            }
         } catch (Throwable e) {
            ;
         }
      }

   }

   /**
    * EventBus calls this on the main thread for each PermissionGrantedEvent posted to this
    * service's bus.
    */
   public void onEventMainThread(PermissionGrantedEvent event) {
      if(AppPreferences.isFlagSet(this)) {
         this.updateScheduler();
      } else {
         this.stopScheduler();
      }

   }

   @Override
   public void onLowMemory() {
      super.onLowMemory();
   }

   /**
    * Called by the launcher once it is bound. A service that was only bound, never started, gets
    * the same set-up as onStartCommand gives, so the queue, bus and data manager the launcher
    * reads exist. Runs on the main thread, like the binding callback.
    */
   public final void onClientConnected() {
      if(this.handler == null) {
         // A Handler created without arguments binds to the calling thread's looper.
         this.handler = new Handler();
      }

      this.initialize();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if(this.handler == null) {
         this.handler = new Handler();
      }

      // initialize always returns 1.
      return this.initialize();
   }

   @Override
   public void onTrimMemory(int level) {
      if(debug) {
         new StringBuilder("TRIM MEMORY!!! LEVEL: ").append(level);
      }

      super.onTrimMemory(level);
   }

   @Override
   public boolean onUnbind(Intent intent) {
      return super.onUnbind(intent);
   }
}
