/*
 * Signs in as user 10001 through AccountServer, opens the appointment list, picks friend 10002 and
 * opens the chat with them. The test checks the seed messages, sends a new one and waits for it to
 * come back. It then reads the message on the server as the friend and opens the friend's profile
 * from the title button. @After closes both screens, wakes the list's lock and stops the server,
 * in that order, so poll threads don't outlive it.
 */
package cn.ixlerix.android.hyt.view;

import static cn.ixlerix.android.hyt.view.AccountServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.bean.AppointmentChatBean;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.ixlerix.android.hyt.TestServer;
import stubserver.ConferenceServer;

/** The meeting room of user 10001 (seed data: friend 10002 with three messages), against the server. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentChatTest {
	private ConferenceServer server;
	private ActivityController<AppointmentListView> list;
	private ActivityController<AppointmentChat> chat;

	@Before
	public void startServer() throws InterruptedException {
		server = AccountServer.start("10001");
	}

	@After
	public void stop() {
		// Ends the poll threads of both screens before the server goes.
		for (ActivityController<?> screen : new ActivityController<?>[] { chat, list }) {
			if (screen != null) {
				screen.pause().stop().destroy();
			}
		}
		if (list != null) {
			// Notifies every thread waiting on the list screen's lock, so a poll thread blocked in
			// wait() there returns after the screen is destroyed.
			synchronized (list.get().lock) {
				list.get().lock.notifyAll();
			}
		}
		TestServer.stop();
	}

	@Test
	public void listOpensTheChatWhereASentMessageComesBackFromTheServer() throws Exception {
		list = Robolectric.buildActivity(AppointmentListView.class).setup();
		AppointmentListView listView = list.get();
		waitFor(() -> listView.adapter.getCount() > 0);
		AppointmentBean friend = (AppointmentBean) listView.adapter.getItem(0);
		assertEquals("李华", friend.name);
		assertEquals(2, friend.type);

		ListAdapter rows = listView.listView.getAdapter();
		// The friend's row is found by reference in the ListView's own adapter rather than assumed
		// at position 0, as that adapter need not line up with listView.adapter.
		int position = 0;
		while (rows.getItem(position) != friend) {
			position++;
		}
		listView.listView.performItemClick(null, position, 0);
		Intent open = shadowOf(listView).getNextStartedActivity();
		// The click must start the chat with the friend's id as from_user_id.
		assertEquals(10002L, open.getLongExtra("from_user_id", 0));

		chat = Robolectric.buildActivity(AppointmentChat.class, open).setup();
		AppointmentChat room = chat.get();
		// Waits for the three seed messages; the third is the last one in the seed data.
		waitFor(() -> room.adapter.getCount() >= 3);
		assertEquals("我在A馆一层报到处。", ((AppointmentChatBean) room.adapter.getItem(2)).content);

		EditText input = (EditText) room.findViewById(room.getResources().getIdentifier("inputEdit", "id", room.getPackageName()));
		input.setText("下午两点茶歇区见");
		room.findViewById(room.getResources().getIdentifier("sendBtn", "id", room.getPackageName())).performClick();
		// The send is done once the adapter shows a fourth row and the room's messages collection
		// is empty again.
		waitFor(() -> room.adapter.getCount() == 4 && room.messages.isEmpty());
		assertEquals(4, room.adapter.getCount());
		assertEquals("下午两点茶歇区见", ((AppointmentChatBean) room.adapter.getItem(3)).content);

		// The friend reads it from the server.
		ApiClient friendClient = new ApiClient(room);
		friendClient.setToken("10002");
		List<AppointmentChatBean> read = friendClient.getChatMessages(10001, 0, 0, 20).getItems();
		assertEquals("下午两点茶歇区见", read.get(read.size() - 1).content);
		assertEquals(10001L, read.get(read.size() - 1).fromUid);

		// The title button shows the friend's profile from the server.
		room.findViewById(room.getResources().getIdentifier("btn_refresh", "id", room.getPackageName())).performClick();
		Intent profile = shadowOf(room).getNextStartedActivity();
		FriendDetailView detail = Robolectric.buildActivity(FriendDetailView.class, profile).setup().get();
		TextView name = (TextView) detail.findViewByName("friendName");
		// The profile is fetched from the server, so the name is awaited before it is asserted.
		waitFor(() -> "李华".contentEquals(name.getText()));
		assertEquals("李华", name.getText().toString());
		assertTrue(detail.findViewByName("friendScrollView").isShown());
	}
}
