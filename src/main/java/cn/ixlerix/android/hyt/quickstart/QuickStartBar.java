/*
 * Builds a horizontal strip of quick-start buttons from four parallel string-array resources
 * (labels, icon names, action strings, login flags) and routes taps by each button's action
 * string. The constructor resolves resource ids first and then inflates one item per array entry
 * into the root view's linear layout, hiding the strip when the arrays cannot be read or disagree
 * in length. Taps are ignored until setConference supplies a conference; they then go through a
 * login check before being dispatched to the intent opener, reported as an event, or passed to an
 * external listener.
 */
package cn.ixlerix.android.hyt.quickstart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.config.DisplayUtils;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.intent.ConferenceIntentOpener;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

public class QuickStartBar implements View.OnClickListener {
	
	/**
	 * Reassigned in onClick when a class-name action is tapped, so later taps of every kind use
	 * that conference-bound opener.
	 */
	private ConferenceIntentOpener actionHandler;
    private View.OnClickListener externalClickListener;
	private ConferenceBean conference;
	private Context context;
	private ResourceIdLookup resourceLookup;
	private HorizontalScrollView scrollView;
	private LayoutInflater inflater;
	private View rootView;
	
	/**
	 * Array resource ids set by loadResourceIds before the items are built.
	 */
	public int nameArrayRes;
	public int iconArrayRes;
	public int actionArrayRes;
	
	private int itemLayoutId;
	private int itemTextId;
	private int applyTitleRes;
	private int purviewArrayRes;
	
	/**
	 * Parallel to the label array; an entry parsing to 1 means the item needs a session.
	 */
	private String[] purviews;
	
	public QuickStartBar(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
		
        actionHandler = new ConferenceIntentOpener(context);
		resourceLookup = ResourceProvider.getLookup(context);
		inflater = LayoutInflater.from(context);
		
		// Must run before buildQuickStartItems, which reads every id resolved here.
		loadResourceIds();
		
		buildQuickStartItems();
	}
	
	/**
	 * Looks a string resource up by its name through the shared lookup.
	 */
	private String resolveString(String name) {
		return context.getResources().getString(resourceLookup.getStringId(name));
	}

	private void loadResourceIds() {
		nameArrayRes = resourceLookup.getArrayId("quickStartName");
		iconArrayRes = resourceLookup.getArrayId("quickStartIcon");
		actionArrayRes = resourceLookup.getArrayId("quickStartAction");
		purviewArrayRes = resourceLookup.getArrayId("quickStartPurview");
		
		itemTextId = resourceLookup.getViewId("startTxt");
		applyTitleRes = resourceLookup.getStringId("title_apply");
		itemLayoutId = resourceLookup.getViewId("quickTextLayout");
	}
	
	private void buildQuickStartItems() {
		int id = resourceLookup.getViewId("quickStartLayout");
		scrollView = (HorizontalScrollView)rootView.findViewById(id);
		scrollView.setVisibility(View.VISIBLE);
		
		int parentId = resourceLookup.getViewId("quickLinear");
		LinearLayout rootLayout = (LinearLayout)rootView.findViewById(parentId);
		
		String[] texts = null;
		String[] icons = null;
		String[] actions = null;
		
		// A failure reading any array hides the strip, and no items are added.
		try {
			texts = context.getResources().getStringArray(nameArrayRes);
			icons = context.getResources().getStringArray(iconArrayRes);
			actions = context.getResources().getStringArray(actionArrayRes);
			purviews =  context.getResources().getStringArray(purviewArrayRes);
		} catch (Exception e) {
			scrollView.setVisibility(View.INVISIBLE);
			return;
		}
		
		// All four arrays must have the same non-zero length, since one index addresses all of
		// them per item.
		if (texts == null || icons == null || actions == null || texts.length <= 0
				|| texts.length != icons.length
				|| texts.length != actions.length
				|| texts.length != purviews.length) {
			scrollView.setVisibility(View.INVISIBLE);
			return;
		}
		
		int layoutId = resourceLookup.getLayoutId("main_quickstartbtn_item_view");
		
		int length = texts.length;
		// -2 is the wrap-content width; with four or fewer items each gets an equal share of the
		// screen, e.g. 1080 px over 3 items gives 360 px, while 5 or more wrap and scroll.
		int altLength = -2;
		if (length <= 4) {
			altLength = DisplayUtils.getScreenWidth(context) / length;
		}
		// One params object is shared by every item, so all items get the same size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(altLength, LinearLayout.LayoutParams.FILL_PARENT);
		for (int i = 0; i < length; i++) {
			View view = inflater.inflate(layoutId, null);
			
			LinearLayout innerLayout = (LinearLayout)view.findViewById(itemLayoutId);
			innerLayout.setLayoutParams(params);
			// item ids are offset by 100 so onClick can index the purview array
			innerLayout.setId(i + 100);
			innerLayout.setOnClickListener(this);
			// The tag carries the action string that onClick dispatches on.
			innerLayout.setTag(actions[i]);
			
			TextView quickText = (TextView)view.findViewById(itemTextId);
			quickText.setText(texts[i]);
			
			Drawable icon = context.getResources().getDrawable(
					resourceLookup.getDrawableId(icons[i]));
			// Bounds must be set because setCompoundDrawables draws with the drawable's current
			// bounds.
			icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			quickText.setCompoundDrawables(icon, null, null, null);
			
			View line = view.findViewById(resourceLookup.getViewId("quickLine"));
			line.setId(i + 1);
			// The last item's divider loses its background, so no line follows the final button.
			if (i + 1 >= length) {
				line.setBackgroundDrawable(null);
			}
			
			rootLayout.addView(view);
		}
	}
	
