/*
 * Shows a swipeable photo gallery for one expired meeting. onCreate reads the conference id, title
 * and meeting id from the intent extras, sizes images from the screen, sets up the title bar, and
 * starts a background load task while a progress layout is shown. Once meetList holds items,
 * showMeetInfo reveals the scroll view and the ViewFlipper and puts the current item's picture
 * into whichever of two image layouts is showing. Horizontal flings, caught by a GestureDetector
 * fed from dispatchTouchEvent, move currentIndex by one, flip the ViewFlipper and refresh the
 * counter, title and note text. onDestroy releases both image views, shrinks and clears the image
 * loader's memory, and empties the list.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.ixlerix.android.hyt.api.ApiClient;
import cn.ixlerix.android.hyt.bean.ExpiredMeetInfoBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.view.ImageTouchView;
import com.dalroro.report.ReportAgent;

import java.util.List;

public class ExpiredMeetInfoAct extends Activity implements
		GestureDetector.OnGestureListener {
	/**
	 * Built in the constructor, so it exists before onCreate runs.
	 */
	Handler handler;
	private Activity hostActivity;
	private LayoutInflater layoutInflater;
	Context context;
	ResourceIdLookup resourceLookup;
	ApiClient serverApi;

	String title = "";
	long meetId = 0;
	long confId = 0L;
	String placeholder = "";
	int imageWidthPx;
	int imageHeightPx;
	int screenWidth;
	int screenHeight;

	boolean loaded = false;
	/**
	 * photoCount is set from meetList's size by showMeetInfo. currentIndex is the zero-based item
	 * shown, kept between 0 and photoCount-1 by onFling.
	 */
	int photoCount = 0;
	int currentIndex = 0;
	int tempCount = 0;
	ProgressBar progressBar;
	LinearLayout progressLayout;
	TextView progressTipView;

	ImageLoader imageLoader;
	List<ExpiredMeetInfoBean> meetList;

	TextView despTitleView;
	TextView imgNumView;
	TextView descView;
	ScrollView scrollView;

	private ViewFlipper galleryFlipper;
	private GestureDetector gestureDetector;

	/**
	 * Each view is created the first time its layout is the flipper's current page and then
	 * reused, so a flip only swaps the image URL.
	 */
	ImageTouchView imageView1;
	ImageTouchView imageView2;

	private ProgressBar mainProgressBar;
	/**
	 * Ids of the flipper's two page layouts and their image views. The current page's id decides
	 * whether imageView1 or imageView2 is used.
	 */
	private int layout1Id, layout2Id;
	private int image1Id, image2Id;

	Toast toast;

	public ExpiredMeetInfoAct() {
		this.handler = new ExpiredMeetInfoHandler(this);
	}

	/**
	 * Returns without change when the layout has no refreshBar, which the lookup signals with -1.
	 * Otherwise the same visibility is applied to the refresh button as well.
	 */
	void setRefreshBarVisible(int paramInt) {
		int i = resourceLookup.getViewId("refreshBar");
		if (i != -1) {
			((ProgressBar) findViewById(i)).setVisibility(paramInt);
			findViewById(resourceLookup.getViewId("btn_refresh"))
					.setVisibility(paramInt);
		}
	}

	/**
	 * Reuses one Toast, so a new message replaces the shown text instead of queuing another toast.
	 * It is built on hostActivity, not on this activity.
	 */
	private void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(hostActivity, msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM, 0, 10);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	private void initBackButton() {
		Button localButton = (Button) findViewById(resourceLookup
				.getViewId("backBtn"));
		// The visibility comes from an integer resource, so resources rather than code decide
		// whether the back button shows.
		localButton.setVisibility(getResources().getInteger(
				resourceLookup.getIntegerId("hidden_backBtn")));
		localButton
				.setOnClickListener(new ExpiredMeetInfoCloseListener(this));
	}

	/**
	 * Gives a gallery image the raw screen size, the loader with the density-scaled size from
	 * initScreenSize (height passed before width), a default drawable, and the shared
	 * mainProgressBar. initScreenSize must have run first, or the sizes are zero.
	 */
	ImageTouchView initImageView(LinearLayout layout, int imageId) {
		ImageTouchView imageView = (ImageTouchView) layout
				.findViewById(imageId);
		imageView.setScreenWH(screenWidth, screenHeight);
		imageView.setImageLoader(this.context, this.imageHeightPx,
				this.imageWidthPx, this.imageLoader);
		imageView.setDefDrawable(getResources().getDrawable(
				resourceLookup.getDrawableId("bg_photo_deafult")));

		imageView.setProgressBar(this.mainProgressBar);
		return imageView;
	}

	/**
	 * Shows the title layout (0 is View.VISIBLE) and applies a background and text color only when
	 * the lookup returns an id other than -1. It ends by hiding the refresh button (8 is
	 * View.GONE).
	 */
	void initTitleBar() {
		View titleLayout = findViewById(resourceLookup.getViewId("tLayout"));
		titleLayout.setVisibility(0);

		TextView titleTextView = (TextView) findViewById(resourceLookup
				.getViewId("top_title_Text"));
		titleTextView.setText(this.title);

		initBackButton();

		int i = resourceLookup.getDrawableId("bg_top");
		int j = resourceLookup.getColorId("top_font_color");
		if (i != -1) {
			titleLayout.setBackgroundResource(i);
		}

		if (j != -1) {
			titleTextView.setTextColor(getResources().getColor(j));
		}
		((Button) findViewById(resourceLookup.getViewId("btn_refresh")))
				.setVisibility(8);
	}

	/**
	 * Always hides the spinner. On failure, message replaces the tip text and the progress layout
	 * stays up. On success, the whole progress layout is hidden and reloadLayout, when given, is
	 * shown. Synchronized with showProgress so their changes to the same views don't interleave.
	 */
	synchronized void showResultState(boolean isSuccess, String message,
			View reloadLayout) {
		if (this.progressBar != null) {
			this.progressBar.setVisibility(8);
		}

		if (!isSuccess) {
			progressTipView.setText(message);
		} else {
			if (this.progressLayout != null) {
				this.progressLayout.setVisibility(8);
			}

			if (reloadLayout != null) {
				reloadLayout.setVisibility(0);
			}
		}
	}

	/**
	 * Every content view starts GONE until showMeetInfo runs. mainProgressBar is kept so that
	 * initImageView can hand it to the image views later.
	 */
	void initAndLoad() {
		this.scrollView = ((ScrollView) findViewById(resourceLookup
				.getViewId("scrollLayout")));
		this.scrollView.setVisibility(8);

		this.mainProgressBar = ((ProgressBar) findViewById(resourceLookup
				.getViewId("pbar")));
		this.mainProgressBar.setVisibility(8);

		Logger.debug("despTitleTxt", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		this.despTitleView = ((TextView) findViewById(resourceLookup
				.getViewId("despTitleTxt")));
		Logger.debug("despTitleTxt", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		this.imgNumView = ((TextView) findViewById(resourceLookup
				.getViewId("imgNumTxt")));
		this.descView = ((TextView) findViewById(resourceLookup
				.getViewId("textDesp")));

		this.imageLoader = ImageLoader.create(this.context);
		this.imageLoader.setCacheDirs(Constants.imageCacheDir, Constants.hytRootDir,Constants.confDataDir);
		// The loader's cache size is 3 while viewing, and onDestroy changes it to 10 before
		// clearing memory.
		this.imageLoader.setCacheSize(3);

		this.galleryFlipper = ((ViewFlipper) findViewById(resourceLookup
				.getViewId("gallery")));
		// The detector reports to this activity's OnGestureListener methods, and only onFling acts
		// on them.
		this.gestureDetector = new GestureDetector(this);
		this.galleryFlipper.setVisibility(8);
		this.currentIndex = 0;

		// Resolved once here and compared against in showMeetInfo, onFling and onDestroy.
		this.layout1Id = resourceLookup.getViewId("iamgeLayout1");
		this.layout2Id = resourceLookup.getViewId("iamgeLayout2");
		this.image1Id = resourceLookup.getViewId("image1");
		this.image2Id = resourceLookup.getViewId("image2");

		showProgress();

		createLoadTask().execute(new Integer[] { Integer.valueOf(161) });
	}

	/**
	 * Returns on a null or empty list. It resolves scrollView and galleryFlipper again when they
	 * are still null. photoCount must be set before updateCurrentInfo, which ignores an index
	 * outside 0 to photoCount-1.
	 */
	void showMeetInfo() {
		if ((this.meetList == null) || (this.meetList.size() < 1)) {
			return;
		}

		showResultState(true, "", null);

		if (this.scrollView == null) {
			this.scrollView = ((ScrollView) findViewById(resourceLookup
					.getViewId("scrollLayout")));
		}
		this.scrollView.setVisibility(0);

		if (this.galleryFlipper == null) {
			this.galleryFlipper = ((ViewFlipper) findViewById(resourceLookup
					.getViewId("gallery")));
		}
		this.galleryFlipper.setVisibility(0);

		this.photoCount = this.meetList.size();
		updateCurrentInfo();

		// A null entry leaves the text updated but loads no picture.
		ExpiredMeetInfoBean performanceBean = (ExpiredMeetInfoBean) this.meetList
				.get(this.currentIndex);
		if (performanceBean == null) {
			return;
		}

		LinearLayout imageLayout = (LinearLayout) this.galleryFlipper
				.getCurrentView();
		if (imageLayout.getId() == this.layout1Id) {
			if (this.imageView1 == null) {
				this.imageView1 = initImageView(imageLayout, this.image1Id);
			}
			this.imageView1.setImageURL(performanceBean.pic);
		} else {
			if (this.imageView2 == null) {
				this.imageView2 = initImageView(imageLayout, this.image2Id);
			}
			this.imageView2.setImageURL(performanceBean.pic);
		}
	}

	/**
	 * For example, index 2 of 5 items shows "3/5". An item with an empty name falls back to the
	 * activity title, and its note always fills the description.
	 */
	void updateCurrentInfo() {
		if ((this.currentIndex < 0) || (this.currentIndex >= this.photoCount)) {
			return;
		}
		this.imgNumView.setText((this.currentIndex + 1) + "/" + this.photoCount);

		ExpiredMeetInfoBean expiredBean = this.meetList.get(this.currentIndex);
		if (TextUtils.isEmpty(expiredBean.name)) {
			this.despTitleView.setText(this.title);
		} else {
			this.despTitleView.setText(expiredBean.name);
		}
		this.descView.setText(expiredBean.note);
	}

	/**
	 * Every touch reaches the gesture detector before normal dispatch, so flings are seen even
	 * when a child view consumes the event. The method returns false whatever the children did.
	 */
	public boolean dispatchTouchEvent(MotionEvent e) {
		this.gestureDetector.onTouchEvent(e);
		super.dispatchTouchEvent(e);
		return false;
	}

	/**
	 * The raw screen size goes to the image views. The loader gets screen size times density:
	 * 480x800 at density 1.5 gives 720x1200.
	 */
	void initScreenSize() {
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.imageHeightPx = (int) (this.screenHeight * dm.density);
		this.imageWidthPx = (int) (this.screenWidth * dm.density);
	}

	AsyncTask<Integer, Object, Object> createLoadTask() {
		return new ExpiredMeetInfoLoadTask(this);
	}

	/**
	 * Resolves each progress view on first use and shows the layout with the default tip text.
	 * showResultState later hides it or swaps in an error message.
	 */
	synchronized void showProgress() {
		if (this.progressTipView == null) {
			this.progressTipView = ((TextView) findViewById(resourceLookup
					.getViewId("progressBarTip")));
		}
		this.progressTipView.setText(getResources().getString(
				resourceLookup.getStringId("progressBarTip")));

		if (this.progressBar == null) {
			this.progressBar = ((ProgressBar) findViewById(resourceLookup
					.getViewId("progressBar")));
		}
		this.progressBar.setVisibility(0);

		if (this.progressLayout == null) {
			this.progressLayout = ((LinearLayout) findViewById(resourceLookup
					.getViewId("progressBarLayout")));
		}
		this.progressLayout.setVisibility(0);
	}

	/**
	 * Window feature 1 is FEATURE_NO_TITLE, which must be requested before setContentView. Without
	 * extras the activity shows a parse error and finishes, skipping all later setup, so onDestroy
	 * has to cope with null fields.
	 */
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(1);

		this.context = this;
		this.resourceLookup = ResourceProvider.get(this.context);

		setContentView(resourceLookup.getLayoutId("wrok_protfolio_view"));

		this.hostActivity = ActivityUtils.getHostActivity(this);
		this.layoutInflater = ((LayoutInflater) this.context
				.getSystemService("layout_inflater"));

		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			showToast(getResources().getString(
					resourceLookup.getStringId("parseError")));
			finish();
		} else {
			confId = bundle.getLong("confid");
			this.title = bundle.getString("ExpiredMeetBeanTitle");
			this.meetId = bundle.getLong("ExpiredMeetBeanID");
			// resourceLookup and the content view exist at this point, which every findViewById
			// below needs. The screen sizes are stored before any image view is configured.
			initScreenSize();
			this.serverApi = new ApiClient();
			initTitleBar();
			initAndLoad();
			ReportAgent.logEventRecordWithNote(context,
	                "v_ExpiredMeetInfoAct", "");
		}
	}

	/**
	 * Each page's ImageTouchView is found through the flipper, so it is destroyed even if it was
	 * never wrapped in imageView1 or imageView2. galleryFlipper is null when onCreate finished
	 * early, hence the checks.
	 */
	protected void onDestroy() {
		View untouchView = this.galleryFlipper == null ? null
				: this.galleryFlipper.findViewById(this.layout1Id);
		if (untouchView != null) {
			((ImageTouchView) untouchView.findViewById(this.image1Id))
					.destroy();
		}

		untouchView = this.galleryFlipper == null ? null
				: this.galleryFlipper.findViewById(this.layout2Id);
		if (untouchView != null) {
			((ImageTouchView) untouchView.findViewById(this.image2Id))
					.destroy();
		}
		this.galleryFlipper = null;

		if (this.imageLoader != null) {
			this.imageLoader.setCacheSize(10);
			this.imageLoader.clearMemory();
		}
		if (this.meetList != null) {
			this.meetList.clear();
		}
		this.meetList = null;
		// Runs after the list and the loader memory are released, just before the framework's own
		// teardown.
		System.gc();
		super.onDestroy();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only the horizontal distance between the down and up events counts. More than 120 px
	 * leftward (for example x from 400 to 250, a difference of 150) goes to the next item, and
	 * more than 120 px rightward goes to the previous one. Velocity is ignored. Animations are set
	 * before the bounds check, so a fling at an end sets them but doesn't flip.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		ExpiredMeetInfoBean performanceBean;
		LinearLayout imageLayout;
		if (e1.getX() - e2.getX() > 120.0F) {
			this.galleryFlipper.setInAnimation(AnimationUtils.loadAnimation(
					this, resourceLookup.getAnimId("push_left_in")));

			this.galleryFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					this, resourceLookup.getAnimId("push_left_out")));
			// The index moves first and is undone when it passes the last item, which returns
			// false without flipping.
			this.currentIndex += 1;
			if (this.currentIndex >= this.photoCount) {
				this.currentIndex -= 1;
				return false;
			}
			this.galleryFlipper.showNext();

			performanceBean = this.meetList.get(this.currentIndex);
			if (performanceBean == null) {
				return true;
			}
			updateCurrentInfo();

			// The flipper alternates pages, so after showNext the current page may be either
			// layout, and its id picks the image view.
			imageLayout = (LinearLayout) this.galleryFlipper.getCurrentView();
			if (imageLayout.getId() == this.layout1Id) {
				if (this.imageView1 == null) {
					this.imageView1 = initImageView(imageLayout, this.image1Id);
				}
				this.imageView1.setImageURL(performanceBean.pic);

			} else {
				if (this.imageView2 == null) {
					this.imageView2 = initImageView(imageLayout, this.image2Id);
				}
				this.imageView2.setImageURL(performanceBean.pic);
			}
			return true;
		}
		if (e1.getX() - e2.getX() < -120.0F) {
			this.galleryFlipper.setInAnimation(AnimationUtils.loadAnimation(
					this, resourceLookup.getAnimId("push_right_in")));

			this.galleryFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					this, resourceLookup.getAnimId("push_right_out")));
			// At the first item the index is put back to 0 and nothing flips.
			this.currentIndex -= 1;
			if (this.currentIndex < 0) {
				this.currentIndex = 0;
				return false;
			}
			this.galleryFlipper.showPrevious();

			performanceBean = this.meetList.get(this.currentIndex);
			if (performanceBean == null) {
				return true;
			}
			updateCurrentInfo();

			imageLayout = (LinearLayout) this.galleryFlipper.getCurrentView();
			if (imageLayout.getId() == this.layout1Id) {
				if (this.imageView1 == null) {
					this.imageView1 = initImageView(imageLayout, this.image1Id);
				}
				this.imageView1.setImageURL(performanceBean.pic);
			} else {
				if (this.imageView2 == null) {
					this.imageView2 = initImageView(imageLayout, this.image2Id);
				}
				this.imageView2.setImageURL(performanceBean.pic);
			}
			return true;
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onPause() {
		super.onPause();
        ReportAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
        ReportAgent.onResume(context);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Forwards a touch that no child consumed to the flipper child at currentIndex. getChildAt
	 * returns null when the index is past the flipper's children, and then the touch is dropped.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		View view = this.galleryFlipper.getChildAt(this.currentIndex);
		if (view != null) {
			view.onTouchEvent(event);
		}
		return false;
	}
}
