/*
 * Rotates AdvertBean pictures in an ImageSwitcher: each advance asks ImageLoader for the next
 * picture, shows it at once when cached and otherwise leaves it to AdvertImageCallback. With two
 * or more adverts each advance posts an AdvertSwitchRunnable on a main-looper handler for
 * SWITCH_INTERVAL milliseconds later, so runnable and showNextAdvert form a chain that onPause,
 * onKeepOn, setAdverts and onDestroy cut or restart.
 */
package cn.ixlerix.android.hyt.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import cn.ixlerix.android.hyt.bean.AdvertBean;

import com.dalroro.android.common.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 广告栏: shows the adverts' pictures one after another, moving on every few seconds while its
 * screen is in front. The views it switches come from the factory its screen sets.
 */
public class MyAdview extends ImageSwitcher {

	static final long SWITCH_INTERVAL = 5000L;

	private ArrayList<AdvertBean> adverts = new ArrayList<AdvertBean>();
	/**
	 * -1 means nothing shown yet, so the first advance lands on index 0.
	 */
	private int currentIndex = -1;
	private boolean keepOn = true;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable switcher = new AdvertSwitchRunnable(this);

	public MyAdview(Context context) {
		super(context);
	}

	public MyAdview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the adverts and shows the first one.
	 */
	public void setAdverts(ArrayList<AdvertBean> list) {
		// Dropping the pending tick first keeps two switch chains from running at once.
		handler.removeCallbacks(switcher);
		adverts = list != null ? list : new ArrayList<AdvertBean>();
		currentIndex = -1;
		showNextAdvert();
	}

	/**
	 * @return the advert shown now, null while there is none.
	 */
	public AdvertBean getCurrentItem() {
		if (currentIndex < 0 || currentIndex >= adverts.size()) {
			return null;
		}
		return adverts.get(currentIndex);
	}

	/**
	 * Moves on to the next advert and, with more than one, plans the move after it.
	 */
	void showNextAdvert() {
		if (adverts.isEmpty()) {
			return;
		}
		// E.g. with 3 adverts the index runs -1, 0, 1, 2, 0 and so on.
		currentIndex = (currentIndex + 1) % adverts.size();
		String pic = adverts.get(currentIndex).pic;
		Drawable drawable = ImageLoader.getInstance(getContext()).loadDrawable(getContext(), pic,
				new AdvertImageCallback(this));
		if (drawable != null) {
			showPicture(drawable);
		}
		// A single advert is shown once with no timer, and keepOn false ends the chain after this
		// advance.
		if (keepOn && adverts.size() > 1) {
			handler.postDelayed(switcher, SWITCH_INTERVAL);
		}
	}

	/**
	 * A picture loaded later is shown only if its advert is still the current one.
	 */
	void showLoaded(Drawable drawable, String url) {
		AdvertBean current = getCurrentItem();
		if (drawable != null && current != null && url != null && url.equals(current.pic)) {
			showPicture(drawable);
		}
	}

	/**
	 * Puts the picture into the view not shown now and switches to it.
	 */
	private void showPicture(Drawable drawable) {
		// With two children, shown index 0 gives 1 and 1 gives 0; the factory must have added the
		// children first, as a child count of zero throws here.
		int next = (getDisplayedChild() + 1) % getChildCount();
		((ImageView) getChildAt(next)).setImageDrawable(drawable);
		setDisplayedChild(next);
	}

	/**
	 * 暂停轮换。
	 */
	public void onPause() {
		keepOn = false;
		handler.removeCallbacks(switcher);
	}

	/**
	 * 恢复轮换。
	 */
	public void onKeepOn() {
		keepOn = true;
		handler.removeCallbacks(switcher);
		if (adverts.size() > 1) {
			handler.postDelayed(switcher, SWITCH_INTERVAL);
		}
	}

	public void onDestroy() {
		onPause();
		adverts = new ArrayList<AdvertBean>();
		currentIndex = -1;
	}
}
