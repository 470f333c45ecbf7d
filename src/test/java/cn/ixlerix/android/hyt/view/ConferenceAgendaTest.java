/*
 * Drives the agenda module from fixture data without the test server. The first test clicks the
 * first subject and expects the schedule action, then builds ScheduleList from that intent.
 * Clicking a session there must start ScheduleInfo carrying the session as its AgendaBean extra.
 * The second test calls buildSubjectList directly on the conference's subjects to check the day
 * header rows it inserts.
 */
package cn.ixlerix.android.hyt.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.dao.SubjectDao;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The agenda module lists the subjects, a subject opens its day of sessions, a session opens
 * the session detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceAgendaTest {
	private ConferenceFixture fixture;

	@Before
	public void saveConference() throws Exception {
		fixture = new ConferenceFixture(false);
	}

	@Test
	public void subjectsOpenTheirSessionsAndASessionOpensItsDetail() {
		Intent intent = fixture.openModule("", "dalroro.intent.action.agenda");
		ConferenceAgenda agenda = Robolectric.buildActivity(ConferenceAgenda.class, intent).setup().get();
		ConferenceFixture.settle();
		ListView subjects = agenda.listView;
		assertEquals(4, subjects.getAdapter().getCount());

		shadowOf(subjects).performItemClick(0);
		// The subject opens through the schedule action, not an explicit class.
		Intent scheduleIntent = shadowOf(agenda).getNextStartedActivity();
		assertEquals("dalroro.intent.action.schedule", scheduleIntent.getAction());
		ScheduleList schedule = Robolectric.buildActivity(ScheduleList.class, scheduleIntent).setup().get();
		ConferenceFixture.settle();
		// The subject's four sessions of 16 March, between the subject header and the footer.
		ListView sessions = (ListView) schedule.findViewById(ResourceProvider.getLookup(schedule).getViewId("listView"));
		assertEquals(4, schedule.adapter.getCount());
		assertEquals("开幕致辞", schedule.adapter.getAgendas().get(0).name);

		// Position 0 of the list view is the subject header, so position 1 is the first session,
		// 开幕致辞, with id 3001.
		shadowOf(sessions).performItemClick(1);
		Intent infoIntent = shadowOf(schedule).getNextStartedActivity();
		assertEquals(ScheduleInfo.class.getName(), infoIntent.getComponent().getClassName());
		assertEquals(3001, ((AgendaBean) infoIntent.getSerializableExtra("AgendaBean")).id);
	}

	@Test
	public void dayHeadersSpanEachDaysSubjects() {
		Intent intent = fixture.openModule("", "dalroro.intent.action.agenda");
		ConferenceAgenda agenda = Robolectric.buildActivity(ConferenceAgenda.class, intent).setup().get();
		// buildSubjectList takes the conference's subjects from SubjectDao and puts a header row,
		// id -1, before each day's subjects.
		List<SubjectBean> rows = agenda.buildSubjectList(new SubjectDao(agenda).getSubjectsByConId(fixture.conference.id));
		// Three days: [header, 1201, header, 1202, 1203, header, 1204].
		assertEquals(7, rows.size());
		assertEquals(-1, rows.get(2).id);
		assertEquals(-1, rows.get(5).id);
		assertEquals(1204, rows.get(6).id);
		// The header at index 2 is the second day's: month and day, then the day's time span.
		assertEquals("03月17日 09:00-17:00", rows.get(2).name);
	}
}
