/*
 * Opens the floor plan screen with conference data saved by ConferenceFixture and the test server
 * running. The first test opens it as the home module and waits for the map image. It pinches the
 * map and checks the zoom cap, then switches floors through the chooser popup. The second test
 * opens it from a session's venue row and checks the floor named in the title. The helpers read
 * the floor title, read the map's horizontal scale and synthesize a two-finger pinch.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.widget.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The floor plan, from the home module (first floor, floor chooser, map fetched from the
 * server and zoomed up to its limit) and from a session's venue row (that venue's floor).
 */
@RunWith(RobolectricTestRunner.class)
public class BoothPlanViewTest {
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(true);
	}

	private static String title(BoothPlanView view) {
		return ((TextView) view.findViewById(ResourceProvider.getLookup(view).getViewId("floorTxtBtn"))).getText().toString();
	}

	/**
	 * Reads the horizontal scale entry of the image matrix that TouchImageView draws with.
	 */
	private static float scale(TouchImageView map) {
		float[] values = new float[9];
		map.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Puts one finger down at the centre, then a second pointer, with the two fingers `from` apart
	 * across the centre line. Ten moves 20 ms apart then widen the span linearly to `to`, and no
	 * up events follow. For 100 to 600 the span is 150 after the first move and 600 after the
	 * tenth, a sixfold spread.
	 */
	private static void pinch(TouchImageView map, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float y = map.getHeight() / 2f, x = map.getWidth() / 2f;
		map.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x, y, x, y, 1));
		// The pointer index 1 is shifted into the index bits of ACTION_POINTER_DOWN, so the second
		// pointer is the one going down.
		map.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				x - from / 2, y, x + from / 2, y, 2));
		for (int i = 1; i <= 10; i++) {
			float span = from + (to - from) * i / 10;
			map.dispatchTouchEvent(event(t + 20 * i, MotionEvent.ACTION_MOVE, x - span / 2, y, x + span / 2, y, 2));
		}
	}

	/**
	 * Builds an event with `count` pointers, ids 0 upward; pointer 0 sits at (x0, y0) and any
	 * other at (x1, y1). Meta and button state, device, edge flags, source and flags are 0, with x
	 * and y precision 1.
	 */
	private static MotionEvent event(long time, int action, float x0, float y0, float x1, float y1, int count) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = i == 0 ? y0 : y1;
		}
		return MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void homeModuleShowsTheFirstFloorAndTheChooserSwitchesFloors() throws Exception {
		Intent intent = fixture.openModule("", "dalroro.intent.action.boothplan");
		BoothPlanView view = Robolectric.buildActivity(BoothPlanView.class, intent).setup().get();
		ConferenceFixture.settle();
		assertEquals("A馆 一层（主会场、报到处）", title(view));

		// The map image comes from the server, so the test idles the looper every 20 ms for up to
		// 10 s of real time until a drawable is set.
		long end = System.currentTimeMillis() + 10000;
		while (view.mapView.getDrawable() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		float fitted = scale(view.mapView);
		assertTrue(fitted > 0);
		pinch(view.mapView, 100, 600);
		// A sixfold pinch ends at exactly twice the fitted scale, so zoom stops at 2× the fit.
		assertEquals(fitted * 2, scale(view.mapView), 0.001f);

		ResourceIdLookup ids = ResourceProvider.getLookup(view);
		view.findViewById(ids.getViewId("floorTxtBtn")).performClick();
		ListView floors = (ListView) view.floorPopup.getContentView().findViewById(ids.getViewId("floorListView"));
		// Three floors are in the popup; picking position 1 switches the title to the second
		// floor.
		assertEquals(3, floors.getAdapter().getCount());
		shadowOf(floors).performItemClick(1);
		assertEquals("A馆 二层（分论坛）", title(view));
	}

	@Test
	public void sessionVenueRowShowsItsFloor() {
		Intent info = new Intent(fixture.home, ScheduleInfo.class);
		// Agenda 3005 from the fixture data is held on the second floor, so its venue row opens
		// that floor.
		info.putExtra("AgendaBean", new ScheduleDao(fixture.home).getAgenda(3005));
		ScheduleInfo session = Robolectric.buildActivity(ScheduleInfo.class, info).setup().get();
		session.findViewById(ResourceProvider.getLookup(session).getViewId("addressTxt")).performClick();
		BoothPlanView view = Robolectric.buildActivity(BoothPlanView.class, shadowOf(session).getNextStartedActivity())
				.setup().get();
		ConferenceFixture.settle();
		assertEquals("A馆 二层（分论坛）", title(view));
	}
}
