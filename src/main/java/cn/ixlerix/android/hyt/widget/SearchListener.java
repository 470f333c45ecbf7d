/*
 * Called by SearchPopup with the field's text when its button is pressed.
 */
package cn.ixlerix.android.hyt.widget;

/**
 * Receives the query typed into a {@link SearchPopup}.
 */
public interface SearchListener {

	void onSearch(String query);
}
