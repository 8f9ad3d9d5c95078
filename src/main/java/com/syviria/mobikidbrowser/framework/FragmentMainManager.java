/*
 * Keeps a stack of StackedFragment pages in one container of a FragmentActivity, adding each to
 * the support FragmentManager back stack as it is pushed. initialize must run first: it stores the
 * activity and container, then calls onLaunch and onPrepare, then sends message 0 through a
 * main-looper dispatcher. That message comes back through FragmentManagerCallback into
 * handleMessage, which trims the stack to minStackSize, calls onContentReady and marks the manager
 * restored. addFragment pushes pages, and onBackPressed pops them; both, and the trim, run under
 * lock. release detaches the dispatcher and nulls the stack and activity, after which addFragment
 * and onBackPressed both return false.
 */
package com.syviria.mobikidbrowser.framework;

import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syviria.framework.utils.concurrent.MessageListener;
import com.syviria.framework.utils.actions.ActionResult;
import com.syviria.mobikidbrowser.framework.config.DebugFlags;
import com.syviria.mobikidbrowser.framework.asynctask.ThreadMessageDispatcher;
import com.syviria.mobikidbrowser.framework.pages.StackedFragment;
import com.syviria.mobikidbrowser.framework.fragments.intents.IntentLauncher;

import java.util.Stack;

public abstract class FragmentMainManager {
   /**
    * Static copy of the tracing switch; it gates the trace blocks and is handed to the dispatcher.
    */
   private static boolean debug = DebugFlags.TRACING;
   private FragmentActivity activity;
    private int containerId;
    private boolean restored;

   /**
    * Must be initialised before handler, because the handler initialiser reads this field;
    * swapping them would register a null listener.
    */
   private MessageListener callback = new FragmentManagerCallback(this);
   /**
    * create queues a first message carrying the dispatcher itself, and the callback stores it back
    * into this field; release sets it to null.
    */
   protected ThreadMessageDispatcher handler = ThreadMessageDispatcher.create("FragmentMainManager", debug, this.callback);
   /**
    * The top entry is the visible page; each entry was also added to the FragmentManager back
    * stack in addFragment.
    */
   private Stack<StackedFragment> fragmentStack = new Stack();
   private Object lock = new Object();
   /**
    * Back presses and trims never take the stack below this count; at 0 every page can be removed.
    */
   private int minStackSize = 0;
   private long startTime;
   protected IntentLauncher rootFragment;

    protected abstract void onRelease();

    protected abstract void onContentReady(ActionResult params);

    public FragmentMainManager(IntentLauncher rootPageFragment) {
        this.rootFragment = rootPageFragment;
    }

    /**
     * Pops one page only when the FragmentManager back stack is non-empty and the stack holds more
     * than minStackSize pages, then resumes the new top and returns the size. The return equals
     * the old size when nothing was popped, which is how onBackPressed detects that. Example: 3
     * pages with minimum 1 gives 2.
     */
    private int popTopFragment(boolean keepState) {
        StackedFragment top = null;
        FragmentManager fm = this.activity.getSupportFragmentManager();
        int bse = fm.getBackStackEntryCount();
        FragmentTransaction ft = fm.beginTransaction();
        if(bse > 0) {
            if(this.fragmentStack.size() > 0 && this.fragmentStack.size() > this.minStackSize) {
                fm.popBackStack();
                StackedFragment f = this.fragmentStack.pop();
                ft.remove((Fragment)f);
            }
        }

        // Committing while allowing state loss avoids the IllegalStateException a plain commit
        // throws after the activity has saved its state.
        ft.commitAllowingStateLoss();
        if(this.fragmentStack.size() > 0) {
            top = this.fragmentStack.peek();
        }

        if(top != null) {
            // Errors from the page are swallowed so they cannot abort the pop.
            try {
                top.setResumed(true);
            } catch (Throwable ignored) {

            }
        }

        int remaining = this.fragmentStack.size();
        return remaining;
    }

    /**
     * Removes fsize - minStackSize pages in one transaction and resumes the new top. Example: 5
     * pages with minimum 2 gives ti = 3 and leaves 2 pages; when fsize is at or below the minimum,
     * ti <= 0 and nothing is removed.
     */
    private void clearToMinimum(FragmentActivity activity, ActionResult params) {
        synchronized(this.lock) {
            StackedFragment top = null;
            FragmentManager fm = this.activity.getSupportFragmentManager();
            int fsize = this.fragmentStack.size();
            int ti = fsize - this.minStackSize;
            FragmentTransaction ft = fm.beginTransaction();

            for(int i = 0; i < ti; ++i) {
                StackedFragment f = this.fragmentStack.pop();
                ft.remove((Fragment)f);
            }

            ft.commitAllowingStateLoss();
            if(this.fragmentStack.size() > 0) {
                top = this.fragmentStack.peek();
            }

            if(top != null) {
                try {
                    top.setResumed(true);
                } catch (Throwable ignored) {

                }
            }
        }

        // Runs outside the lock after the trim; setting restored makes later launch calls pass
        // fresh = false.
        this.onContentReady((ActionResult)null);
        this.restored = true;
    }

