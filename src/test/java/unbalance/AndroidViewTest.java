/*
 * Exercises AndroidView's static UI helpers inside a Robolectric-built Main activity: the wait
 * spinner, opening a link, a message box and composing a mail with an attachment. Each helper
 * posts its work to the main looper, so every test idles that looper before it checks the visible
 * result. Checks read the shadows of the activity and the dialog, so no real app or mail client is
 * needed.
 */
package unbalance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidViewTest {
	Main main;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the activity's views exist and AndroidView is
		// initialised before each test.
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	/**
	 * The engine asks from its own thread; the spinner changes on the UI thread. A request made
	 * before init is applied by init.
	 */
	@Test
	public void showWait() throws Exception {
		// Clearing the handler recreates the state before init, so showWait(true) cannot post and
		// has to be kept as a pending request.
		AndroidView.m_handler = null;
		AndroidView.showWait(true);
		// Building a fresh activity runs init again, which must apply the kept request; the
		// assertion then finds the view VISIBLE.
		Robolectric.buildActivity(Main.class).setup();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, AndroidView.m_waitView.getVisibility());

		// Both values are sent from a background thread; join makes sure the call has posted its
		// change before the looper is idled to run it.
		for (boolean isVisible : new boolean[] { true, false }) {
			Thread thread = new Thread(() -> AndroidView.showWait(isVisible));
			thread.start();
			thread.join();
			shadowOf(getMainLooper()).idle();
			assertEquals(isVisible ? View.VISIBLE : View.GONE, AndroidView.m_waitView.getVisibility());
		}
	}

	@Test
	public void showLineup() {
		AndroidView.showLineup("https://example.com/lineup");
		shadowOf(getMainLooper()).idle();
		// The shadow records started intents, so the VIEW intent for the link can be read back
		// here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/lineup"), intent.getData());
	}

	@Test
	public void msgBox() {
		AndroidView.msgBox("Title", "Message");
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void mailTo() throws Exception {
		// The data string is first written to a file named by the last argument under the SD
		// path's cache folder, then attached to the mail.
		AndroidView.showMailTo("to@example.com", "Subject", "Body", "data", "text/plain", "save.txt");
		shadowOf(getMainLooper()).idle();
		String filename = Util.getPathForSD("cache/save.txt");
		assertEquals("data", new String(Files.readAllBytes(Paths.get(filename)), StandardCharsets.UTF_8));

		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
		assertArrayEquals(new String[] { "to@example.com" }, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Subject", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", intent.getType());
		assertEquals(Arrays.asList(Uri.parse("file://" + filename)), intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}
}
