/*
 * Runs the activity under Robolectric with the shadow surface, which records each drawn text and
 * the bitmap it was drawn on, then checks the first frame and a series of touches. Both tests
 * begin with start(), which creates the surface so the view draws. Each touch sends a down and an
 * up event; their gap and horizontal distance decide between swipe, tap and long press.
 */
package calendar;

import static calendar.ShadowCalendarSurface.bitmap;
import static calendar.ShadowCalendarSurface.start;
import static calendar.ShadowCalendarSurface.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import calendar.view.CalendarConfig;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCalendarSurface.class)
public class CalendarActivityTest {

	/** The start: the current month with today boxed, saved as target/screen.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startShowsThisMonthWithTodayBoxed() throws Exception {
		start();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LocalDate today = LocalDate.now();
		assertTrue(texts.contains(String.format("%4d / %2d ", today.getYear(), today.getMonthValue())));
		// Cells run Sunday first: the weekday of the 1st modulo 7 (Sunday 0) plus the day minus
		// one. For example, a month starting on Wednesday (3) puts the 10th in cell 12, which is
		// row 1, column 5.
		int cell = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + today.getDayOfMonth() - 1;
		// These are layout coordinates before scaling: columns step 66 from 72, and rows step 66
		// from 96 with two rows skipped, less 40 for the box top.
		float left = 72 + 66 * (cell % 7), top = 96 + 66 * (cell / 7 + 2) - 40;
		boolean boxed = false;
		// Scaling by scaleX and scaleY, which onCreate set from the display size, maps the layout
		// box to bitmap pixels.
		for (int x = (int) (left * CalendarConfig.scaleX); x <= (left + 72) * CalendarConfig.scaleX; ++x)
			for (int y = (int) (top * CalendarConfig.scaleY); y <= (top + 60) * CalendarConfig.scaleY; ++y) {
				int c = bitmap.getPixel(x, y); // today's orange, not a red, blue or black day
				// One matching pixel anywhere in the box is enough.
				boxed |= Color.red(c) > 200 && Color.green(c) - Color.blue(c) > 40;
			}
		assertTrue(boxed);
	}

	@Test
	public void touchesMoveMonthsAndYearsAndSwitchViewAndEra() {
		Locale locale = Locale.getDefault();
		// The Japan locale adds month names and era years to the headers; finally restores the
		// default for other tests.
		Locale.setDefault(Locale.JAPAN);
		try {
			CalendarActivity a = start();
			// With the base at December, the first swipe must carry over: monthOffset becomes 1,
			// and since 12 + 1 > 12 it wraps to -11 with yearOffset 1, giving 2027 / 1.
			a.view.baseYear = 2026;
			a.view.baseMonth = 12;
			touch(a, 400, 100, 50); // swipe left
			assertTrue(texts.contains("2027 /  1 "));
			touch(a, 100, 400, 50); // swipe right
			assertTrue(texts.contains("2026 / 12 "));
			// A short, brief move is a tap, so viewMode flips to the year view.
			touch(a, 200, 200, 50); // tap
			assertTrue(texts.contains("2026 /  1 (睦月)") && texts.contains("2026 / 12 (師走)"));
			// In the year view a swipe changes only yearOffset.
			touch(a, 400, 100, 50); // swipe left in the year view
			assertTrue(texts.contains("2027 /  1 (睦月)"));
			// Back in month view, base 12 plus monthOffset -11 with yearOffset 1 shows December
			// 2027, still with its era year.
			touch(a, 200, 200, 50);
			assertTrue(texts.contains("2027 / 12 ") && texts.contains("令和 9年"));
			// Holding for the whole timeout meets the >= check, so eraMode toggles off while the
			// view stays the same.
			touch(a, 200, 200, ViewConfiguration.getLongPressTimeout()); // long press
			assertTrue(texts.contains("2027 / 12 "));
			assertFalse(texts.contains("令和 9年"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	private static void touch(CalendarActivity a, float fromX, float toX, long millis) {
		// Both events have down time 0, so the up event's time, millis, is the press length that
		// the activity compares.
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