    /**
     * Does not trim by itself; the new value applies at the next pop or trim.
     */
    public final void resetMinStackSize(int minSize) {
        this.minStackSize = minSize;
    }

    /**
     * Runs on the main looper via FragmentManagerCallback; only code 0, sent by initialize, does
     * anything.
     */
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                this.clearToMinimum(this.activity, (ActionResult)null);
                return;
            default:
        }
    }

    /**
     * fresh is true until the first trim message has been handled.
     */
    public final void launch(FragmentActivity activity, Intent intent) {
         this.onLaunch(activity, intent,!this.restored);
    }

    /**
     * activity and containerId are set before onLaunch, so a subclass can add pages from it, and
     * setContentView comes first so the container view exists. The trim and onContentReady run
     * later, when the main looper delivers message 0, not inside this call.
     */
    public void initialize(FragmentActivity activity,Intent intent,int layoutId,int containerId) {
       this.activity = activity;
       this.containerId = containerId;
       activity.setContentView(layoutId);
       this.onLaunch(activity,intent,true);
        this.startTime = SystemClock.elapsedRealtime();
        this.onPrepare(this.activity);
        long timeMs = SystemClock.elapsedRealtime() - this.startTime;
        if(debug) {
            new StringBuilder("Initing time = ").append(timeMs);
        }
        // The delay is fixed at -1, so the message is always sent at once.
        if(this.handler != null) {
            if( -1L > 0L) {
                this.handler.sendEmptyMessageDelayed(0,  -1L);
            } else {
                this.handler.sendEmptyMessage(0);
            }
        }
    }

    public abstract void onLaunch(FragmentActivity activity, Intent intent, boolean fresh);

    public abstract boolean onPrepare(FragmentActivity activity);

    /**
     * Returns false without changing the stack when prepare refuses the page or anything throws.
     * Keyboard hiding comes first, and its errors are ignored so they never block the add.
     */
    public final boolean addFragment(StackedFragment f,ActionResult parameter) {
        synchronized(this.lock) {
            try {
                try {
                    InputMethodManager imm = (InputMethodManager)this.activity.getSystemService("input_method");
                    View focused = this.activity.getCurrentFocus();
                    if(focused != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {

                }

                Fragment fragment = (Fragment) f;
                FragmentManager fm = this.activity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // prepare is checked before the current top is paused, so a refused page leaves
                // the old top resumed.
                boolean prepared = f.prepare(parameter);
                if(!prepared) {
                    return false;
                }

                if(this.fragmentStack != null && this.fragmentStack.size() > 0) {
                    StackedFragment topFrag = this.fragmentStack.peek();
                    if(topFrag != null) {
                        try {
                            topFrag.setResumed(false);
                        } catch (Throwable ignored) {

                        }
                    }
                }

                // Tag and back-stack name are both the class name, so two pages of the same class
                // share a tag.
                ft.add(this.containerId, fragment, fragment.getClass().getName());
                ft.addToBackStack(fragment.getClass().getName());
                this.fragmentStack.add(f);
                ft.commitAllowingStateLoss();
                return true;
            } catch (Throwable e) {
                if(debug) {
                    StringBuilder message = new StringBuilder("error in addFragemnt ");
                    message.append(f).append(" parameter = ").append(parameter);
                }

                return false;
            }
        }
    }

    /**
     * Returns true when the press was consumed, so false lets the caller fall back. The top page
     * decides first; otherwise one page is popped. Example: with minimum 1 and 2 pages, the pop
     * leaves 1, which equals the minimum, so clearToMinimum runs with ti = 0, resumes the top,
     * calls onContentReady and the result is true.
     */
    public final boolean onBackPressed() {
        if(this.fragmentStack != null) {
            synchronized(this.lock) {
                int fsize = this.fragmentStack.size();
                if(fsize > 0) {
                    StackedFragment top = this.fragmentStack.peek();
                    if(top.handleBackPressed()) {
                        return true;
                    }

                    // If this returns fsize, nothing was popped and the method returns false.
                    int left = this.popTopFragment(true);
                    if(left != fsize) {
                        if(left == this.minStackSize) {
                            // Re-entering the same lock is allowed in Java.
                            this.clearToMinimum(this.activity, (ActionResult)null);
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Each step has its own try so one failure does not skip the rest; the activity is cleared
     * last, after onRelease.
     */
    public final void release() {
        try {
            if(this.handler != null) {
                this.handler.detach();
                this.handler = null;
            }
        } catch (Throwable ignored) {

        }

        try {
            if(this.fragmentStack != null) {
                this.fragmentStack.clear();
                this.fragmentStack = null;
            }
        } catch (Throwable ignored) {

        }

        try {
            this.onRelease();
        } catch (Throwable ignored) {

        }

        this.activity = null;
    }
}
