/*
 * Screen shown over an app that is not allowed, with a fixed title and message and the floating
 * buttons removed. On creation it checks whether the launcher is active and, if so, starts it.
 * Back, or any pause while the launcher was not active, sends the user to the home screen and
 * finishes the activity.
 */
package com.syviria.mobikid.launcher.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syviria.fabcomponent.FabComponent;
import com.syviria.framework.utils.FrameworkConfig;
import com.syviria.mobikid.launcher.LauncherActivity;
import com.syviria.mobikid.R;

public class BlockApplicationActivity extends Activity {
   /**
    * Static, so every instance shares it. onCreate sets it, onPause reads it and onDestroy clears
    * it.
    */
   private static boolean launcherActive;
   private static final boolean debug;
   /**
    * Makes goHome send the home intent and call finish at most once per instance, even when back
    * and pause both fire.
    */
   private boolean homePressed;

   static {
      debug = FrameworkConfig.DEBUG_BLOCK_ACTIVITY;
      launcherActive = false;
   }

   public BlockApplicationActivity() {
      new EmptyConfigListener(this);
   }

   /**
    * Builds the intent callers use to show this screen: a BACK_HOME extra set to true plus two
    * launch flags.
    */
   public static Intent createIntent(Context context) {
      Intent intent = new Intent(context, BlockApplicationActivity.class);
      intent.putExtra("BACK_HOME", true);
      intent.addFlags(268435456);
      intent.addFlags(8388608);
      return intent;
   }

   private void goHome() {
      if(!this.homePressed) {
         Intent home = new Intent("android.intent.action.MAIN");
         home.addCategory("android.intent.category.HOME");
         this.startActivity(home);
         this.homePressed = true;
         this.finish();
      }

   }

   @Override
   public void onBackPressed() {
      this.goHome();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.view_blockade);
      launcherActive = LauncherActivity.isLauncherActive(this);
      if(launcherActive) {
         // Uses the application context, so the launch does not hold this activity.
         LauncherActivity.startLauncher(this.getApplicationContext());
      }

      // Small and normal screens are locked to portrait
      switch(this.getResources().getConfiguration().screenLayout & 15) {
         case 1:
         case 2:
            this.setRequestedOrientation(1);
            break;
         default:
            break;
      }

      FabComponent fab = (FabComponent)this.findViewById(R.id.blockade_fabs);
      fab.setVisibility(8);
      
      TextView label = (TextView)this.findViewById(R.id.blockade_block_message);
      TextView text = (TextView)this.findViewById(R.id.blockade_block_title);
      label.setText(R.string.block_app_message);
      text.setText(R.string.block_app_title);
   }

   @Override
   protected void onDestroy() {
      // Cleared so the next instance decides again in its own onCreate.
      launcherActive = false;
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // When the launcher was not found active, leaving this screen in any way sends the user
      // home.
      if(!launcherActive) {
         this.goHome();
      }

   }
}
