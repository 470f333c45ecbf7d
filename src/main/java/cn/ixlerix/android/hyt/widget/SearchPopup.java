/*
 * Wraps the inflated search layout in a full-width, focusable PopupWindow: show clears the query
 * field and drops the window below an anchor, and the button click, handled by this object, reads
 * the text, dismisses the window and passes the text to the SearchListener. The layout's progress
 * bar is hidden at construction and nothing here shows it.
 */
package cn.ixlerix.android.hyt.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

/**
 * 搜索弹出框: a query field and a search button (layout search_pop_view) shown below the title
 * bar. The search button hands the typed text to the listener and closes the popup.
 */
public class SearchPopup implements View.OnClickListener {

	private final SearchListener listener;
	private final PopupWindow popupWindow;
	private final EditText queryEdit;

	public SearchPopup(Context context, SearchListener listener) {
		this.listener = listener;
		ResourceIdLookup resHelper = ResourceProvider.getLookup(context);
		View view = LayoutInflater.from(context).inflate(resHelper.getLayoutId("search_pop_view"), null);
		queryEdit = (EditText) view.findViewById(resHelper.getViewId("queryKey"));
		ProgressBar progressBar = (ProgressBar) view.findViewById(resHelper.getViewId("searchProgressBar"));
		progressBar.setVisibility(View.GONE);
		Button searchBtn = (Button) view.findViewById(resHelper.getViewId("searchpopBtn"));
		searchBtn.setOnClickListener(this);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background is what lets an outside touch dismiss the popup; focusable so the field
		// takes keyboard input.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Opens the popup, with an empty field, just below the anchor.
	 */
	public void show(View anchor) {
		// Clearing on every show means an earlier query never reappears in the field.
		queryEdit.setText(null);
		popupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// The text may be empty and is passed on untrimmed.
		String query = queryEdit.getText().toString();
		// The popup is already closed by the time onSearch runs.
		popupWindow.dismiss();
		listener.onSearch(query);
	}
}
