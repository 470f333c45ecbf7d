/*
 * Receives drag events from a DragGridView on MainView and passes item swaps to the adapter when
 * it is an IndexModeAdapter; change and page events are ignored.
 */
package cn.ixlerix.android.hyt.view;

import android.widget.Adapter;

import cn.ixlerix.android.hyt.view.adapter.IndexModeAdapter;

import com.dalroro.android.common.view.DragGridView;

class DragListener implements DragGridView.OnDragListener {
    DragListener(MainView mainView) {
        this.mainView = mainView;
    }

    final MainView mainView;

    @Override
    public void exchange(Adapter adapter, int from, int to) {
        // With any other adapter type no swap happens, and the grid's data keeps its old order.
        if(adapter instanceof IndexModeAdapter) {
            ((IndexModeAdapter)adapter).exchangeItems(from, to);
        }

    }

    @Override
    public void change(int first, int second, int third) {
    }

    @Override
    public void page(int first, int second) {
    }
}
