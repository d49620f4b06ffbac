package calendar;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import calendar.view.CalendarConfig;
import calendar.view.CalendarSurfaceView;

/**
 * Shows the calendar, laid out for 640 x 960 and scaled to the display. A swipe moves a month
 * (month view) or a year (year view), a long press switches era mode and a tap switches the view.
 */
public final class CalendarActivity extends Activity {
	public CalendarSurfaceView view;
	private float downX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		CalendarConfig.scaleX = dm.widthPixels / 640f;
		CalendarConfig.scaleY = dm.heightPixels / 960f;
		view = new CalendarSurfaceView(this);
		setContentView(view);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CalendarSurfaceView v = this.view;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			int viewMode = v.viewMode, eraMode = v.eraMode;
			if (Math.abs(dx) > 100 * CalendarConfig.scaleX) {
				int step = (dx < 0) ? 1 : -1; // left: next, right: previous
				if (viewMode == 0) {
					// baseMonth + monthOffset stays in 1..12; the rest goes into yearOffset
					v.monthOffset += step;
					if (v.baseMonth + v.monthOffset > 12) {
						v.monthOffset -= 12;
						++v.yearOffset;
					} else if (v.baseMonth + v.monthOffset < 1) {
						v.monthOffset += 12;
						--v.yearOffset;
					}
				} else
					v.yearOffset += step;
			} else if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout())
				eraMode = (eraMode == CalendarConfig.eraFlag) ? 0 : CalendarConfig.eraFlag;
			else
				viewMode = 1 - viewMode;
			v.changeMode(viewMode, eraMode);
		}
		return true;
	}
}
