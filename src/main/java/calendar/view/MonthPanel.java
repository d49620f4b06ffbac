package calendar.view;

import android.content.Context;

import net.aaa.rcalendar.R;

public final class MonthPanel {
	public Context context;
	public int firstWeekday;
	/**
	 * Indexed by mode; index 2 is the size used for event lines.
	 */
	public float[] textSizes = new float[] { 48.0f, 16.0f, 24.0f }; // SMALL, DETAIL,
																// EVENT
	public int[] rowSteps = new int[] { 66, 66, 24, 24, 48, 38 }; // 0:SMALL,
															// 1:DETAIL
	public int[] headerPos = new int[] { 72, 96 };
	/**
	 * x,y origins of the twelve panels, three to a row: x is 40, 228 or 416, and y is 76, 272, 468
	 * or 664.
	 */
	public int[] detailPos = new int[] { 40, 76, 228, 76, 416, 76, 40, 272, 228, 272, 416, 272,
			40, 468, 228, 468, 416, 468, 40, 664, 228, 664, 416, 664 };
	public int[] weekdayNames = new int[] { R.string.Sunday, R.string.Monday,
			R.string.Tuesday, R.string.Wednesday, R.string.Thursday,
			R.string.Friday, R.string.Saturday };
	public int[] monthNames = new int[] { R.string.m00, R.string.m01, R.string.m02,
			R.string.m03, R.string.m04, R.string.m05, R.string.m06,
			R.string.m07, R.string.m08, R.string.m09, R.string.m10,
			R.string.m11
	};
	public int eventNames[] = new int[] { R.string.d00, R.string.d01, R.string.d02,
			R.string.d03, R.string.d04, R.string.d05, R.string.d06,
			R.string.d07, R.string.d08, R.string.d09, R.string.d10,
			R.string.d11, R.string.d12, R.string.d13, R.string.d14,
			R.string.d15, R.string.d16, R.string.d17, R.string.d18,
			R.string.d19, R.string.d20, };
	public int mode = 0;
	public int eraMode = CalendarConfig.eraFlag;
	public int year;
	public int index = 0;
	public int month = 0;

	/**
	 * Sets firstWeekday (0 is Sunday) by counting days from year CalendarData.holidays[0]
	 * + 2000. adj adds one day per started four-year span: for base + 5, adj is 2 and dif is 5 *
	 * 365 + 2 = 1827. The year must not be before that base, or % gives a negative column.
	 */
	public void setDate(int year, int month) {
		int dif = 0, adj = 0;
		this.year = year;
		this.month = month;
		int baseYear = CalendarData.holidays[0] + 2000;
		dif = year - baseYear;
		int rest = dif;
		adj = (dif > 0) ? 1 : 0;
		while ((rest -= 4) > 0) {
			adj++;
		}
		dif = dif * 365 + adj; // days from the base year
		int fdm;
		for (fdm = 0; fdm < month - 1; ++fdm) {
			if (fdm == 1 && year % 4 == 0)
				dif++;
			dif += CalendarData.monthDays[fdm];
		}
		dif += CalendarData.holidays[1];
		this.firstWeekday = dif % 7;
	}
	public MonthPanel(  Context c) {
		this.context = c;
	}
	/**
	 * April 2019 gives 2019 - 1988 = 31, May 2019 gives 1, and 2020 gives 2.
	 */
	public static int eraYear(int year, int month) {
		int reiwa = (year > 2019 || year == 2019 && month >= 5) ? CalendarConfig.reiwaFlag : 0;
		return (reiwa == 0) ? year-1988 : year-2018;
	}


}
