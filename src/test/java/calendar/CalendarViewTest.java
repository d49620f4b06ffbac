/*
 * Checks what the view draws for chosen dates. Each test sets baseYear and baseMonth on a started
 * activity's view, calls changeMode to redraw, then reads the recorded texts and their colours.
 * The locale is restored after each test because several of them switch it to Japan. One test uses
 * MonthPanel on its own to check its first weekday against java.time.
 */
package calendar;

import static calendar.ShadowCalendarSurface.colorOf;
import static calendar.ShadowCalendarSurface.start;
import static calendar.ShadowCalendarSurface.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import calendar.view.CalendarConfig;
import calendar.view.CalendarSurfaceView;
import calendar.view.MonthPanel;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCalendarSurface.class)
public class CalendarViewTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * The base date is set after start() has drawn, so changeMode is needed to redraw it, with era
	 * mode on.
	 */
	private static CalendarSurfaceView show(int year, int month, int viewMode) {
		CalendarSurfaceView v = start().view;
		v.baseYear = year;
		v.baseMonth = month;
		v.changeMode(viewMode, CalendarConfig.eraFlag);
		return v;
	}

	@Test
	public void monthHeaderShowsTheEraYearInJapanWhileEraModeIsOn() {
		Locale.setDefault(Locale.JAPAN);
		// April 2019 is before the May 2019 era change, so the old era's year 31 shows; May shows
		// the new era's first year.
		CalendarSurfaceView v = show(2019, 4, 0);
		assertTrue(texts.contains("平成 31年"));
		v.baseMonth = 5;
		v.changeMode(0, CalendarConfig.eraFlag);
		assertTrue(texts.contains("令和 元年"));
		// eraMode 0 drops the era text and shows the plain year and month.
		v.changeMode(0, 0);
		assertTrue(texts.contains("2019 /  5 "));
		assertFalse(texts.contains("令和 元年"));
	}

	@Test
	public void yearViewDrawsTwelveMonthsOfOneYearWithinTheRange() {
		Locale.setDefault(Locale.JAPAN);
		CalendarSurfaceView v = show(2019, 7, 1);
		// The regex counts only headers of the form year / month (name).
		assertEquals(12, texts.stream().filter(t -> t.matches("2019 / .. \\(.+\\)")).count());
		assertTrue(texts.contains("2019 /  1 (睦月)") && texts.contains("2019 / 12 (師走)"));
		assertTrue(texts.contains("令和 元年/ 平成 31年"));
		// 2035 is outside the range, and the test expects the year view to show 2030 instead.
		v.baseYear = 2035;
		v.changeMode(1, CalendarConfig.eraFlag);
		assertTrue(texts.contains("2030 /  1 (睦月)"));
	}

	@Test
	public void holidaysAreRedAndListedWithTheSubstituteDay() {
		// In May 2026 the 3rd is a Sunday and the 4th and 5th are holidays, so the substitute
		// holiday falls on the 6th.
		CalendarSurfaceView v = show(2026, 5, 0);
		for (String day : new String[] { "  3", "  4", "  5", "  6" })
			assertEquals(day, Color.RED, colorOf(day));
		// colorOf reads the last drawing of the padded text; the 7th is an ordinary Thursday.
		assertEquals(Color.BLACK, colorOf("  7"));
		assertEquals(Arrays.asList(" 3 : 憲法記念日", " 4 : みどりの日", " 5 : こどもの日", " 6 : 振替休日"), listed());
		v.baseMonth = 6;
		v.changeMode(0, CalendarConfig.eraFlag);
		assertEquals(Arrays.asList(), listed());
	}

	@Test
	public void firstWeekdayIsRightForEveryMonthOf1996To2031() {
		// A null argument is enough here to call setDate and read firstWeekday.
		MonthPanel p = new MonthPanel(null);
		for (int year = 1996; year <= 2031; ++year)
			for (int month = 1; month <= 12; ++month) {
				p.setDate(year, month);
				// getValue() % 7 maps Monday..Sunday (1..7) so that Sunday is 0; for example, 1
				// January 2026, a Thursday, expects 4.
				assertEquals(year + "/" + month, LocalDate.of(year, month, 1).getDayOfWeek().getValue() % 7, p.firstWeekday);
			}
	}

	private static Object listed() {
		// Holiday lines are the texts containing " : ".
		return texts.stream().filter(t -> t.contains(" : ")).collect(Collectors.toList());
	}
}
