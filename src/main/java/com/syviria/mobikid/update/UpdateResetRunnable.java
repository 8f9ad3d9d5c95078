package com.syviria.mobikid.update;

/** package */final class UpdateResetRunnable implements Runnable {

    /** Reference to the {@link UpdateFragment} */
    private UpdateFragment fragment;

    /**
     * Instantiate UpdateResetRunnable
     * @param updateFragment The {@link UpdateFragment} reference
     */
    UpdateResetRunnable(final UpdateFragment updateFragment) {
        fragment = updateFragment;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Reset the UI
        fragment.showRetry();
    }
}
