/*
 * Draws text into an ARGB bitmap through one shared Paint and hands the pixels to a bound GL
 * texture or a ByteBuffer. A render runs begin(w,h), then drawText or drawString, then
 * texSubImage2D or getBytes, then end. setTextBounds measures separately into m_bounds, which
 * getBoundsWidth and getBoundsHeight read back.
 */
package unbalance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

class DC {
	static Canvas				m_canvas;				// thread
	static Bitmap				m_bitmap;				// thread
	static Typeface				m_stylePlain	= Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);	// thread
	static Typeface				m_styleBold		= Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);		// thread
	static Typeface				m_styleItalic	= Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);	// thread
	static Paint				m_paint			= new Paint();		// thread
	static Rect					m_bounds		= new Rect();		// thread

	static final int ALIGN_LEFT		= 0;
	static final int ALIGN_CENTER	= 1;
	static final int ALIGN_RIGHT	= 2;

	static class Font {
		static final int STYLE_PLAIN	= 1;
		static final int STYLE_BOLD		= 2;
		static final int STYLE_ITALIC	= 3;
	}

	static void TRACE(String fmt, Object ... args) {
		Util.TRACE(fmt, args);
	}

	static void init() {
		m_paint.setAntiAlias(true);
	}

	/**
	 * Both return their input unchanged; every line height and baseline offset here passes through
	 * them.
	 */
	static int adjustLineH(int h) { return h; }
	static int adjustLineY(int y) { return y; }

	static void preparePaint(int c, int fontStyle, int fontSize, int align) {
		m_paint.setColor(c);
		// An unknown style or align value leaves the previous typeface or alignment on the shared
		// Paint.
		switch (fontStyle) {
		case Font.STYLE_PLAIN:	m_paint.setTypeface(m_stylePlain);	break;
		case Font.STYLE_BOLD:	m_paint.setTypeface(m_styleBold);	break;
		case Font.STYLE_ITALIC:	m_paint.setTypeface(m_styleItalic);	break;
		}
		m_paint.setTextSize(fontSize);
		switch (align) {
		case ALIGN_LEFT:	m_paint.setTextAlign(Paint.Align.LEFT);		break;
		case ALIGN_CENTER:	m_paint.setTextAlign(Paint.Align.CENTER);	break;
		case ALIGN_RIGHT:	m_paint.setTextAlign(Paint.Align.RIGHT);	break;
		}
	}

	/**
	 * Only the size is set here, so widths use whichever typeface preparePaint chose last. Height
	 * is lines times lineH, and a trailing newline adds no line: with lineH 15, "ab\ncd\n" gives
	 * 30, "\n" gives 15 and "" leaves the rect empty.
	 */
	static void setTextBounds(String text, int fontSize) {
		m_paint.setTextSize(fontSize);
		int ascent  = (int)Math.ceil(-m_paint.ascent());
		int descent = (int)Math.ceil(m_paint.descent());
		// The Paint's ascent is negative, and both parts round up to whole pixels: ascent -11.2
		// and descent 2.9 give 12 + 3 = 15.
		int lineH   = adjustLineH(ascent + descent);
		int start = 0;
		m_bounds.setEmpty();
		for (;;) {
			int end = text.indexOf("\n", start);
			if (end < 0) {
				if (start < text.length()) {
					int w = (int)Math.ceil(m_paint.measureText(text.substring(start)));
					if (m_bounds.right < w) m_bounds.right = w;
					m_bounds.bottom += lineH;
				}
				break;
			}
			int w = (int)Math.ceil(m_paint.measureText(text.substring(start, end)));
			if (m_bounds.right < w) m_bounds.right = w;
			m_bounds.bottom += lineH;
			start = end + 1;
		}
	}

	static int getBoundsWidth() {
		return m_bounds.width();
	}

	static int getBoundsHeight() {
		return m_bounds.height();
	}

	static int getTextWidth(String text, int fontSize) {
		m_paint.setTextSize(fontSize);
		return (int)Math.ceil(m_paint.measureText(text));
	}

	static int getTextHeight(String text, int fontSize) {
		m_paint.setTextSize(fontSize);
		int ascent  = (int)Math.ceil(-m_paint.ascent());
		int descent = (int)Math.ceil(m_paint.descent());
		return adjustLineH(ascent + descent);
	}

	static void begin(int w, int h) {
		m_bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		m_bitmap.eraseColor(Color.TRANSPARENT);
		m_canvas = new Canvas(m_bitmap);
	}

	static void drawText(String text, int x, int y, int w, int h,
								int c, int fontStyle, int fontSize, int align) {
		preparePaint(c, fontStyle, fontSize, align);
		int ascent  = (int)Math.ceil(-m_paint.ascent());
		int descent = (int)Math.ceil(m_paint.descent());
		int lineH   = adjustLineH(ascent + descent);
		// Paint alignment anchors the text at x, so x moves to the box's middle or right edge: x
		// 10 with w 100 becomes 60 when centered.
		switch (align) {
		case ALIGN_CENTER:	x += w / 2;	break;
		case ALIGN_RIGHT:	x += w;		break;
		}
		// Canvas.drawText takes a baseline, so adding the ascent makes the incoming y the top of
		// the first line.
		y += adjustLineY(ascent);
		int start = 0;
		for (;;) {
			int end = text.indexOf("\n", start);
			if (end < 0) {
				if (start < text.length()) {
					m_canvas.drawText(text.substring(start), x, y, m_paint);
				}
				break;
			}
			m_canvas.drawText(text.substring(start, end), x, y, m_paint);
			y += lineH;
			start = end + 1;
		}
	}

	static void drawString(String text, int x, int y, int c, int fontStyle, int fontSize) {
		preparePaint(c, fontStyle, fontSize, ALIGN_LEFT);

		int ascent  = (int)Math.ceil(-m_paint.ascent());
		y += adjustLineY(ascent);
		m_canvas.drawText(text, x, y, m_paint);
	}

	static void texSubImage2D() {
		// Uploads to the 2D texture bound on the calling GL context at level 0, offset 0,0, so
		// that texture must be at least the bitmap's size.
		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, m_bitmap);
	}

	static void getBytes(ByteBuffer bb) {
		// The buffer needs w × h × 4 bytes remaining, one four-byte ARGB_8888 pixel each.
		m_bitmap.copyPixelsToBuffer(bb);
	}

	static void end() {
		m_canvas = null;
		// recycle frees the pixels at once; begin must run again before any further drawing.
		m_bitmap.recycle();
		m_bitmap = null;
	}
}
