/*
 * Keeps MainView's page indicator and currentPage in step with the PagerView: each page change
 * highlights that page and records its index.
 */
package cn.ixlerix.android.hyt.view;

import com.dalroro.android.common.view.PagerView;

class PageChangeListener implements PagerView.PageListener {
    PageChangeListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void page(int page) {
        this.mainView.highlightPage(page);
        this.mainView.currentPage = page;
    }
}
