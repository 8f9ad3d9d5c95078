/*
 * Routes dispatcher messages into the manager. The message with code Integer.MIN_VALUE carries the
 * dispatcher and becomes manager.handler; every other code goes to handleMessage.
 */
package com.syviria.mobikidbrowser.framework;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.mobikidbrowser.framework.asynctask.ThreadMessageDispatcher;

final class FragmentManagerCallback implements MessageListener {
    private FragmentMainManager manager;

    FragmentManagerCallback(FragmentMainManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onMessage(Message msg) {
        if(msg.what == -2147483648) {
            this.manager.handler = (ThreadMessageDispatcher)msg.obj;
        } else {
            this.manager.handleMessage(msg);
        }

    }
}
