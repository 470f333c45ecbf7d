/*
 * Holds the ConfeNewsView it was built with; the clicked view is ignored and every click finishes
 * that activity.
 */
package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * Close button that simply finishes the ConfeNewsView activity.
 */
class ConfeNewsCloseClick implements View.OnClickListener {
    final ConfeNewsView confeNewsView;

    ConfeNewsCloseClick(ConfeNewsView confeNewsView) {
        this.confeNewsView = confeNewsView;
    }

    @Override
    public void onClick(View v) {
        this.confeNewsView.finish();
    }
}
