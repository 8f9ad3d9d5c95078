/*
 * Shows the block screen: a Blockade view with a FAB and a hidden PinPad, driven by events from
 * the monitors through the default EventBus. It subscribes as a sticky subscriber, so the latest
 * BlockRequest, PinHolder and ServiceHolder are delivered as soon as it registers, and it posts
 * BooleanFlag true on create and false on destroy. It reports itself with RunningTask events on
 * resume, pause, stop and destroy, and it finishes itself in onPause, so leaving the screen always
 * ends it and a new block needs a new launch.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.syviria.fabcomponent.FabClickListener;
import com.syviria.mobikid.R;
import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.launchdata.BlockDismissedEvent;
import com.syviria.mobikid.launchdata.BooleanFlag;
import com.syviria.mobikid.launchdata.IdleMarker;
import com.syviria.mobikid.launchdata.RunningTask;
import com.syviria.mobikid.model.controlls.Blockade;
import com.syviria.mobikid.model.controlls.BlockadeController;
import com.syviria.mobikid.model.controlls.PinPad;

import de.greenrobot.event.EventBus;

public class BlockActivity extends Activity {
    protected PinPad pinPad;
    protected Blockade blockade;

    /**
     * Clique no FAB: fecha o bloqueio se nao houver PIN, senao mostra o teclado de PIN.
     */
    static void onFabClicked(BlockActivity activity) {
        if (activity.blockade.getInfoAboutPin().isShown()) {
            activity.finish();
            EventBus.getDefault().post(new BlockDismissedEvent());
        } else {
            activity.blockade.setVisibility(View.GONE);
            activity.pinPad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the PIN pad returns to the blockade instead of closing; only a back press on
        // the blockade leaves the activity.
        if (pinPad.getVisibility() == View.VISIBLE) {
            pinPad.setVisibility(View.GONE);
            blockade.setVisibility(View.VISIBLE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        com.syviria.mobikid.utils.AppHelpers.reapplyLanguage(this);

        // Small and normal screens are forced to portrait; large and extra-large screens keep
        // their requested orientation.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_layout);
        pinPad = (PinPad) findViewById(R.id.pinPad);
        blockade = (Blockade) findViewById(R.id.blockade);
        // fabListener is a field initializer, so it is already set when onCreate runs even though
        // it is declared further down.
        blockade.getFabComponent().setFabClickListener(fabListener);
        pinPad.setVisibility(View.GONE);
        subscribeEvents();
        EventBus.getDefault().post(new BooleanFlag(true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new RunningTask(RunningTask.DEFAULT_TASK, 1));
        EventBus.getDefault().post(new BooleanFlag(false));
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mode 1 stops event delivery, 2 shows the FAB through unlockRunnable and 3 starts the block
     * for the request's service, task and controller; other modes are ignored. Delivery can come
     * on the posting thread, so view work goes through runOnUiThread.
     */
    public void onEvent(BlockRequest request){
        if (request.mode == 1){
            EventBus.getDefault().unregister(this);
        }else if (request.mode == 2){
            runOnUiThread(unlockRunnable);
        }else if (request.mode == 3){
            BlockadeController controller = request.control;
            MobikidService service = request.service;
            ActivityManager.RunningTaskInfo taskInfo = request.taskInfo;

            runOnUiThread(new BlockStartRunnable(this, service, taskInfo, controller, request));
        }
    }

    public void onEvent(PinHolder holder){
        pinPad.setPinEnteredListener(holder.pinListener);
    }

    public void onEvent(ServiceHolder holder){
        runOnUiThread(new BlockServiceRunnable(this, holder));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        subscribeEvents();
    }

    @Override
    protected void onPause() {
        // DEFAULT_TASK is posted before finish, and onStop and onDestroy post it again.
        EventBus.getDefault().post(new RunningTask(RunningTask.DEFAULT_TASK, 1));
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new RunningTask(RunningTask.BLANK_TASK, 0));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new RunningTask(RunningTask.DEFAULT_TASK, 1));
        EventBus.getDefault().post(new IdleMarker());
    }

    private Runnable unlockRunnable = new BlockShowFabRunnable(this);
    private FabClickListener fabListener = new BlockFabListener(this);

    private void subscribeEvents() {
        // Registering an already registered subscriber makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }
}
