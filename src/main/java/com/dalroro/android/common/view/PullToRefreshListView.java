/*
 * Keeps the refresh header hidden above the first row with a negative top padding and reveals it
 * in proportion to a downward pull that begins at the top of the list. A small state machine in
 * state drives both that padding and the header's arrow, spinner and text through
 * changeHeaderView, which every state change must call. The footer works apart from it:
 * canLoadMore and loadingMore gate loadMore so only one request runs at a time, and onLoadMore or
 * onMoreComplete release the gate.
 */
package com.dalroro.android.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalroro.android.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down-to-refresh header (layout pull_to_refresh_head) and a load-more footer
 * (layout pull_listview_footer). Pulling the first row down past the header's height and letting go
 * starts a refresh, as clickRefresh does; onRefreshDefaultComplete ends it. The footer shows only
 * after onLoadMore(true); a click on it asks the OnLoadMoreListener for more, and onMoreComplete
 * ends that.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void loadMore();
	}

	/**
	 * The header follows the finger at a third of its distance.
	 */
	private static final int RATIO = 3;
	/**
	 * DONE hides the header. PULL_TO_REFRESH and RELEASE_TO_REFRESH follow the finger, below and
	 * past the header's height respectively. REFRESHING keeps the header fully shown until
	 * onRefreshDefaultComplete returns to DONE.
	 */
	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headContentHeight;
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	private View footerContent;
	private TextView footerHintView;
	private ProgressBar footerProgressBar;

	private int state = DONE;
	/**
	 * recording is true while a pull is tracked from startY; isBack marks a return from
	 * RELEASE_TO_REFRESH, so the arrow turns back with an animation.
	 */
	private boolean recording;
	private boolean isBack;
	private int startY;
	private boolean canLoadMore;
	private boolean loadingMore;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.pull_to_refresh_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		measureView(headView);
		// The header must be measured before the list lays it out, since its height both hides it
		// and sets the pull needed to release.
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		// false keeps the header from being selected or clicked as a list item.
		addHeaderView(headView, null, false);

		View footerView = inflater.inflate(R.layout.pull_listview_footer, null);
		footerContent = footerView.findViewById(R.id.pull_listview_footer_content);
		footerHintView = (TextView) footerView.findViewById(R.id.pull_listview_footer_hint_textview);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_listview_footer_progressbar);
		// Only the footer's content is hidden; the footer row itself stays in the list, so showing
		// it later needs no re-adding.
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new LoadMoreClickListener(this));
		addFooterView(footerView, null, false);

		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		// setFillAfter keeps the arrow at its final angle after the 250 ms flip instead of
		// snapping back.
		animation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		changeHeaderView();
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width comes from the layout params with no parent bound, and a height that is not
		// fixed is left unbounded, so the header reports its natural height.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int heightSpec;
		if (p.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only start while the first row is showing; lower down, a touch just
			// scrolls the list.
			if (getFirstVisiblePosition() == 0 && !recording) {
				recording = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			// A gesture that began lower down starts tracking once the list has scrolled back to
			// its top.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			if (state != REFRESHING && recording) {
				// Example with headContentHeight 60: a 150 px drag gives pull 50, PULL_TO_REFRESH
				// and top padding -10. A 180 px drag gives 60, RELEASE_TO_REFRESH and padding 0. A
				// 240 px drag gives 80 and padding 20, which pushes the header below its place.
				int pull = (y - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					// setSelection(0) keeps the list pinned to its top while the header grows, so
					// the drag stretches the header instead of scrolling.
					setSelection(0);
					if (pull < headContentHeight && pull > 0) {
						// pushed back up from release: the arrow turns down again
						state = PULL_TO_REFRESH;
						isBack = true;
						changeHeaderView();
					} else if (pull <= 0) {
						state = DONE;
						changeHeaderView();
					}
				} else if (state == PULL_TO_REFRESH) {
					setSelection(0);
					if (pull >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderView();
					} else if (pull <= 0) {
						state = DONE;
						changeHeaderView();
					}
				} else if (pull > 0) {
					state = PULL_TO_REFRESH;
					changeHeaderView();
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					headView.setPadding(0, pull - headContentHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pull let go short of the header's height just hides the header again; only a pull
			// past it starts a refresh.
			if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView();
				onRefresh();
			}
			recording = false;
			isBack = false;
			break;
		}
		// The event still goes to ListView, so scrolling and clicks keep working around the pull.
		return super.onTouchEvent(event);
	}

	private void changeHeaderView() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			// clearAnimation drops the kept flip, so the arrow points down again at once; only on
			// the way back from release does it turn down with reverseAnimation instead.
			arrowImageView.clearAnimation();
			if (isBack) {
				isBack = false;
				arrowImageView.startAnimation(reverseAnimation);
			}
			break;
		case REFRESHING:
			// Zero padding shows the whole header while the refresh runs; further moves leave it
			// alone, since tracking skips REFRESHING.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			break;
		}
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Starts a refresh as a completed pull does: the header shows its spinner and the listener is
	 * told.
	 */
	public void clickRefresh() {
		state = REFRESHING;
		changeHeaderView();
		// setSelection(0) scrolls back to the top so the spinner in the header can be seen.
		setSelection(0);
		onRefresh();
	}

	/**
	 * Ends a refresh: the header is hidden and its "last updated" line shows the current time.
	 */
	public void onRefreshDefaultComplete() {
		state = DONE;
		// The date pattern comes from the pull_to_refresh_dateformat string, so each translation
		// can set its own.
		SimpleDateFormat format = new SimpleDateFormat(getContext().getString(R.string.pull_to_refresh_dateformat));
		lastUpdatedTextView.setText(getContext().getString(R.string.pull_to_refresh_update) + format.format(new Date()));
		changeHeaderView();
	}

	/**
	 * Shows (true) or hides (false) the load-more footer.
	 */
	public void onLoadMore(boolean enabled) {
		canLoadMore = enabled;
		// Clears any load still marked as running, so the footer takes clicks again when enabled.
		loadingMore = false;
		footerContent.setVisibility(enabled ? View.VISIBLE : View.GONE);
		footerProgressBar.setVisibility(View.GONE);
		footerHintView.setVisibility(View.VISIBLE);
		footerHintView.setText(R.string.pull_footer_hint_normal);
	}

	/**
	 * Ends a load-more. With more to come the footer offers the next page again; otherwise it shows
	 * message (or "no more" when message is empty) and takes no more clicks.
	 */
	public void onMoreComplete(boolean hasMore, String message) {
		// The footer stays visible; with hasMore false, canLoadMore blocks loadMore, so further
		// clicks do nothing.
		canLoadMore = hasMore;
		loadingMore = false;
		footerProgressBar.setVisibility(View.GONE);
		footerHintView.setVisibility(View.VISIBLE);
		if (hasMore) {
			footerHintView.setText(R.string.pull_footer_hint_normal);
		} else if (TextUtils.isEmpty(message)) {
			footerHintView.setText(R.string.pull_to_refresh_notmore);
		} else {
			footerHintView.setText(message);
		}
	}

	/**
	 * Footer clicked: while more can be loaded and no load runs, shows the footer spinner and asks
	 * the listener for the next page.
	 */
	void loadMore() {
		// Ignored while disabled, while a load runs, or with no listener; in those cases the
		// footer is left as it is.
		if (!canLoadMore || loadingMore || loadMoreListener == null) {
			return;
		}
		loadingMore = true;
		footerHintView.setVisibility(View.GONE);
		footerProgressBar.setVisibility(View.VISIBLE);
		loadMoreListener.loadMore();
	}
}
