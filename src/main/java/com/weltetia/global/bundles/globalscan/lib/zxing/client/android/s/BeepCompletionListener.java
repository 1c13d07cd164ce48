/*
 * Rewinding on completion lets the same prepared player be started again for each later beep.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import android.media.MediaPlayer;

/**
 * 播放完成后将播放器位置设置为开始位置
 */
class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
