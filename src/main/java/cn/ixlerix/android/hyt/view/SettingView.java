/*
 * Loads the setting xml into preferences stored in system_set_preferences.xml and replaces the
 * default click on notify_items_set with a custom dialog. The dialog's tick flags sit in one
 * boolean array shared by its listeners: SettingMultiChoiceListener changes it, and
 * SettingSaveClickListener or SettingKeyListener store it through joinBooleans. Leaving the screen
 * tells a running MainService to restart its reminder threads.
 */
package cn.ixlerix.android.hyt.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.report.ReportAgent;

/**
 * 提醒设置: the reminder and update settings (xml "setting") kept in the preferences file
 * "system_set_preferences.xml", which MainService and MainView read. Which reminders to give is
 * chosen in a multi-choice dialog of the "notifyItem" array and saved under notify_items_set as
 * "true,false,true".
 */
public class SettingView extends PreferenceActivity {

	static final String PREFS_NAME = "system_set_preferences.xml";

	private ResourceIdLookup resourceLookup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceLookup = ResourceProvider.getLookup(this);
		// Must run before addPreferencesFromResource, so the xml preferences read and write the
		// same file that showNotifyItemsDialog opens.
		getPreferenceManager().setSharedPreferencesName(PREFS_NAME);
		addPreferencesFromResource(resourceLookup.getXmlId("setting"));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if ("notify_items_set".equals(preference.getKey())) {
			showNotifyItemsDialog();
			// Returning true marks the click as handled, so the default handling for this key does
			// not also run.
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	/**
	 * Ticks the saved items; saving (or leaving with Back) writes them, cancelling keeps the old
	 * ones.
	 */
	void showNotifyItemsDialog() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String[] items = getResources().getStringArray(resourceLookup.getArrayId("notifyItem"));
		// With nothing saved yet, every item starts ticked.
		String[] saved = prefs.getString("notify_items_set", "true,true,true").split(",");
		boolean[] checkedItems = new boolean[items.length];
		for (int i = 0; i < checkedItems.length; i++) {
			// Missing entries count as unticked: with three items and saved "true,false", the
			// flags are true, false, false; any text other than true, ignoring case, is false.
			checkedItems[i] = i < saved.length && Boolean.valueOf(saved[i].trim());
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(resourceLookup.getStringId("setting_notify_items"))
				.setMultiChoiceItems(items, checkedItems, new SettingMultiChoiceListener(this, checkedItems))
				.setPositiveButton(resourceLookup.getStringId("setting_save"),
						new SettingSaveClickListener(this, prefs, checkedItems))
				.setNegativeButton(resourceLookup.getStringId("setting_cancel"), new SettingDismissListener(this))
				.create();
		dialog.setOnKeyListener(new SettingKeyListener(this, prefs, checkedItems));
		dialog.show();
	}

	/**
	 * @return the flags as "true,false,true", the form MainService.loadSettings splits.
	 */
	String joinBooleans(boolean[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Appending a boolean writes true or false, so {true,false,true} becomes
			// true,false,true.
			sb.append(values[i]);
		}
		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ReportAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ReportAgent.onPause(this);
		// A running service reads the settings again and wakes its reminder threads.
		if (MainService.running) {
			MainService.startNotifyThreads();
		}
	}
}
