/*
 * Shared screen strategies for EmptyBlock; each apply posts one runnable that redraws the blockade
 * for its state. retryScheduler is a second EmptyAskScheduler, so a retry shows the same ask
 * screen but with its own askListener field.
 */
package com.syviria.mobikid.launcher.service.mobikidthread2.blockstate;

import android.os.Handler;

import com.syviria.mobikid.launcher.service.MobikidService;
import com.syviria.mobikid.model.controlls.Blockade;

interface EmptyBlockScheduler {
    EmptyBlockScheduler askScheduler = new EmptyAskScheduler();
    EmptyBlockScheduler initScheduler = new EmptyInitScheduler();
    EmptyBlockScheduler noticeScheduler = new EmptyNoticeScheduler();
    EmptyBlockScheduler refreshScheduler = new EmptyRefreshScheduler();
    EmptyBlockScheduler retryScheduler = new EmptyAskScheduler();

    void apply(Blockade blockade, MobikidService mobikidService, String str, Handler handler, EmptyBlock emptyBlock);
}
