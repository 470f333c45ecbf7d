/*
 * Switches a note TextView between two HTML texts, using list.noteExpanded as the shared state and
 * the list's image getter to draw embedded images.
 */
package cn.ixlerix.android.hyt.view;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

class ExpandClickListener implements View.OnClickListener {

	final ScheduleList list;
	final TextView textView;
	final int maxLines;
	final String shortHtml;
	final String fullHtml;

	ExpandClickListener(ScheduleList sl, TextView tv, int mxLines,
			String stHtml, String flHtml) {
		this.list = sl;
		this.textView = tv;
		this.maxLines = mxLines;
		this.shortHtml = stHtml;
		this.fullHtml = flHtml;
	}

	@Override
	public void onClick(View v) {
		// When the flag is set, the short text with the selected icon is shown with up to maxLines
		// + 50 lines and the flag is cleared. Otherwise the full text is limited to two lines and
		// the flag is set.
		if (list.noteExpanded) {
			textView.setMaxLines(maxLines + 50);
			// The img src is the numeric resource id, which ListImageGetter parses back into a
			// drawable.
			String html = shortHtml + "  <img src='" + list.selectedIconRes
					+ "' /> ";
			textView.setText(Html.fromHtml(html, list.getImageGetter(), null));
			list.noteExpanded = false;
		} else {
			textView.setMaxLines(2);
			textView.setText(Html.fromHtml(fullHtml, list.getImageGetter(),
					null));
			list.noteExpanded = true;
		}
	}
}
