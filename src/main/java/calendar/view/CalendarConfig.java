/*
 * Static settings shared by the calendar view and its month panels.
 */
package calendar.view;

public final class CalendarConfig {
	public static float scaleX;
	public static float scaleY;
	public static int initialMode;
	public static int eraFlag;
	public static int reiwaFlag;

	static {
		initialMode = 1;
		eraFlag = 1;
		reiwaFlag = 1;
	}
}
