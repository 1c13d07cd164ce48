/*
 * Plays a short clip from a raw resource through one prepared MediaPlayer. The constructor reads
 * the ringer mode once to decide whether beeping is on, and builds the player only at that point.
 * After release, or if building the player failed, playBeepSound does nothing.
 */
package com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.weltetia.global.bundles.globalscan.feature.R;

public class BeepManager {

	private boolean playBeep;
	private MediaPlayer mediaPlayer;
	private final Activity activity;

	public BeepManager(Activity activity) {
		this.activity = activity;
		this.mediaPlayer = null;
		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Silent or vibrate mode turns beeping off for the life of this object, and the mode is
		// not checked again.
		playBeep = (audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
		if (playBeep && mediaPlayer == null) {
		    // Routes the activity's hardware volume keys to the music stream, which is the stream
		    // the player uses.
		    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = buildMediaPlayer(activity);
		}
	}

	private MediaPlayer buildMediaPlayer(Activity activity) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new BeepCompletionListener());

		// Any exception while loading or preparing returns null, so the beep is skipped instead of
		// construction failing.
		try {
            AssetFileDescriptor file = activity.getResources().openRawResourceFd(R.raw.a);
            mediaPlayer.setDataSource(
                    file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
			mediaPlayer.setVolume(0.10f, 0.10f);
			mediaPlayer.prepare();
			return mediaPlayer;
        } catch (Exception e) {
            // invalid state or other exceptions
            return null;
		}
    }

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = null;
	}

	/**
	* 播放提示音
	*/
	public void playBeepSound() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

}
