/*
 * Checks AudioPlayer under Robolectric's ShadowMediaPlayer: loading a sound by name and reporting
 * the end of playback to the engine, as seen through MainTest.engineLog.
 */
package unbalance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	@Before
	public void start() {
		Robolectric.buildActivity(Main.class).setup();
		// The device's decoder: every sound plays for one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Clears earlier log entries so only this test's reports are counted.
		ShadowLog.reset();
	}

	@Test
	public void setData() {
		assertTrue(new AudioPlayer(1).setData("tick.wav"));
		// setData returns false for a name it cannot load instead of throwing.
		assertFalse(new AudioPlayer(2).setData("missing.wav"));
	}

	@Test
	public void onCompletion() throws Exception {
		AudioPlayer player = new AudioPlayer(7);
		player.setData("tick.wav");
		player.start();
		// Nothing is reported at 1099 ms and one entry appears after one more millisecond, so the
		// stop report lands at exactly 1100 ms and carries the player's id 7.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1099));
		assertEquals(Arrays.asList(), MainTest.engineLog());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(Arrays.asList("onStopSound 7"), MainTest.engineLog());

		AudioPlayer released = new AudioPlayer(8);
		released.setData("tick.wav");
		released.start();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Released at 1000 ms, before its 1100 ms report would fall; idling past that point leaves
		// the log unchanged, so a released player reports no stop.
		released.release();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Arrays.asList("onStopSound 7"), MainTest.engineLog());
	}
}
