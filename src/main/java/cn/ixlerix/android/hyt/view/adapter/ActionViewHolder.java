/*
 * Keeps the title, subtitle, description, button and container views of one action row.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ActionViewHolder {
  TextView titleText;
  TextView subtitleText;
  TextView descText;
  Button actionButton;
  LinearLayout container;
}
