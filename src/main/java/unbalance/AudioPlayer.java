/*
 * Plays one sound asset from the snd folder and, 100 ms after it finishes, reports its callback id
 * to native code through App.onStopSound, posted on the handler made by init.
 */
package unbalance;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

class AudioPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
	int					m_cb;
	Runnable			m_run;

	static Handler		m_handler;

	static void init() {
		m_handler = new Handler();
	}

	AudioPlayer(int cb) {
		m_cb = cb;
		setAudioStreamType(AudioManager.STREAM_MUSIC);
		setOnCompletionListener(this);
	}

	public void release() {
		// Zeroing the id first makes a completion runnable that is still pending skip the native
		// call.
		m_cb = 0;
		super.release();
	}

	boolean setData(String filename) {
		try {
			// reset returns the player to idle so a used player can load a new file; any failure
			// while loading returns false.
			reset();
			AssetFileDescriptor afd =
					Main.app().getAssets().openFd("snd/" + filename);
			setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			prepare();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void onCompletion(MediaPlayer mp) {
		m_run = new Runnable() {
			public void run() {
				if (m_cb != 0) {
					App.onStopSound(m_cb);
				}
			}
		};
		m_handler.postDelayed(m_run, 100);
	}
}
