/*
 * Runs LocationService under Robolectric with a fake GPS fix and a venue stored for conference
 * 1001, then checks which area alerts it posts. locateNear reseeds the conference, alerts 71 and
 * 72 of 1000 m and the venue. It sets the fix on the shadow LocationManager, starts the service,
 * has its LocationHelper request a fix, and idles the main looper so the results are delivered.
 * With the venue at the fix, both notifications and a statistics report to the test server are
 * expected; with the venue moved north, none are.
 */
package cn.ixlerix.android.hyt.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import cn.ixlerix.android.hyt.TestServer;
import cn.ixlerix.android.hyt.bean.AddressBean;
import cn.ixlerix.android.hyt.bean.AlertMsgBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.AddressDao;
import cn.ixlerix.android.hyt.dao.AlertMsgDao;
import cn.ixlerix.android.hyt.dao.ConferenceDao;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.ConferenceServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
	/** The device's fix, in Beijing; the venue's alert is for 1000 m around it. */
	private static final double LAT = 39.909, LNG = 116.397;

	private ServiceController<LocationService> controller;
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		if (controller != null) {
			controller.destroy();
		}
	}

	/**
	 * Runs the service for a venue at lat/lng with the fix set on Android's LocationManager, asking
	 * for a fix as AreaAlertChecker does inside the alert window.
	 */
	private NotificationManager locateNear(double lat, double lng) {
		SessionData.getInstance(context).setConfId(1001);
		// The database outlives a test.
		String[] cid = { "1001" };
		// Deleting by cid first lets the fixed ids 71, 72 and 1 be inserted again on every call.
		new ConferenceDao(context).delete("id=?", cid);
		new AlertMsgDao(context).delete("cid=?", cid);
		new AddressDao(context).delete("cid=?", cid);
		ContentValues conference = new ContentValues();
		conference.put("id", 1001);
		new ConferenceDao(context).insert(conference);
		for (long id = 71; id <= 72; id++) {
			AlertMsgBean alert = new AlertMsgBean();
			alert.id = id;
			alert.cid = 1001;
			alert.dist = 1000;
			alert.content = "您已到达会场附近";
			new AlertMsgDao(context).insert(AlertMsgDao.toContentValues(alert));
		}
		AddressBean venue = new AddressBean();
		venue.id = 1;
		venue.cid = 1001;
		// The address stores its coordinates as strings.
		venue.lat = "" + lat;
		venue.lng = "" + lng;
		new AddressDao(context).insert(AddressDao.toContentValues(venue));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(LAT);
		fix.setLongitude(LNG);
		fix.setTime(System.currentTimeMillis());
		shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// Starts the service with flags 0 and start id 1; the test then drives its locationHelper
		// directly.
		controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		LocationHelper helper = controller.get().locationHelper;
		helper.start();
		helper.requestLocation();
		// Runs what was posted to the main looper during the request, which is where the
		// notifications appear.
		shadowOf(Looper.getMainLooper()).idle();
		return context.getSystemService(NotificationManager.class);
	}

	@Test
	public void alertsWithinTheDistanceAndCountsTheAlert() throws Exception {
		ConferenceServer server = TestServer.get();
		// The fix is taken for a Baidu (gcj02) one and corrected by some 500 m: still inside.
		NotificationManager notifications = locateNear(LAT, LNG);
		assertNotNull(shadowOf(notifications).getNotification(71));
		// Each alert in range shows, not only the last one.
		assertNotNull(shadowOf(notifications).getNotification(72));
		// The statistics report reaches the server off the test thread, so the server is polled up
		// to 50 times 100 ms, about 5 s, for an entry with id 71 and m equal to 2.
		boolean counted = false;
		for (int i = 0; i < 50 && !counted; i++) {
			Thread.sleep(100);
			for (Map<String, Object> sent : server.getStatistics()) {
				counted |= ((Number) sent.get("id")).longValue() == 71 && ((Number) sent.get("m")).longValue() == 2;
			}
		}
		assertTrue(counted);
	}

	@Test
	public void staysQuietFarFromTheVenue() {
		// 0.05° of latitude is about 5.5 km, far beyond the 1000 m alert distance even after the
		// roughly 500 m correction, so no notification may be posted.
		assertEquals(0, shadowOf(locateNear(LAT + 0.05, LNG)).size());
	}
}
