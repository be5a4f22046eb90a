package unbalance;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GLViewTest {
	Main main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowLog.reset();
	}

	/**
	 * The host gives the GL view no surface, so the test plays the GL thread's part.
	 */
	@Test
	public void frames() throws Exception {
		GLRenderer renderer = new GLRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("start", "setViewSize 320 480", "run"), MainTest.engineLog());
	}

	/**
	 * The events reach the engine in order on the GL thread, so a secondary-pointer action that
	 * reached it would stand before the UP.
	 */
	@Test
	public void touch() throws Exception {
		GLView view = (GLView)((ViewGroup)main.findViewById(android.R.id.content)).getChildAt(0);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL };
		for (int i = 0; i < actions.length; i++) {
			view.onTouchEvent(MotionEvent.obtain(0, 2000 + i * 250, actions[i], 12 + i, 34, 0));
		}
		assertEquals(Arrays.asList("setInputEvent 0 0 12.0 34.0 2.000", "setInputEvent 1 0 13.0 34.0 2.250",
				"setInputEvent 2 0 15.0 34.0 2.750", "setInputEvent 3 0 16.0 34.0 3.000"), MainTest.engineLog(4));
	}
}
