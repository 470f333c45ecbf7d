package cn.ixlerix.android.hyt.quickstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

/**
 * The home screen is built from parallel string arrays: MainView, QuickStartBar, MenuPopulator and
 * PersonCentereView build nothing when their lengths differ, and an icon name that does not resolve
 * leaves a module or menu item without its icon.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeResourcesTest {

	private Activity activity;
	private ResourceIdLookup lookup;
	private Resources res;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
		lookup = ResourceProvider.getLookup(activity);
		res = activity.getResources();
	}

	private String[] array(String name) {
		int id = lookup.getArrayId(name);
		assertNotEquals(name, -1, id);
		return res.getStringArray(id);
	}

	@Test
	public void menuArraysGiveEveryItemItsIconAndAction() {
		Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
		String[] names = array("menuNames");
		assertTrue(new MenuPopulator(activity, menu).populate(names, array("menuIcons")));
		assertEquals(names.length, menu.size());
		assertEquals(names.length, array("menuActions").length);
		for (int i = 0; i < menu.size(); i++) {
			assertEquals(names[i], menu.getItem(i).getTitle().toString());
			assertNotNull(names[i], menu.getItem(i).getIcon());
		}
	}

	@Test
	public void homeGridQuickBarAndCollectionTabsArraysAreParallelWithIcons() {
		String[][] groups = { { "index_mode_name", "index_mode_class", "index_mode_resId", "index_mode_purview" },
				{ "quickStartName", "quickStartIcon", "quickStartAction", "quickStartPurview" },
				{ "myschedule_tabClass", "myschedule_tabName" } };
		for (String[] group : groups) {
			int length = array(group[0]).length;
			assertTrue(group[0], length > 0);
			for (String name : group) {
				assertEquals(name, length, array(name).length);
			}
		}
		for (String icons : new String[] { "index_mode_resId", "quickStartIcon" }) {
			for (String icon : array(icons)) {
				assertNotEquals(icon, -1, lookup.getDrawableId(icon));
			}
		}
	}
}
