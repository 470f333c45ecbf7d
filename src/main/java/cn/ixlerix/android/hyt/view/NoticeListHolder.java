/*
 * Keeps a reference to the notice list screen and implements the method-less NoticeListCallback;
 * it has no behavior of its own.
 */
package cn.ixlerix.android.hyt.view;

class NoticeListHolder implements NoticeListCallback {

	final NoticeListView noticeListView;
	
	NoticeListHolder(NoticeListView noticeListView) {
		this.noticeListView = noticeListView;
	}
}
