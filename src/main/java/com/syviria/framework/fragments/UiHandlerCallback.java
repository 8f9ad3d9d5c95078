package com.syviria.framework.fragments;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

/**
 * Forwards handler messages to the fragment. One reserved code instead installs the UI dispatcher.
 */
final class UiHandlerCallback implements MessageListener {
    private FragmentMainManager fragment;

    UiHandlerCallback(FragmentMainManager frag) {
        fragment = frag;
    }

    /**
     * Obsługuje komunikat w wątku UI; komunikat o kodzie Integer.MIN_VALUE przekazuje dispatcher UI.
     *
     * @param msg obiekt komunikatu
     */
    @Override
    public final void onMessage(Message msg) {
        // Integer.MIN_VALUE is reserved, and its msg.obj must be a MessageDispatcher or the cast
        // throws.
        if (msg.what == Integer.MIN_VALUE) {
            fragment.vrcDispatcherUI = (MessageDispatcher) msg.obj;
        } else {
            fragment.onHandleMessageOnUIThread(msg);
        }
    }
}
