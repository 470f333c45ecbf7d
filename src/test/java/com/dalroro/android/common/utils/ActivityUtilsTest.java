package com.dalroro.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import cn.ixlerix.android.hyt.bean.AddressBean;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.SerialDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

	/** A screen cache path as the screens build it from Constants.objectDataDir. */
	private static final String CACHE = "hyt/cn.ixlerix.android.hyt/data/object//announces_7.ser";

	/**
	 * A list screen saves its page and reads it back on the next start; after deleteCache (a
	 * refresh that failed) there is nothing to read.
	 */
	@Test
	public void cacheIsWrittenReadAndDeleted() {
		SerialDataBean<String> page = new SerialDataBean<String>();
		page.data = new ArrayList<String>();
		page.data.add("notice");
		page.hasNext = true;
		ActivityUtils.saveCache(CACHE, page);

		SerialDataBean<?> read = (SerialDataBean<?>) ActivityUtils.readObject(CACHE, false);
		assertEquals("notice", read.data.get(0));
		assertEquals(true, read.hasNext);

		ActivityUtils.deleteCache(CACHE);
		assertNull(ActivityUtils.readObject(CACHE, false));
	}

	/**
	 * A conference is cached with its address list.
	 */
	@Test
	public void conferenceWithAddressesIsCached() {
		ConferenceBean conference = new ConferenceBean();
		AddressBean address = new AddressBean();
		address.address = "西湖区文三路 100 号";
		conference.addressList = new ArrayList<AddressBean>();
		conference.addressList.add(address);
		ActivityUtils.saveCache(CACHE, conference);

		ConferenceBean read = (ConferenceBean) ActivityUtils.readObject(CACHE, false);
		assertEquals("西湖区文三路 100 号", read.addressList.get(0).address);
	}

	/**
	 * MainView reads "index.ser" from the app's files directory; a file that cannot be
	 * deserialized, or holds a class that is not a cache's, reads as null, and with the flag set it
	 * is removed.
	 */
	@Test
	public void unreadableCacheReadsAsNull() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		File file = new File(activity.getFilesDir(), "index.ser");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("not serialized".getBytes("UTF-8"));
		}
		assertNull(ActivityUtils.readObject(activity, "index.ser", false));
		assertNull(ActivityUtils.readObject(activity, "index.ser", true));
		assertFalse(file.exists());

		// A cache path on shared storage holding an object of a class no cache holds.
		ActivityUtils.saveCache(CACHE, new File("index.ser"));
		assertNull(ActivityUtils.readObject(CACHE, false));
	}
}
