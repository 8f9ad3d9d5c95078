package com.syviria.mobikid.update;

/**
 * UpdateResultListener
 */
public interface UpdateResultListener {

    /**
     * Called on result occurence
     * @param result the {@link UpdateResult}
     */
    void onResult(UpdateResult result);

}
