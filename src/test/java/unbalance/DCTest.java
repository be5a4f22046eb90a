/*
 * Checks DC's text measurement and its drawing into an offscreen pixel buffer. Bounds are set from
 * a possibly multi-line string, and drawn glyphs are found by scanning the copied bytes.
 */
package unbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DCTest {
	@Before
	public void start() {
		Robolectric.buildActivity(Main.class).setup();
	}

	@Test
	public void setTextBounds() {
		int lineH = DC.getTextHeight("ab", 20);
		DC.setTextBounds("ab\ncd", 20);
		// Two lines give twice the one-line height, and the width is that of the wider line.
		assertEquals(2 * lineH, DC.getBoundsHeight());
		assertEquals(Math.max(DC.getTextWidth("ab", 20), DC.getTextWidth("cd", 20)), DC.getBoundsWidth());
		// A trailing newline adds no empty line, and an empty string gives zero width and height.
		DC.setTextBounds("ab\n", 20);
		assertEquals(lineH, DC.getBoundsHeight());
		DC.setTextBounds("", 20);
		assertEquals(0, DC.getBoundsWidth());
		assertEquals(0, DC.getBoundsHeight());
	}

	/**
	 * With ALIGN_RIGHT, x=10 and w=60 put the anchor at 70: glyphs end there.
	 */
	@Test
	public void drawTextRight() {
		// begin sets up a 100 by 30 target; getBytes then copies four bytes per pixel into the
		// buffer before end releases it.
		DC.begin(100, 30);
		DC.drawText("ab", 10, 0, 60, 30, Color.WHITE, DC.Font.STYLE_PLAIN, 20, DC.ALIGN_RIGHT);
		ByteBuffer bb = ByteBuffer.allocate(100 * 30 * 4);
		DC.getBytes(bb);
		DC.end();
		boolean isLeft = false;
		boolean isRight = false;
		for (int y = 0; y < 30; y++) {
			for (int x = 60; x < 100; x++) {
				// Only columns 60 to 99 are scanned, and a nonzero last byte of a pixel counts as
				// ink; ink must appear in columns 60 to 69 and none from column 70 on.
				if (bb.get((y * 100 + x) * 4 + 3) == 0) continue;
				if (x < 70) isLeft = true;
				else isRight = true;
			}
		}
		assertTrue(isLeft);
		assertFalse(isRight);
	}
}
