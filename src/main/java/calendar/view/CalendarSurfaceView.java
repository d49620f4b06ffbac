/*
 * Draws either a single month or a twelve-month year grid onto the surface, with weekday colours,
 * holiday markings and a box around today. Under the Japanese default locale it also adds era year
 * labels. The constructor registers the view as its own holder callback. surfaceCreated then
 * builds the shared Paint and all twelve MonthPanel objects, dates the first panel from today plus
 * the offsets, and draws. changeMode re-dates the panels for a view mode and redraws, so it and
 * draw rely on surfaceCreated having run first. Each panel supplies its date, first weekday,
 * layout positions and string resources, and CalendarData supplies month lengths and the holiday
 * table.
 */
package calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Calendar;
import java.util.Locale;

import net.aaa.rcalendar.R;

public final class CalendarSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Twelve panels, created in surfaceCreated; mode 0 draws only the first, and mode 1 draws one
	 * per month.
	 */
	public MonthPanel[] cells = new MonthPanel[12];
	public Context context;
	public int viewMode;
	public int baseYear, baseMonth;
	/**
	 * Offsets added to the base date taken from today; changeMode clamps and wraps their sum.
	 */
	public int yearOffset = 0;
	public int monthOffset = 0;
	/**
	 * Number of panels drawn, indexed by view mode: 1 for mode 0, 12 for mode 1.
	 */
	public int[] cellCounts = new int[] { 1, 12 };
	/**
	 * One Paint shared by every draw step; its size, colour and style are set again before each
	 * use.
	 */
	public Paint textPaint;
	public int eraMode;

	// Applies view and era mode, sets the dates of the visible panels and redraws
	public void changeMode(int viewMode, int eraMode) {
		this.viewMode = viewMode;
		this.eraMode = eraMode;
		// The year is clamped to 2000..2030 before the month wrap, so the wrap can still give 1999
		// or 2031: base 2000 with month 0 becomes December 1999.
		int year = baseYear + yearOffset;
		if (year >= 2030)
			year = 2030;
		else if (year <= 2000)
			year = 2000;
		// Only one wrap of twelve is applied, so month lands in 1..12 only while the sum stays
		// within -11..24.
		int month = baseMonth + monthOffset;
		if (month <= 0) {
			month += 12;
			--year;
		} else if (month > 12) {
			month -= 12;
			++year;
		}
		MonthPanel[] mp = this.cells;
		// In mode 0 the single panel gets the chosen month; in mode 1 panel i gets month i+1 of
		// the chosen year, filling January to December.
		for (int index = 0; index < cellCounts[this.viewMode]; ++index) {
			MonthPanel p = mp[index];
			p.mode = viewMode;
			p.eraMode = eraMode;
			p.index = index;
			if (this.viewMode == 0)
				p.setDate(year, month);
			else if (this.viewMode == 1)
				p.setDate(year, index + 1);
		}
		draw();
	}

	public void draw() {
		int year, month;
		SurfaceHolder sholder = this.getHolder();
		Canvas canvas;
		canvas = sholder.lockCanvas();
		// lockCanvas returns null while the surface is not ready, and then nothing is drawn.
		if (canvas == null)
			return;
		canvas.drawColor(Color.WHITE);
		MonthPanel[] mp = this.cells;
		for (int index = 0; index < cellCounts[this.viewMode]; ++index) {
			MonthPanel p = mp[index];
			Paint tp = this.textPaint;
			// The base size is 48 for the single month and 16 in the year grid, scaled by the
			// horizontal factor.
			tp.setTextSize(p.textSizes[p.mode] * CalendarConfig.scaleX);
			tp.setStyle(Paint.Style.FILL);
			tp.setARGB(0xff, 0, 0, 0);
			if (p.mode == 0) {
				// year month
				String s1 = String.format("%4d / %2d ", p.year, p.month);
				if (Locale.JAPAN.equals(Locale.getDefault())) {
					canvas.drawText(s1, (p.headerPos[p.index * 2 + 0] + 10) * CalendarConfig.scaleX,
							p.headerPos[p.index * 2 + 1] * CalendarConfig.scaleY, tp);
					// The era label is added only when the panel's era mode equals the configured
					// flag.
					if (p.eraMode == CalendarConfig.eraFlag) {
						// Draw Japanese Era year
						tp.setTextSize(CalendarConfig.scaleX *  40.0f);
						year = MonthPanel.eraYear(p.year, p.month);
						// Reiwa starts with May 2019: April 2019 stays Heisei 31, and May 2019 is
						// Reiwa 1.
						int res = (p.year > 2019 || p.year == 2019 && p.month >= 5) ? CalendarConfig.reiwaFlag : 0;
						res = (res == CalendarConfig.reiwaFlag) ? R.string.Reiwa : R.string.Heisei;
						s1 = p.context.getString(res) + " ";
						// Year 1 of an era shows the sp_year string instead of the digit.
						if (year == 1)
							s1 = s1 + p.context.getString(R.string.sp_year);
						else {
							s1 = s1 + Integer.toString(year);
						}
						s1 = s1 + p.context.getString(R.string.year);
						canvas.drawText(s1,
								(p.headerPos[p.index * 2 + 0] + 280) * CalendarConfig.scaleX,
										p.headerPos[p.index * 2 + 1] * CalendarConfig.scaleY, tp);
					}
				} else {
					canvas.drawText(s1, (p.headerPos[p.index * 2 + 0] + 80f + 60f) * CalendarConfig.scaleX,
							p.headerPos[p.index * 2 + 1] * CalendarConfig.scaleY, tp);
				}

			} else {
				// In the year grid, the panel index selects an x,y pair in detailPos, giving three
				// columns by four rows.
				String space;
				if (Locale.JAPAN.equals(Locale.getDefault())) {
					String pm = p.context.getString(p.monthNames[p.month - 1]);
					space = " ";
					String s1 = String.format("%4d / %2d (%s)", p.year, p.month, pm);
					canvas.drawText(s1, (p.detailPos[p.index * 2 + 0] + 30f) * CalendarConfig.scaleX,
							p.detailPos[p.index * 2 + 1] * CalendarConfig.scaleY, tp);
				} else {
					space = " ";
					String s1 = String.format("%4d / %2d", p.year, p.month);
					canvas.drawText(s1, (p.detailPos[p.index * 2 + 0] + 30f + 25f) * CalendarConfig.scaleX,
							p.detailPos[p.index * 2 + 1] * CalendarConfig.scaleY, tp);
				}
				// year label on January
				if (p.month == 1) {
					tp.setTextSize(40.0f * CalendarConfig.scaleX);
					if (Locale.JAPAN.equals(Locale.getDefault())) {
						// type 0 is a Heisei year, 1 a Reiwa year, and 2 is 2019, which is
						// labelled with both eras; eraYear is called with January, so 2018 gives
						// Heisei 30 and 2020 gives Reiwa 2.
						int type = 0;
						if (p.year == 2019)
							type = 2;
						else if (p.year < 2019)
							type = 0;
						else
							type = 1;
						String jy = "";
						if (type == 0) {
							// before 2019: Heisei
							year = MonthPanel.eraYear(p.year, 1);
							jy = p.context.getString(R.string.Heisei) + space;
							jy = jy + Integer.toString(year);
							jy = jy + p.context.getString(R.string.year);
						} else if (type == 1) {
							// after 2019: Reiwa
							year = MonthPanel.eraYear(p.year, 1);
							jy = p.context.getString(R.string.Reiwa) + space;
							jy = jy + Integer.toString(year);
							jy = jy + p.context.getString(R.string.year);
						} else if (type == 2) {
							// 2019: Reiwa / Heisei
							jy = p.context.getString(R.string.Reiwa) + space;
							jy = jy + p.context.getString(R.string.sp_year);
							jy = jy + p.context.getString(R.string.year);
							jy = jy + "/" + space;
							jy = jy + p.context.getString(R.string.Heisei);
							// eraYear(2019, 1) is 31, so 2019 reads as Reiwa sp_year / Heisei 31.
							year = MonthPanel.eraYear(p.year, 1);
							jy = jy + space;
							jy = jy + Integer.toString(year);
							jy = jy + p.context.getString(R.string.year);
						}
						String jy2;
						jy2 = p.context.getString(R.string.year);
						String s1 = String.format("%4d%s ", p.year, jy2);
						canvas.drawText(s1, (p.detailPos[p.index * 2 + 0] + 180f - 20f + 55f) * CalendarConfig.scaleX,
								(p.detailPos[p.index * 2 + 1] - 48f + 8f + 4f) * CalendarConfig.scaleY, tp);
						// The two-era label for 2019 is longer, so it is drawn at 22 instead of 30
						// and 40 units further left.
						if(type == 2) {
							tp.setTextSize(22.0f * CalendarConfig.scaleX);
							canvas.drawText(jy,
									(p.detailPos[p.index * 2 + 0] + 300f + 20f + 40f) * CalendarConfig.scaleX,
									(p.detailPos[p.index * 2 + 1] - 48f + 12f) * CalendarConfig.scaleY, tp);
						} else {
							tp.setTextSize(30.0f * CalendarConfig.scaleX);
							canvas.drawText(jy,
									(p.detailPos[p.index * 2 + 0] + 300f + 20f + 80f) * CalendarConfig.scaleX,
									(p.detailPos[p.index * 2 + 1] - 48f + 12f) * CalendarConfig.scaleY, tp);
						}

					} else {
						// Outside the Japanese locale, the January label is just the Gregorian
						// year.
						String s1 = String.format("%4d", p.year);
						canvas.drawText(s1,
								(p.detailPos[p.index * 2 + 0] + 215f + 10f) * CalendarConfig.scaleX,
								(p.detailPos[p.index * 2 + 1] - 48f + 8f + 4f) * CalendarConfig.scaleY, tp);
					}
					tp.setTextSize(p.textSizes[p.mode] * CalendarConfig.scaleX);
				}
			}
			// Needed because the header branches can leave the size at 40, 30 or 22.
			tp.setTextSize(p.textSizes[p.mode] * CalendarConfig.scaleX);
			// Day of Week
			for (int dow = 0; dow < 7; ++dow) {
				String s1;
				s1 = p.context.getString(p.weekdayNames[dow]);
				// Pads each weekday name to at least two characters so short names line up.
				s1 = String.format("%2s", s1);
				if (dow == 0)
					tp.setARGB(0xff, 0xff, 0, 0); // Sunday color
				else if (dow == 6)
					tp.setARGB(0xff, 0, 0, 0xff); // Saturday color
				else
					tp.setARGB(0xff, 0, 0, 0);
				// rowSteps holds an x,y step pair per mode: 66 by 66 for the single month and 24
				// by 24 in the year grid.
				int xstep = p.rowSteps[p.mode * 2 + 0];
				int ystep = p.rowSteps[p.mode * 2 + 1];
				if (p.mode == 0) { // 0 : small, 1 : big
					// The weekday row sits one step below the header; day rows start at step two.
					ystep = ystep + 10;
					canvas.drawText(s1,
							(p.headerPos[p.index * 2 + 0] + xstep * dow)
									* CalendarConfig.scaleX,
									(p.headerPos[p.index * 2 + 1] + ystep) * CalendarConfig.scaleY, tp);
				} else {
					canvas.drawText(s1,
							(p.detailPos[p.index * 2 + 0] + xstep * dow)
									* CalendarConfig.scaleX,
									(p.detailPos[p.index * 2 + 1] + ystep) * CalendarConfig.scaleY, tp);
				}
			}
			// Print Calendar line 6*7
			year = p.year;
			month = p.month;

			// A year divisible by four is treated as a leap year; across the 1999..2031 reach this
			// matches the Gregorian rule, since 2000 is a leap year.
			int maxDays = CalendarData.monthDays[month - 1];
			if (month == 2 && year % 4 == 0) {
				maxDays++;
			}
			Calendar today = Calendar.getInstance();
			int tyear = today.get(Calendar.YEAR);
			int tmonth = today.get(Calendar.MONTH) + 1;
			int tday = today.get(Calendar.DAY_OF_MONTH);
			int day = 0;
			// holful carries a Sunday holiday to the next day, evseq and evvert place the event
			// list under the grid, and evcount counts the listed events.
			int holful = 0, evseq = 0, evvert = 0, evcount = 0;
			int evindex;
			boolean done = false;
			for (int row = 0; row < 6; ++row) {
				if (done)
					break;
				int col;
				// Only the first row starts at the panel's first weekday; later rows start at
				// Sunday.
				if (row == 0)
					col = p.firstWeekday;
				else
					col = 0;
				for (; col < 7;) {
					year = p.year;
					month = p.month;
					++day;
					int index2;
					// look up the holiday table, ended by -1
					for (index2 = 0, evindex = -1; index2 < 1024; ++index2) {
						if (CalendarData.holidays[index2 * 4 + 0] != -1) {
							if (CalendarData.holidays[index2 * 4 + 0] == year - 2000
									&& CalendarData.holidays[index2 * 4 + 1] == month
									&& CalendarData.holidays[index2 * 4 + 2] == day) {
								evindex = CalendarData.holidays[index2 * 4 + 3];
								break;
							}
						} else
							break;
					}
					if (evindex != -1) {
						if (col == 0)
							holful = 1;
					}
					if (evindex != -1) {
						tp.setARGB(0xff, 0xff, 0, 0); // Holiday
					} else if (col == 0 || holful == 1) {
						tp.setARGB(0xff, 0xff, 0, 0); // Sunday color
						// The first later day that is not itself a holiday turns red and is listed
						// as event 16: with a holiday on Sunday the 3rd, Monday the 4th gets event
						// 16; if the 4th is also a holiday, the flag waits for the 5th.
						if (holful == 1) {
							holful = 0;
							evindex = 16; // renkyu
						}
					} else if (col == 6) {
						tp.setARGB(0xff, 0, 0, 0xff); // Saturday color
					} else {
						tp.setARGB(0xff, 0, 0, 0);
					}
					// Draw cday
					String s1 = String.format("%3d", day);
					int xstep = p.rowSteps[p.mode * 2 + 0];
					int ystep = p.rowSteps[p.mode * 2 + 1];
					if (p.mode == 0) { // 0 : small, 1 : big
						// Mode 0 adds the same 10 units used for the weekday row, so days stay
						// aligned under their names.
						canvas.drawText(s1, (p.headerPos[p.index * 2 + 0] + xstep * col)
								* CalendarConfig.scaleX,
								(p.headerPos[p.index * 2 + 1] + 10 + ystep * (row + 2)) * CalendarConfig.scaleY,
								tp);
					} else {
						canvas.drawText(s1, (p.detailPos[p.index * 2 + 0] + xstep * col)
								* CalendarConfig.scaleX,
								(p.detailPos[p.index * 2 + 1] + ystep * (row + 2)) * CalendarConfig.scaleY, tp);
					}
					// Event names are listed under the grid only in the single-month view.
					if (evindex != -1 && p.mode == 0) { // draw anniversary
														// string
						tp.setTextSize(p.textSizes[2] * CalendarConfig.scaleX);
						tp.setARGB(0xff, 0, 0, 0);
						String ename = p.context.getString(p.eventNames[evindex]);
						String s2 = String.format("%2d : %s", day, ename);
						// The first event sits at 96 + 66 * 8 + 10 = 634 units down, and each
						// later one sits 38 lower.
						canvas.drawText(s2,
								(p.headerPos[p.index * 2 + 0] + 20 + evseq
										* 270) * CalendarConfig.scaleX,
										(p.headerPos[p.index * 2 + 1] + p.rowSteps[1] * 8 + (p.rowSteps[5] * evvert)+10) * CalendarConfig.scaleY,
										tp);
						++evcount;
						// After six events the list moves to a second column 270 units right and
						// restarts at the top; further events keep going down that column.
						if (evcount == 6) {
							evseq = 1;
							evvert = 0;
						} else {
							++evvert;
						}
						tp.setTextSize(p.textSizes[p.mode] * CalendarConfig.scaleX);
					}
					// Print rectangle if today
					if (year == tyear && month == tmonth && day == tday) {
						tp.setARGB(0xff, 0xff, 128, 32); // Today's color
						tp.setStyle(Paint.Style.STROKE);
						// The mode 0 box is 60 units wide and runs from 44 above the baseline to 8
						// below it.
						if (p.mode == 0) {
							canvas.drawRect(
									(p.headerPos[p.index * 2 + 0] + 8 + xstep * col)
											* CalendarConfig.scaleX,
											(p.headerPos[p.index * 2 + 1] + 10 + ystep * (row + 2) - 44) * CalendarConfig.scaleY,
											(p.headerPos[p.index * 2 + 0] + 64 + 4 + xstep * col) * CalendarConfig.scaleX,
											(p.headerPos[p.index * 2 + 1] + 10 + ystep * (row + 2) + 8) * CalendarConfig.scaleY, tp);
						} else {
							canvas.drawRect(
									(p.detailPos[p.index * 2 + 0] + xstep * col)
											* CalendarConfig.scaleX,
											(p.detailPos[p.index * 2 + 1] + ystep * (row + 2) - 18) * CalendarConfig.scaleY,
											(p.detailPos[p.index * 2 + 0] + 26 + xstep * col) * CalendarConfig.scaleX,
											(p.detailPos[p.index * 2 + 1] + ystep * (row + 2) + 6) * CalendarConfig.scaleY, tp);
						}
					}
					// Returning to FILL after the box keeps the next number from being drawn as an
					// outline.
					tp.setStyle(Paint.Style.FILL); // Revert
					// Setting done on the last day also stops the row loop, so no empty rows
					// follow.
					if (day >= maxDays) {
						done = true;
						break;
					}
					++col;
				}
			}

		}
		// Posts the finished frame and releases the canvas locked at the top.
		sholder.unlockCanvasAndPost(canvas);
	}




	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {


	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The Paint is created here, so draw and changeMode rely on this callback having run.
		Paint tp = textPaint = new Paint();
		tp.setARGB(255, 0, 0, 0);
		tp.setTypeface(Typeface.SERIF);
		tp.setTextSize(24f);
		tp.setAntiAlias(true);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		int i;
		viewMode = 0;
		eraMode = CalendarConfig.eraFlag;
		Calendar today = Calendar.getInstance();
		baseYear = today.get(Calendar.YEAR);
		baseMonth = today.get(Calendar.MONTH)+1;
		MonthPanel[] c = this.cells;
		// All twelve panels are created even though mode 0 draws only one, so changeMode can
		// switch to the year grid.
		for (i = 0; i < c.length; ++i) {
			c[i] = new MonthPanel(this.context);
			c[i].mode = viewMode;
			c[i].eraMode = eraMode;
		}
		// Unlike changeMode, no clamp or wrap is applied here; with zero offsets this is today's
		// month.
		int year = baseYear + yearOffset;
		int month = baseMonth + monthOffset;
		c[0].setDate(year, month);

		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public CalendarSurfaceView(Context context) {

		super(context);
		// Registering the view as its own callback is what makes surfaceCreated build the panels
		// and draw.
		this.getHolder().addCallback(this);
		this.context = context;
	}

}