	public void setConference(ConferenceBean conference) {
		this.conference = conference;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens until setConference has been called.
		if(conference == null) {
			return;
		}
		
		int id = v.getId();
		// Undoes the 100 offset, e.g. a tap on id 102 reads purviews[2].
		int needSignin = StringUtils.toInt(purviews[id - 100]);
		if (needSignin == 1) {
			SessionData sd = SessionData.getInstance(context);
			// With no session id the login screen opens and the tap goes no further.
			if (TextUtils.isEmpty(sd.getSessionId())) {
				actionHandler.openLogin(1004);
				return;
			}
			// Once logged in the flag drops to 0, so openActivity below is not asked to require
			// sign-in again.
			needSignin = 0;
		}
		
		// Exact action strings come first; the broader contains test on the package name must stay
		// after the apply-view match, which it would also catch.
		String action = (String)v.getTag();
		if(action.equals("dalroro://app_map")) {
			actionHandler.navigate(conference.mapUrl, conference.id);
			
			ReportAgent.logEventWithNote(context, "f_mainview_map", "导航");
        } else if(action.equals("dalroro://app_share")) {
        	actionHandler.share(conference.title, conference.shareContent,
        			 conference.beginTime, conference.endTime, 
        			 conference.id);
        	
			ReportAgent.logEventWithNote(context, "f_mainview_share", "分享");
        } else if(action.equals("dalroro://app_speak")) {
        	actionHandler.openSpeak(conference.id, conference.weiboTopics);
        	
        	ReportAgent.logEventWithNote(context, "F_Confer_Chat", "发言");
        } else if(action.equals("dalroro://app_call")) {
        	actionHandler.dialContact(conference.id);
        	
            ReportAgent.logEventWithNote(context, "F_MainView_zixun", "咨询");
        } else if(action.equals("dalroro://app_email")) {
        	String emails = conference.email;
        	if(!TextUtils.isEmpty(emails)) {
        		// A comma-separated address list becomes one recipient per part.
        		String[] arr = (emails.indexOf(",") != -1 ? emails.split(",") : new String[]{emails});
            	actionHandler.sendEmail(arr);
        	} else {
        		// Without conference addresses the default_email string resource is used, and an
        		// error toast is shown if that is empty too.
        		emails = resolveString("default_email");
        		if(TextUtils.isEmpty(emails)) {
        			ToastUtils.show(context, resolveString("error_email_tips"));
        		} else {
        			actionHandler.sendEmail(new String[]{emails});
        		}
        	}
        	
        	ReportAgent.logEventWithNote(context, "f_mainview_Email","Email");
        } else if(action.equals("cn.ixlerix.android.hyt.view.ApplyWebView")) {
        	actionHandler.openApply(conference.id, 
        			context.getResources().getString(applyTitleRes));
        } else if(action.contains("cn.ixlerix.android.hyt")) {
        	String clazzName = action;
        	String title = "";
        	// The title passed to the opened activity is the tapped item's label, or empty if no
        	// text view is found.
        	View textView = v.findViewById(itemTextId);
        	if (textView instanceof TextView) {
        		title = ((TextView)textView).getText().toString();
        	}
        	actionHandler = new ConferenceIntentOpener(context, conference, null);
        	actionHandler.openActivity(title, clazzName, needSignin);
        } else {
            // Any other action goes to the external listener, if one is set.
            if(externalClickListener != null) {
                externalClickListener.onClick(v);
            }
        }
	}
}
