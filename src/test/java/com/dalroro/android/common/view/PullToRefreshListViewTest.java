/*
 * Robolectric tests of PullToRefreshListView, driven by raw touch events and its public calls,
 * with listeners that only count refreshes and loads. A pull must pass a threshold before release
 * starts a refresh, and clickRefresh starts another after completion. The footer loads more only
 * while enabled, at most once until onMoreComplete, and never after no more is reported.
 */
package com.dalroro.android.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalroro.android.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView listView;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new PullToRefreshListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		activity.setContentView(listView);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		listView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loads++;
			}
		});
	}

	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Single-pointer event at x = 10 with metaState 0. It goes straight to onTouchEvent, so no
		// parent can intercept it, and it is recycled because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		listView.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void pullingPastTheHeaderOrClickRefreshStartsARefresh() {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 30);
		touch(MotionEvent.ACTION_UP, 30);
		assertEquals("a short pull springs back", 0, refreshes);

		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 300);
		touch(MotionEvent.ACTION_MOVE, 2000);
		touch(MotionEvent.ACTION_UP, 2000);
		assertEquals(1, refreshes);

		// Ends the running refresh before clickRefresh starts the second one.
		listView.onRefreshDefaultComplete();
		listView.clickRefresh();
		assertEquals(2, refreshes);
	}

	@Test
	public void footerLoadsMoreUntilThereIsNoMore() {
		View footer = listView.findViewById(R.id.pull_listview_footer_content);
		TextView hint = (TextView) listView.findViewById(R.id.pull_listview_footer_hint_textview);
		// The footer stays hidden until onLoadMore(true) turns loading more on.
		assertEquals(View.GONE, footer.getVisibility());

		listView.onLoadMore(true);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// Two clicks in a row: the first starts a load and the second lands while that load is
		// still running.
		footer.performClick();
		footer.performClick();
		assertEquals("no second load while one runs", 1, loads);
		assertEquals(View.VISIBLE, listView.findViewById(R.id.pull_listview_footer_progressbar).getVisibility());

		// Ends the load with more to come, so the next click loads again.
		listView.onMoreComplete(true, "");
		footer.performClick();
		assertEquals(2, loads);

		// false means no more pages: the hint switches to the not-more text and clicks stop
		// loading.
		listView.onMoreComplete(false, "");
		assertEquals(listView.getContext().getString(R.string.pull_to_refresh_notmore), hint.getText().toString());
		footer.performClick();
		assertEquals(2, loads);

		// Turning load-more off hides the footer again.
		listView.onLoadMore(false);
		assertEquals(View.GONE, footer.getVisibility());
	}
}
