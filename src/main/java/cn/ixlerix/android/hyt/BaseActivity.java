/*
 * Gives every screen the by-name resource lookup, set up in onCreate, plus toasts, at most one
 * progress dialog and one message dialog at a time, and image loading. The lookup fields are
 * filled only in onCreate, so a subclass must call super.onCreate before using any by-name helper.
 * Each helper turns a name into an id through the lookup, then makes the ordinary Android call.
 * The message dialog reports to a WeiboBindHost, which passes a successful weibo bind back to
 * onBindSucceeded on the same screen.
 */
package cn.ixlerix.android.hyt;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.ListImageCallback;
import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.DialogFactory;

/**
 * Base of the app's screens: the by-name resource lookup, toasts, the progress and message
 * dialogs, and image loading. It sets no content view; each screen sets its own.
 */
public class BaseActivity extends Activity {

	public ResourceIdLookup resourceIds;
	/**
	 * Holds the same lookup object as resourceIds.
	 */
	public ResourceIdLookup resourceLookup;
	public Activity activity;
	public Context mContext;
	/**
	 * Only one progress dialog and one message dialog are kept; showing a new one dismisses the
	 * old one first.
	 */
	Dialog progressDialog;
	Dialog messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mContext = this;
		// Must run before any by-name helper, because they all go through this lookup.
		resourceIds = ResourceProvider.getLookup(this);
		resourceLookup = resourceIds;
	}

	public String getStringByName(String name) {
		return getString(resourceIds.getStringId(name));
	}

	public String getFormattedStringByName(String name, Object... args) {
		// The pattern comes from the named string resource and is formatted in the default locale;
		// for example, the pattern "%d items" with 3 gives "3 items".
		return String.format(getStringByName(name), args);
	}

	public int getResourceId(String name) {
		return resourceIds.getViewId(name);
	}

	public int getDimensionOffset(int dimenId) {
		return getResources().getDimensionPixelOffset(dimenId);
	}

	public View findViewByName(String name) {
		return findViewById(resourceIds.getViewId(name));
	}

	public View findViewById(String name) {
		return findViewByName(name);
	}

	/**
	 * Looks up the edit field inside an included text_input row and hides the row's label.
	 */
	protected EditText initInputField(String rowName, String hintName) {
		// The row and both child ids must exist in the layout, because findViewById returns null
		// for a missing view and the next call would then fail.
		View row = findViewByName(rowName);
		row.findViewById(resourceIds.getViewId("tagTxt")).setVisibility(View.GONE);
		EditText input = (EditText) row.findViewById(resourceIds.getViewId("inputEdit"));
		input.setHint(resourceIds.getStringId(hintName));
		return input;
	}

	public boolean isBlank(String text) {
		return TextUtils.isEmpty(text);
	}

	public boolean isNoArgs(Object[] params) {
		// True for null and for an empty array.
		return params == null || params.length < 1;
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showProgress(String message) {
		// Clears any earlier progress dialog so that only one is ever on screen.
		dismissProgress();
		progressDialog = ProgressDialog.show(this, null, message, true, true);
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Reset even when the dialog was already hidden, so a later call never finds a stale
		// reference.
		progressDialog = null;
	}

	public void dismissDialogs() {
		dismissProgress();
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		messageDialog = null;
	}

	public void handleError(int code, String message) {
		// The code is ignored; only the message is shown.
		showToast(message);
	}

	/**
	 * Shows the cached image at once, or the default drawable until the loader calls back.
	 */
	public void loadImage(String url, ImageView imageView, View progress, int defaultResId) {
		// An empty url shows the default image at once and never starts the loader.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(defaultResId);
			return;
		}
		ImageLoader loader = ImageLoader.getInstance(this);
		loader.init(Constants.imageCacheDir, Constants.hytRootDir, Constants.confDataDir);
		imageView.setTag(url);
		Drawable drawable = loader.loadDrawable(this, url, new ListImageCallback(imageView, progress));
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
		} else {
			imageView.setImageResource(defaultResId);
		}
	}

	/**
	 * Dialog id of DialogFactory with msg. For the weibo choice (11, the weibos set with
	 * DialogFactory.setWeiboChoices) ok binds the picked weibo and then calls onBindSucceeded.
	 */
	public void showMessageDialog(int id, String msg) {
		// Replaces any message dialog still showing, so only the newest one stays.
		if (messageDialog != null && messageDialog.isShowing()) {
			messageDialog.dismiss();
		}
		// Each dialog gets its own WeiboBindHost, so a weibo picked in one dialog never carries
		// over to the next.
		messageDialog = DialogFactory.createDialog(this, id, msg, new WeiboBindHost(this));
		messageDialog.show();
	}

	/**
	 * Called once the weibo picked in showMessageDialog(11, ...) is bound.
	 */
	protected void onBindSucceeded(Context context, String userId, String userName, String oauId, int weiboType) {
	}
}
