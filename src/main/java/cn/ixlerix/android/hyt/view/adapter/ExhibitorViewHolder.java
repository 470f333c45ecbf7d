/*
 * Holds one exhibitor row's views; letter index rows fill only charIndexText.
 */
package cn.ixlerix.android.hyt.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ExhibitorViewHolder {

  TextView nameText;
  TextView snText;
  TextView charIndexText;
  ImageView favoriteTag;
  RelativeLayout listItemLayout;
}
