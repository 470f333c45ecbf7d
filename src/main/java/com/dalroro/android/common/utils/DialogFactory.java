/*
 * Assembles every dialog from the dialog_view layout through build, which fills the title, the
 * message, an optional content view and up to two buttons; createDialog only picks texts and
 * content per id. Buttons report to the ActivityHost through DialogButtonListener, list rows
 * through ChoiceItemListener and the input dialog's ok through InputConfirmListener. The weibo
 * list is static state: setWeiboTypes must run before an id 11 dialog is built, and the map stays
 * in use for later id 11 dialogs until it is replaced. Callers show the returned dialog
 * themselves.
 */
package com.dalroro.android.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalroro.android.common.R;

import java.util.LinkedHashMap;

/**
 * Builds the app's dialogs (layout dialog_view) by id; the dialog is returned not yet shown. A
 * button dismisses the dialog and then tells the ActivityHost: finish() for the confirming button,
 * quit() for the other; a choice is handed to setResult(...) when it is picked.
 * Ids: 1 progress; 2 confirm (ok/cancel); 9 about (check update/close); 10 update (update/cancel);
 * 11 weibo choice (the list set with setWeiboTypes, the type goes to setResult); 20 ok/quit;
 * any other id a notice with one ok button.
 */
public final class DialogFactory {
	/**
	 * Shared by all callers, and read when an id 11 dialog is built; null until set.
	 */
	private static LinkedHashMap<String, Integer> weiboTypes;

	private DialogFactory() {
	}

	/**
	 * The weibos (name to weibo type) the next weibo choice dialog (id 11) offers.
	 */
	public static void setWeiboTypes(LinkedHashMap<String, Integer> types) {
		weiboTypes = types;
	}

	public static void setWeiboChoices(LinkedHashMap<String, Integer> types) {
		setWeiboTypes(types);
	}

	public static void showChoiceDialog(LinkedHashMap<String, Integer> types) {
		setWeiboTypes(types);
	}

	public static Dialog create(Context context, int id, String message, ActivityHost host) {
		return createDialog(context, id, message, host);
	}

	public static Dialog createTipDialog(Context context, int id, String message, ActivityHost host) {
		return createDialog(context, id, message, host);
	}

	public static Dialog createShareDialog(Activity activity, int id, String message, ActivityHost host) {
		return createDialog(activity, id, message, host);
	}

	public static Dialog createDialog(Context context, int id, String message, ActivityHost host) {
		// Texts are read from resources on every call, so they follow the current locale.
		String tip = context.getString(R.string.dialog_title_tip);
		String ok = context.getString(R.string.dialog_btn_ok);
		String cancel = context.getString(R.string.dialog_btn_cancle);
		switch (id) {
		case 1:
			// A plain progress dialog: no buttons and no host callbacks, only the message.
			ProgressDialog progress = new ProgressDialog(context);
			progress.setMessage(message);
			return progress;
		case 2:
			return build(context, tip, message, null, ok, cancel, host);
		case 9:
			View about = LayoutInflater.from(context).inflate(R.layout.about, null);
			return build(context, context.getString(R.string.dialog_title_about), message, about,
					context.getString(R.string.dialog_btn_checkupdate), context.getString(R.string.dialog_btn_colse), host);
		case 10:
			return build(context, context.getString(R.string.dialog_title_update), message, null,
					context.getString(R.string.dialog_btn_update), cancel, host);
		case 11:
			// With no types set, the list is empty and the dialog still shows its buttons.
			String[] names = new String[0];
			Object[] types = new Object[0];
			if (weiboTypes != null) {
				// keySet and values of a LinkedHashMap follow the same insertion order, so row n's
				// name and the type handed to setResult belong to the same entry.
				names = weiboTypes.keySet().toArray(names);
				types = weiboTypes.values().toArray();
			}
			// The list is built before build and added as the content view under the message.
			return build(context, tip, message, choiceList(context, names, types, host), ok, cancel, host);
		case 20:
			return build(context, tip, message, null, ok, context.getString(R.string.dialog_btn_quit), host);
		default:
			// A null negative text hides the second button in build, leaving only ok.
			return build(context, tip, message, null, ok, null, host);
		}
	}

	/**
	 * Single-choice list of items; the picked item goes to host.setResult, ok to finish(), cancel
	 * to quit(). Null button texts take the default ones.
	 */
	public static Dialog createChoiceDialog(Activity activity, String title, String[] items, String positive, String negative, ActivityHost host) {
		if (positive == null) {
			positive = activity.getString(R.string.dialog_btn_ok);
		}
		if (negative == null) {
			negative = activity.getString(R.string.dialog_btn_cancle);
		}
		// items serve as both the shown names and the values, so setResult receives the picked
		// text itself.
		return build(activity, title, null, choiceList(activity, items, items, host), positive, negative, host);
	}

	/**
	 * Text input under title, filled with message, for a repost (type 1) or a comment (type 2, with
	 * the "say something" hint); ok hands the text to host.setResult and then calls finish().
	 */
	public static Dialog createChoiceDialog(Activity activity, String title, String message, int type, ActivityHost host) {
		EditText edit = new EditText(activity);
		edit.setBackgroundResource(R.drawable.edittext_border);
		edit.setMinLines(3);
		edit.setText(message);
		if (type == 2) {
			edit.setHint(R.string.weibo_Saysomething);
		}
		Dialog dialog = build(activity, title, null, edit, activity.getString(R.string.dialog_btn_ok),
				activity.getString(R.string.dialog_btn_cancle), host);
		// Replaces the listener that build set on the positive button, so ok hands over the text
		// before finish(); cancel keeps quit().
		dialog.findViewById(R.id.positiveBtn).setOnClickListener(new InputConfirmListener(dialog, edit, host));
		return dialog;
	}

	public static Dialog createTitledDialog(Activity activity, String title, String message, int type, ActivityHost host) {
		return createChoiceDialog(activity, title, message, type, host);
	}

	private static ListView choiceList(Context context, String[] names, Object[] values, ActivityHost host) {
		ListView list = new ListView(context);
		// The row layout comes from this library's own R, not android.R.
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_list_item_single_choice, names));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(new ChoiceItemListener(values, host));
		return list;
	}

	/**
	 * dialog_view with title, message (hidden when empty), content under it (or none) and the
	 * buttons; without a negative text only the positive button shows.
	 */
	private static Dialog build(Context context, String title, String message, View content, String positive, String negative, ActivityHost host) {
		Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, or the window rejects it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_view);
		((TextView) dialog.findViewById(R.id.title)).setText(title);
		TextView messageView = (TextView) dialog.findViewById(R.id.message);
		// An empty or null message hides its view, so dialogs without a message leave no blank
		// space.
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}
		if (content != null) {
			((ViewGroup) dialog.findViewById(R.id.content)).addView(content);
		}
		Button positiveBtn = (Button) dialog.findViewById(R.id.positiveBtn);
		positiveBtn.setText(positive);
		positiveBtn.setOnClickListener(new DialogButtonListener(dialog, host, true));
		Button negativeBtn = (Button) dialog.findViewById(R.id.negativeBtn);
		// With one button, the positive one gets the drawable meant for a single button.
		if (negative == null) {
			negativeBtn.setVisibility(View.GONE);
			positiveBtn.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
		} else {
			negativeBtn.setText(negative);
			negativeBtn.setOnClickListener(new DialogButtonListener(dialog, host, false));
		}
		return dialog;
	}
}
