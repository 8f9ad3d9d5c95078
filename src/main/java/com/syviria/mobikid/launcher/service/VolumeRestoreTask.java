/*
 * Runnable that sets the notification stream to the volume level captured at construction, passing
 * flags 0 so no volume UI is shown with the change.
 */
package com.syviria.mobikid.launcher.service;

import android.media.AudioManager;

final class VolumeRestoreTask implements Runnable {

    private AudioManager audioManager;
    private int volume;

    VolumeRestoreTask(MobikidService service, AudioManager audioManager, int volume) {
        this.audioManager = audioManager;
        this.volume = volume;
    }

    @Override
    public final void run() {
        this.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, this.volume, 0);
    }
}
