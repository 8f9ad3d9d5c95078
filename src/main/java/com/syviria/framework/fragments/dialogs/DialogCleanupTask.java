package com.syviria.framework.fragments.dialogs;

final class DialogCleanupTask implements Runnable {
    
    private DialogBase base;
    
    DialogCleanupTask(DialogBase base) {
        this.base = base;
    }

    @Override
    public final void run() {
        // Each step has its own try, so a failing notifyShown still lets dismissal run.
        try {
            this.base.notifyShown();
        } catch (Exception e) {
            if (DialogBase.DEBUG) if (DialogBase.DEBUG) {
                String tag = DialogBase.TAG;
            }
        }
        try {
            DialogBase.removeFromActivity(this.base);
        } catch (Throwable ex) {
            if (DialogBase.DEBUG) {
                String tag = DialogBase.TAG;
            }
        }
        // Always reached, because Throwable from removeFromActivity is caught. An Error from
        // notifyShown would propagate and skip it.
        this.base.reset();
    }

}
