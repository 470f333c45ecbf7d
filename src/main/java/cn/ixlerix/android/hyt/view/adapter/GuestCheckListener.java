/*
 * Keeps a guest's isChecked flag in step with the adapter's checkedGuests list when its check box
 * changes. Each branch first tests membership, so checking twice does not add a guest twice, and
 * the flag changes only when the list changes.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.CompoundButton;

import cn.ixlerix.android.hyt.bean.GuestBean;

class GuestCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GuestBean guest;
    final GuestAdapter adapter;

    GuestCheckListener(GuestAdapter _adapter, GuestBean g) {
        adapter = _adapter;
        guest = g;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) { // 选中
            // contains and remove decide membership through GuestBean's equals.
            if (!adapter.checkedGuests.contains(guest)) {
                adapter.checkedGuests.add(guest);
                guest.isChecked = true;
            }
        } else { // 取消选中
            if (adapter.checkedGuests.contains(guest)) {
                adapter.checkedGuests.remove(guest);
                guest.isChecked = false;
            }
        }
    }
}
