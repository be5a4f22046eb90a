/*
 * Checks Main's startup and lifecycle by the engine calls it makes, read back as log messages
 * tagged "app", along with its window flags, orientation and view tree. engineLog polls because
 * those reports may be written from another thread.
 */
package unbalance;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * What the engine's stand-in reported, in order, waiting up to 5 s for at least n reports.
	 */
	static List<String> engineLog(int n) throws InterruptedException {
		List<String> log = new ArrayList<String>();
		// 500 tries 10 ms apart make the 5 s limit; each try rebuilds the list from scratch, so
		// entries are never counted twice.
		for (int i = 0; i < 500; i++) {
			log.clear();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("app")) log.add(item.msg);
			if (log.size() >= n) break;
			Thread.sleep(10);
		}
		return log;
	}

	/**
	 * With n of 0 the first try already satisfies the check, so whatever is logged is returned at
	 * once without waiting.
	 */
	static List<String> engineLog() throws InterruptedException {
		return engineLog(0);
	}

	@Test
	public void start() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Startup order: name, version, APK path, document path and default language, then resume.
		assertEquals(Arrays.asList("setAppName Unbalance", "setAppVerStr 1.0",
				"setApkPath " + main.getPackageCodePath(), "setDocPath " + main.getFilesDir().getPath(),
				"setDefLang en", "resume"), engineLog());

		int flags = main.getWindow().getAttributes().flags;
		// Masking to the two flags lets other flags set by the platform vary without failing the
		// check.
		assertEquals(FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON, flags & (FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON));
		assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

		ViewGroup content = main.findViewById(android.R.id.content);
		// The content view holds the GL view and a second container whose first child starts out
		// GONE.
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof GLView);
		assertEquals(View.GONE, ((ViewGroup)content.getChildAt(1)).getChildAt(0).getVisibility());
	}

	@Test
	public void lifecycle() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		File internal = new File(main.getFilesDir(), "cache/a.txt");
		// One file goes in the internal files cache folder and one in the SD path's cache folder,
		// so both places are checked.
		File sd = new File(Util.getPathForSD("cache/b.txt"));
		Util.saveText(internal.getPath(), "a", "UTF8");
		Util.saveText(sd.getPath(), "b", "UTF8");

		ShadowLog.reset();
		// A pause that is not finishing sends suspend, save and gc and keeps both cache files.
		controller.pause();
		assertEquals(Arrays.asList("suspend", "save", "gc"), engineLog());
		assertTrue(internal.exists() && sd.exists());

		ShadowLog.reset();
		controller.resume();
		// onLowMemory after resume adds a gc report of its own.
		main.onLowMemory();
		assertEquals(Arrays.asList("resume", "gc"), engineLog());

		ShadowLog.reset();
		// Once finish() is called, pause also sends stop and deletes both cache files.
		main.finish();
		controller.pause();
		assertEquals(Arrays.asList("suspend", "save", "gc", "stop"), engineLog());
		assertFalse(internal.exists() || sd.exists());
	}
}
