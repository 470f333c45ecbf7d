/*
 * Posted on MyAdview's handler; each run advances one advert, which may post it again.
 */
package cn.ixlerix.android.hyt.widget;

/**
 * Timer tick of the advert banner.
 */
class AdvertSwitchRunnable implements Runnable {

	final MyAdview adview;

	AdvertSwitchRunnable(MyAdview adview) {
		this.adview = adview;
	}

	@Override
	public void run() {
		adview.showNextAdvert();
	}
}
