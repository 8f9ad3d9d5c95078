/*
 * Drives a TimedTaskBase's polling schedule from messages on its dispatcher. It first receives the
 * dispatcher itself with Integer.MIN_VALUE. Message 2 creates an iterator over the owner's
 * intervals, and each message 0 replaces the timer and schedules a PollTimerTask for the next
 * entry. Message 3 starts the worker, 4 re-sends 0, and 1 stops the timer and cleans up the owner.
 */
package com.syviria.mobikid.model.appstate;

import android.os.Message;

import com.syviria.framework.utils.concurrent.MessageDispatcher;
import com.syviria.framework.utils.concurrent.MessageListener;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Klasa dostarczająca obsługa komunikatów
 *
 */
final class TaskMessageHandler implements MessageListener {
    private TimedTaskBase owner;
    private Timer timer;
    private Iterator intervalIterator;
    private TimerTask currentTask;

    TaskMessageHandler(TimedTaskBase timedtaskbase) {
        owner = timedtaskbase;
    }

    @Override
    public final void onMessage(Message msg) {

        switch (msg.what) {
            // zakończenie obsługi
            case 1:
                // Requires that messages 2 and 0 have run first, since currentTask and timer are
                // set only there.
                currentTask.cancel();
                timer.cancel();
                owner.cleanup();
                break;
            // uruchomienie wykonawcy zadania
            case 3:
                owner.startWork();
                break;
            // ponowne przejście do kolejnego interwału
            case 4:
                owner.handler.sendEmptyMessage(0);
                break;
            // przekazanie dyspozytora komunikatów
            case Integer.MIN_VALUE:
                owner.handler = (MessageDispatcher) msg.obj;
                break;
            // inicjalizacja przeglądania interwałów
            case 2:
                intervalIterator = owner.intervals.entrySet().iterator();
                timer = new Timer();
                break;
            // przejście do kolejnego interwału
            case 0:
                Map.Entry<Integer, Integer> entry;
                timer.cancel();
                timer = new Timer();
                // Once the entries are used up, the fresh timer stays empty and polling stops
                // until cancel.
                if (intervalIterator.hasNext()) {
                    entry = (Map.Entry) intervalIterator.next();
                    currentTask = new PollTimerTask(owner, entry.getKey());
                    // The first tick comes after 10 s and the rest every value ms. For example,
                    // entry 3 → 60000 ticks at 10, 70, 130 and 190 s, and the fourth tick moves
                    // on.
                    timer.schedule(currentTask, 10000L, (int) entry.getValue());
                }
                break;
            default:
                break;
        }
    }
}
