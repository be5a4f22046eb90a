/*
 * Checks Util's text saving, overwriting and appending, and how the default locale maps to a
 * language tag.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Test
	public void saveText() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		File file = new File(main.getFilesDir(), "a/b/save.txt");
		// The missing folders a/b are created. The second save replaces the first, and the
		// four-argument form with true appends; UTF8 stores é so it reads back intact.
		assertTrue(Util.saveText(file.getPath(), "first", "UTF8"));
		assertTrue(Util.saveText(file.getPath(), "second", "UTF8"));
		assertTrue(Util.saveText(file.getPath(), "+\u00e9", "UTF8", true));
		assertEquals("second+\u00e9", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void getAppleLanguage() {
		// Simplified Chinese gives zh-Hans and Traditional gives zh-Hant, while Chinese for Hong
		// Kong gives plain zh.
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("zh-Hans", Util.getAppleLanguage());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertEquals("zh-Hant", Util.getAppleLanguage());
		Locale.setDefault(new Locale("zh", "HK"));
		assertEquals("zh", Util.getAppleLanguage());
	}
}
