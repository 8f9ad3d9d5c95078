package com.syviria.mobikid.launcher.service.mobikidthread2.actions;

import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.media.AudioManager;

import com.syviria.mobikid.launcher.service.MobikidService;

/**
 * The app's time is up: the audio focus is taken, so a player still running under the block
 * screen pauses and the app goes silent.
 */
public final class SilentAction implements TaskAction {
    @Override
    public final void perform(MobikidService service, RunningTaskInfo taskInfo) {
        try {
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Throwable ignored) {
        }
    }
}
