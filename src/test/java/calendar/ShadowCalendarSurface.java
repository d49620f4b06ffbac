package calendar;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric leaves out: a surface that is created and whose canvas draws on
 * a bitmap of the display's size, keeping each drawn text with its colour.
 */
@Implements(SurfaceView.class)
public class ShadowCalendarSurface extends ShadowSurfaceView {
	static Bitmap bitmap;
	static final List<String> texts = new ArrayList<>();
	static final List<Integer> colors = new ArrayList<>();

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			texts.clear();
			colors.clear();
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			return new Canvas(bitmap) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
					colors.add(paint.getColor());
					super.drawText(text, x, y, paint);
				}
			};
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	/** Starts the app as Android does, then creates its surface. */
	static CalendarActivity start() {
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		FakeSurfaceHolder h = (FakeSurfaceHolder) activity.view.getHolder();
		for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks()))
			c.surfaceCreated(h);
		return activity;
	}

	/** The colour of the last drawing of text. */
	static int colorOf(String text) {
		return colors.get(texts.lastIndexOf(text));
	}
}
