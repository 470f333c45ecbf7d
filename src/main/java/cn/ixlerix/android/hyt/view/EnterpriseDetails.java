/*
 * Shows one exhibitor's details as a grouped card. onCreate takes the ExhibitorsBean passed in the
 * intent under "ser_data" and closes the screen with a toast when it is missing. Otherwise
 * initViews hides the content, shows the progress panel and starts the task from createLoadTask.
 * showDetails fills each row, hides rows whose field is empty, and picks rounded, top, middle or
 * bottom backgrounds so the visible rows still read as one list. It then calls onLoadFinished to
 * swap the progress panel for the scroll view. showProgress caches the progress views that
 * onLoadFinished later reads.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

public class EnterpriseDetails extends BaseActivity {

	Context                      context;

	LinearLayout nameLayout;

	LinearLayout boothLayout;

	LinearLayout telLayout;

	LinearLayout webSiteLayout;

	LinearLayout emailLayout;
	LinearLayout noteLayout;

	TextView     nameText;

	TextView     boothText;

	TextView     telText;

	TextView     webSiteText;

	TextView     emailText;
	TextView     noteText;

	ExhibitorsBean exhibitor;

	/**
	 * Copied from exhibitor.id in onCreate; it stays 0 if onCreate finishes early.
	 */
	long         exhibitorId;

	private LinearLayout progressLayout;

	private ProgressBar  progressBar;

	private TextView     progressTip;

	ResourceIdLookup res;
	ScrollView       scrollView;
	
	/**
	 * Built with this activity at construction time, before onCreate has set res or any view
	 * field.
	 */
	Handler handler = new EnterpriseDetailsHandler(this);

	/**
	 * Needs res and the content view, so it runs only from onCreate after
	 * ResourceProvider.getLookup and setContentView.
	 */
	private void initViews() {
		RelativeLayout titleLayout = (RelativeLayout) findViewById(res.getViewId("titleLayout"));
		titleLayout.setVisibility(View.VISIBLE);
		TextView tip = (TextView) findViewById(res.getViewId("top_title_Text"));
		tip.setText(getResources().getString(res.getStringId("title_exhibitor_l1")));
		titleLayout.setBackgroundResource(res.getDrawableId("bg_top"));
		findViewByName("btn_refresh").setVisibility(View.GONE);
		initBackButton();

		// The progress panel is shown before anything else, and the scroll view stays hidden until
		// showDetails succeeds.
		showProgress();
		scrollView = (ScrollView) findViewById(res.getViewId("scrollView"));
		scrollView.setVisibility(View.GONE);

		nameText = (TextView) findViewById(res.getViewId("nameText"));
		boothText = (TextView) findViewById(res.getViewId("boothTxt"));
		telText = (TextView) findViewById(res.getViewId("telText"));
		webSiteText = (TextView) findViewById(res.getViewId("webSiteTxt"));
		emailText = (TextView) findViewById(res.getViewId("emailTxt"));
		noteText = (TextView) findViewById(res.getViewId("noteTxt"));

		nameLayout = (LinearLayout) findViewById(res.getViewId("layout1"));
		boothLayout = (LinearLayout) findViewById(res.getViewId("layout2"));
		telLayout = (LinearLayout) findViewById(res.getViewId("layout3"));
		webSiteLayout = (LinearLayout) findViewById(res.getViewId("layout4"));
		emailLayout = (LinearLayout) findViewById(res.getViewId("layout5"));
		noteLayout = (LinearLayout) findViewById(res.getViewId("layout6"));

		// Every view field above is assigned before execute, because showDetails writes to them
		// without null checks.
		AsyncTask<Object, Integer, Object> task = createLoadTask();
		task.execute(Integer.valueOf(111001));
	}

	final void showDetails() {
		// With no exhibitor, the "notResultTip" text goes through onLoadFinished(false), so the
		// message is shown inside the still visible progress panel.
		if (exhibitor == null) {
			onLoadFinished(false, getResources().getString(res.getStringId("notResultTip")));
		} else {
			nameText.setText(exhibitor.name);

			// Without a booth number the name row stands alone in its group, so it takes the fully
			// rounded background.
			if (TextUtils.isEmpty(exhibitor.boothSN)) {
				boothLayout.setVisibility(View.GONE);
				nameLayout.setBackgroundResource(res.getDrawableId("bg_list_round_unselect"));
			} else {
				boothText.setText(exhibitor.boothSN);
				boothLayout.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(exhibitor.contact)) {
				telLayout.setVisibility(View.GONE);
			} else {
				telText.setText(exhibitor.contact);
				telLayout.setVisibility(View.VISIBLE);
			}

			if (TextUtils.isEmpty(exhibitor.website)) {
				webSiteLayout.setVisibility(View.GONE);
			} else {
				webSiteText.setText(exhibitor.website);
				webSiteLayout.setVisibility(View.VISIBLE);
				//set bg
				if (telLayout.getVisibility() == View.GONE) {
					webSiteLayout.setBackgroundResource(res.getDrawableId("bg_list_top_unselect"));
				} else {
					webSiteLayout.setBackgroundResource(res.getDrawableId("bg_list_midlle_unselect"));
				}
			}

			if (TextUtils.isEmpty(exhibitor.email)) {
				emailLayout.setVisibility(View.GONE);
				//set bg
				webSiteLayout.setBackgroundResource(res.getDrawableId("bg_list_bottom_unselect"));
			} else {
				emailText.setText(exhibitor.email);
				emailLayout.setVisibility(View.VISIBLE);
				//set bg
				if (webSiteLayout.getVisibility() == View.GONE && telLayout.getVisibility() == View.GONE) {
					emailLayout.setBackgroundResource(res.getDrawableId("bg_list_round_unselect"));
				} else {
					emailLayout.setBackgroundResource(res.getDrawableId("bg_list_bottom_unselect"));
				}
			}

			// These last checks run after the per-row choices and override them when one row is
			// left alone. For example, with phone empty, website set and email empty, the website
			// branch picks top, the empty-email branch picks bottom, and this check finally picks
			// round.
			if (emailLayout.getVisibility() == View.GONE && telLayout.getVisibility() == View.GONE) {
				webSiteLayout.setBackgroundResource(res.getDrawableId("bg_list_round_unselect"));
			}

			if (emailLayout.getVisibility() == View.GONE && webSiteLayout.getVisibility() == View.GONE) {
				telLayout.setBackgroundResource(res.getDrawableId("bg_list_round_unselect"));
			}
			if (!TextUtils.isEmpty(exhibitor.note)) {
				noteText.setText(exhibitor.note);
				noteLayout.setVisibility(View.VISIBLE);
			} else {
				noteLayout.setVisibility(View.GONE);
			}
			// onLoadFinished(true) hides the whole progress panel, and only then is the content
			// revealed.
			onLoadFinished(true, null);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	private void initBackButton() {
		Button backBtn = (Button) findViewById(res.getViewId("backBtn"));
		// The back button's visibility is read from an integer resource, so that resource must
		// hold one of View.VISIBLE, INVISIBLE or GONE.
		backBtn.setVisibility(getResources().getInteger(res.getIntegerId("hidden_backBtn")));
		backBtn.setOnClickListener(new EnterpriseDetailsFinishListener(this));
	}

	/**
	 * On failure only the spinner is hidden and the tip replaced, so the message stays visible in
	 * the panel; on success the whole panel is hidden. The null checks cover calls made before
	 * showProgress has cached the views.
	 */
	synchronized void onLoadFinished(boolean success, String tip) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (!success) {
			if (progressTip != null)
				progressTip.setText(tip);
		} else {
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Protected so a subclass can supply another loader; it creates a fresh task on each call,
	 * since an AsyncTask instance can execute only once.
	 */
	protected AsyncTask<Object, Integer, Object> createLoadTask() {
		return new EnterpriseDetailsLoadTask(this);
	}

	/**
	 * Each view is found once and cached in its field; every call resets the tip to the
	 * "progressBarTip" string and shows the spinner again.
	 */
	synchronized void showProgress() {
		if (progressLayout == null) {
			progressLayout = (LinearLayout) findViewById(res.getViewId("progressBarLayout"));
		}
		progressLayout.setVisibility(View.VISIBLE);
		if (progressTip == null) {
			progressTip = (TextView) findViewById(res.getViewId("progressBarTip"));
		}
		progressTip.setText(getString(res.getStringId("progressBarTip")));
		if (progressBar == null) {
			progressBar = (ProgressBar) findViewById(res.getViewId("progressBar"));
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		res = ResourceProvider.getLookup(context);
		this.setContentView(res.getLayoutId("enterprise_details"));
		Bundle bundle = getIntent().getExtras();
		// Without extras, or without a bean under "ser_data", the activity finishes before
		// initViews, so no views are looked up and no task is started.
		if (bundle == null) {
			ToastUtils.showBottomToast(this, getResources().getString(res.getStringId("params_error")));
			finish();
		} else {
			exhibitor = (ExhibitorsBean) bundle.getSerializable("ser_data");
			if (exhibitor == null) {
				ToastUtils.showBottomToast(this, getResources().getString(res.getStringId("params_error")));
				finish();
			} else {
				exhibitorId = exhibitor.id;
				initViews();
				// The view event is logged only when a usable exhibitor was received.
				ReportAgent.logEventRecordWithNote(context, "v_czsxq", "");
			}

		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		// ReportAgent is told of each pause and resume so it can pair them.
		ReportAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		ReportAgent.onResume(context);
	}

}
