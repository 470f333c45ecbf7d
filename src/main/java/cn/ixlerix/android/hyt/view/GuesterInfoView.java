/*
 * Shows the detail page of one conference guest, read from the GuestBean in the launching Intent's
 * extras: avatar, name and position, contact lines, a favorite toggle, a flower counter and the
 * agenda items the guest speaks in. onCreate gets the resource lookup, resolves every view and
 * drawable id by name in initViewIds, styles the title in applyTheme and then fills the page in
 * bindGuestData; onNewIntent runs bindGuestData again with new extras. onClick dispatches on the
 * clicked view id: it updates favorites through FavoritesDao, raises the flower counters and
 * starts a GuesterInfoLoadTask, opens Weibo dialogs or the send page, or hands the website and
 * email to other apps. The flower counters and the favorite result live in fields, and the back
 * key writes them out through saveApplauseRecord and, when backCode is 1, to shared preferences.
 */
package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.bean.AgendaBean;
import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.bean.FavoriteBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.bean.SpeakerBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.ApplauseDao;
import cn.ixlerix.android.hyt.dao.FavoritesDao;
import cn.ixlerix.android.hyt.dao.ScheduleDao;
import cn.ixlerix.android.hyt.dao.SpeakerDao;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.imageloader.ImageLoader;
import com.dalroro.android.common.utils.ActivityHost;
import com.dalroro.android.common.utils.ActivityUtils;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.android.common.widget.RoundedImageView;
import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.report.ReportAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity is its own OnClickListener for the favorite button, the flower and question layouts
 * and the contact lines, so onClick tells them apart only by comparing view ids resolved in
 * initViewIds.
 */
public class GuesterInfoView extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this in onCreate; DAOs, toasts, the image loader and report events all use it.
	 */
	Context context;
	/**
	 * Obtained from ActivityUtils in onCreate and used as the owner of dialogs and as the source
	 * of the SendWeiboView intent.
	 */
	Activity rootActivity;
	/** 布局解析器*/
	private LayoutInflater layoutInflater;
	/**
	 * Holds the most recent dialog made by showDialogById; each call replaces it with a newly
	 * created dialog.
	 */
	Dialog dialog;
	/**
	 * Created in onCreate; bindGuestData creates it again only if it is still null.
	 */
	private ScheduleDao agendaDao;
	/**
	 * Created in onCreate; createAgendaItem creates it again only if it is still null.
	 */
	private SpeakerDao speakerDao;
	/**
	 * Set by bindGuestData from the "GuestBean" extra; onClick and saveApplauseRecord read its
	 * ids, names and contact fields.
	 */
	GuestBean guest;
	/**
	 * Created lazily the first time bindGuestData checks the favorite state.
	 */
	private FavoritesDao favoriteDao;
	// 嘉宾信息
	private LinearLayout infoLayout;
	// 收藏按钮
	private Button favoriteButton;
	// 鲜花
	private TextView flowerText;
	// 答疑
	private TextView questionText;
	// 鲜花布局
	private LinearLayout flowerLayout;
	// 答疑布局
	private LinearLayout questionLayout;
	// 微博话题
	private String weiboTopic;
	// 会议ID
	private long cid;
	// 嘉宾ID
	private long guestId;
	/**
	 * Text for the prompt, result, choice and bind dialogs; onClick sets it just before calling
	 * showDialogById, because createDialog reads it at creation time.
	 */
	String dialogMessage = "";
	final Object lock = new Object();
	GuesterInfoHandler listener = new GuesterInfoHandler(this,this);
	String extraText = "";
	// 绑定微博后关注或@的嘉宾微博名称
	String weiboName;
	// 控制绑定微博对话框
	boolean bindPending = false;
	// 本地鲜花记录
	int localFlowCount = 0;
	// 送花朵数
	int flowCount = 0;
	/**
	 * Assigned in onCreate before any id lookup; every view, layout, string, drawable and color id
	 * in this class comes from it by name.
	 */
	ResourceIdLookup resHelper = null;
	/**
	 * Read from the "backCode" extra, which gives 0 when the key is absent; only the value 1 makes
	 * the back key store collectResult.
	 */
	private int backCode = 0;
	/**
	 * Filled in initViewIds and written into the title view at the start of bindGuestData.
	 */
	String titleText = "";
	/**
	 * Default 0, replaced per agenda row in createAgendaItem when a "locale" integer resource
	 * exists.
	 */
	private int localeId = 0;
	/**
	 * Default pattern, replaced per agenda row when the "date_formate_month_day" string resource
	 * exists.
	 */
	private String dateFormat = "MM月dd日";
	/**
	 * Passed to the DLG_BIND_WEIBO dialog; onClick calls setResult with the Weibo type (1, 2 or 3)
	 * before that dialog is shown.
	 */
	ActivityHost bindResultListener = new WeiboBindDialogCallback(this);
	BindWeiboCallback bindCallback = new BindWeiboCallbackImpl(this);
	
	//收藏操作后的状态值
	private int collectResult = 0;
	
	/**
	 * Builds one agenda row from the row layout without attaching it, since inflate is given
	 * false, so the caller adds it; returns null for a null agenda.
	 */
	private View createAgendaItem(AgendaBean  agenda,LinearLayout root){
		View view = layoutInflater.inflate(scheduleItemLayoutId, root, false);
		// The row is inflated before this check, so a null agenda discards it and the caller skips
		// the null result.
		if(null == agenda) {
			view = null;
			//否则显示数据
		} else {
			// 显示议程名称
			TextView topicTxt = (TextView)view.findViewById(topicViewId);
			topicTxt.setText(agenda.name);

			// 时间地点
			TextView dateTimeTxt = (TextView)view.findViewById(dateTimeViewId);
			// 日期
			StringBuffer buffer = new StringBuffer("");
			
			Logger.i("", "议程日期："+agenda.date);
			// The lookup is treated as found only when the id is at least 1; otherwise localeId
			// keeps its earlier value, which starts at 0.
			int localeTypeId = resHelper.getIntegerId("locale");
			if (localeTypeId >= 1) {					
				localeId = context.getResources().getInteger(localeTypeId);	
			}
			
			int formateMonthDayTypeId = resHelper.getStringId("date_formate_month_day");
			if (formateMonthDayTypeId >= 1) {
				dateFormat = context.getResources().getString(formateMonthDayTypeId);
			}
			
			// agenda.date is passed together with the pattern "yyyy-MM-dd" and the display pattern
			// dateFormat; an empty result adds nothing to the buffer.
			String dateText = DateUtils.formatDate(agenda.date, dateFormat, "yyyy-MM-dd", localeId);
			buffer.append(TextUtils.isEmpty(dateText) ? "" : dateText);
			
			//星期
			buffer.append("(");
			// The parentheses are appended even when the weekday is empty, giving "()" in that
			// case.
			String day = DateUtils.getWeekday(agenda.date);
			buffer.append(TextUtils.isEmpty(day) ? "" : day);
			buffer.append(")");
			
			//时间
			String time = agenda.beginTime;
			// beginTime must contain ':' with a number before it; the hour is the text before the
			// first ':'. Example: "14:30" gives hour 14, which is over 12, so the afternoon string
			// is put before "14:30"; "12:00" gives 12, which is not over 12, so it gets the
			// morning string.
			if (!TextUtils.isEmpty(time)) {
				String tHour = time.substring(0, time.indexOf(':'));
				int hour = Integer.parseInt(tHour);
				if (hour > 12) {
					buffer.append(getResources().getString(resHelper.getStringId("afternoon")) + time);
				} else {
					buffer.append(getResources().getString(resHelper.getStringId("morning")) + time);
				}
			}
			// The separator and endTime are appended even when beginTime is empty, so the line can
			// start with the date and "--".
			buffer.append("--").append(agenda.endTime);
			String dateTime = buffer.toString();
			dateTimeTxt.setText(dateTime);

			// 嘉宾
			TextView guesterTxt = (TextView)view.findViewById(guesterViewId);
			// 获取议程关联的演讲人信息
			if(null == speakerDao) {
				speakerDao = new SpeakerDao(this);
			}
			// Speaker names are joined with commas and the trailing comma is cut. Example:
			// speakers A and B give "A,B," and then "A,B"; no speakers give "", and the guest line
			// is hidden.
			List<SpeakerBean> speaker = speakerDao.getSpeakersByAgendaId(agenda.id);
			StringBuffer sb = new StringBuffer("");
			for (SpeakerBean sp : speaker) {
				sb.append(sp.name + ","); 
			}
			String sps = sb.toString();
			if (sps.indexOf(',') != -1) {
				sps = sps.substring(0, sps.length() - 1);
			}
			if (!TextUtils.isEmpty(sps)) {
				guesterTxt.setVisibility(View.VISIBLE);
				guesterTxt.setText(getResources().getString(resHelper.getStringId("guest")) + sps);
			} else {
				guesterTxt.setVisibility(View.GONE);
			}
			RelativeLayout scheduleLayout = (RelativeLayout) view.findViewById(guesterInfoScheduleLayoutId);
			// Tapping the row's inner layout opens this agenda through ScheduleOpenListener.
			scheduleLayout.setOnClickListener(new ScheduleOpenListener(this, agenda));
		}
		return view;
	}
	
	/**
	 * 根据用户类型获取嘉宾微博名称
	 * @param guest			嘉宾信息
	 * @param type			用户类型
	 * @return				嘉宾微博名称
	 */
	String getWeiboDisplayName(GuestBean guest, int type) {
		// Falls back to guest.name when the guest has no Weibo name for the given type; a null
		// guest gives an empty string.
		String weiboName = "";
		if (guest != null) {
			weiboName = guest.getWeiBoName(type);
			if (TextUtils.isEmpty(weiboName)) {
				weiboName = guest.name;
			}
		}
		return weiboName;
	}
	/**
	 * 绑定嘉宾信息
	 * @param extra
	 */
	private void bindGuestData(Bundle extra) {
		// 页面顶部标题
		((TextView)findViewById(titleViewId)).setText(titleText);
		
		// Without extras only a toast is shown; the back button is not set up and the page keeps
		// whatever it showed before.
		if(null == extra) {
			//获取传递参数失败
			ToastUtils.showBottomText(context, this.getResources().getString(resHelper.getStringId("parseError")));
		} else {
			//返回锁定
			this.initBackButton();
			//获取嘉宾数据
			guest = (GuestBean)extra.getSerializable("GuestBean");
			// Read before the guest check, so it is set even when the page closes for lack of
			// guest data.
			backCode = extra.getInt("backCode");
			// A missing guest shows a toast and finishes the activity; nothing below runs.
			if(null == guest) {
				//嘉宾数据为空
				this.showToast(this.getResources().getString(resHelper.getStringId("noDataTwo")));
				this.finish();
			} else {
				// cid and guestId are kept in fields for the favorite lookups, flower records and
				// report events that come after binding.
				cid = guest.cid;
				//记录当前浏览嘉宾的ID
				guestId = guest.id;
				//显示页面数据
				infoLayout = (LinearLayout)findViewById(guestLayoutId);
				
				//嘉宾信息高亮显示
				RelativeLayout relativeLayoutBg = (RelativeLayout)findViewById(relativeLayoutId);
				View xuLine = findViewById(xuLineViewId);
				// The code treats -1 as a missing resource; in that case the default background
				// stays and the dashed line keeps its layout visibility.
				if (highlightBackgroundId != -1) {
					relativeLayoutBg.setBackgroundResource(highlightBackgroundId);
					xuLine.setVisibility(View.VISIBLE);
				}
				
				// 头像
				RoundedImageView avatorView = (RoundedImageView) findViewById(avatarViewId);
				this.loadAvatar(guest.avator, avatorView);
				// 姓名
				TextView nameText = (TextView)findViewById(nameViewId);
				if (!TextUtils.isEmpty(guest.name)) {
					nameText.setText(guest.name);
				}
				// 公司
				{
					// Company and position are joined with one space; a position alone gives a
					// leading space, as in " Director".
					String text = "";
					if(!TextUtils.isEmpty(guest.company)) {
						text = guest.company;
					}
					if(!TextUtils.isEmpty(guest.postion)) {						
						text = text + " " + guest.postion;						
					}
					TextView tv = (TextView)findViewById(positionViewId);
					tv.setText(text);
				}
				favoriteButton = (Button)findViewById(favoriteViewId);
				favoriteButton.setOnClickListener(this);
				//判断是否被收藏
				if(null == favoriteDao) {
					favoriteDao = new FavoritesDao(this);
				}
				// 收藏类型2为嘉宾
				FavoriteBean favorite = favoriteDao.getFavorite(cid, guest.id, 2);
				// No record means not favorited; a found record's id is kept in favoriteId so
				// removeFavorite can delete it by id.
				if(null == favorite) {
					//未收藏
					favoriteButton.setBackgroundResource(favoriteUnselectedIcon);
					favoriteState = COLLECT_FLAG_UNSELECT;
				} else {
					//已收藏
					favoriteButton.setBackgroundResource(favoriteSelectedIcon);
					//资源ID
					favoriteId = favorite.id;
					//设置已收藏
					favoriteState = COLLECT_FLAG_SELECTED;
				}
				// 鲜花布局
				flowerLayout = (LinearLayout)findViewById(flowerLayoutId);
				flowerLayout.setOnClickListener(this);
				// 鲜花
				flowerText = (TextView)findViewById(flowerTextId);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to the minimum size first; without them the icon would not show.
				Drawable flowerIcon1 = getResources().getDrawable(flowerIcon);
				flowerIcon1.setBounds(0, 0, flowerIcon1.getMinimumWidth(), flowerIcon1.getMinimumHeight());
				flowerText.setCompoundDrawables(flowerIcon1, null, null, null);
				
				// 获取本地鲜花数据
				ApplauseDao applauseDao = new ApplauseDao(context);
				// Both counters are seeded from the stored record for this conference, guest and
				// type 2; no record resets both to 0, so values from an earlier guest do not carry
				// over on rebinding.
				ApplauseBean applauseBean = applauseDao.queryApplause(guest.cid, guest.id, 2);
				if (null != applauseBean) {					
					flowCount = applauseBean.flow;
					localFlowCount = applauseBean.local_flow;
				} else {
					flowCount = 0;
					localFlowCount = 0;
				}
				// The stored count is shown at once; the flower task started next gets the
				// argument 2000, while a click starts it with 1000.
				refreshFlowerText();
				// 同步鲜花数据
				createFlowerTask().execute(2000);
				// 答疑布局
				questionLayout = (LinearLayout)findViewById(questionLayoutId);
				questionLayout.setOnClickListener(this);
				// 答疑
				questionText = (TextView)findViewById(questionTextId);
				Drawable questionIcon1 = getResources().getDrawable(questionIcon);
				questionIcon1.setBounds(0, 0, questionIcon1.getMinimumWidth(), questionIcon1.getMinimumHeight());
				questionText.setCompoundDrawables(questionIcon1, null, null, null);
				LinearLayout baseLayout = (LinearLayout)findViewById(resHelper.getViewId("baseLayout"));
				// 绑定微博
				TextView weiboText = (TextView)findViewById(weiboIdViewId);
				weiboText.setOnClickListener(this);
				// 最后显示的联系方式序号，-1表示没有可显示的联系方式
				int lastContact;
				// A local that shadows the weiboName field; the field is left unchanged here.
				String weiboName;
				// 新浪微博
				if(TextUtils.isEmpty(guest.sinaNickName)) {
					weiboText.setVisibility(View.GONE);
					// lastContact is set to -1 only here; each later branch that shows a line
					// overwrites it with 2 to 5, and only the -1 test below uses it, so the
					// contact block is hidden only when no contact line shows.
					lastContact = -1;
				} else {
					weiboText.setVisibility(View.VISIBLE);
					weiboName = "@" + guest.sinaNickName;

					String sinaWeiboName = getResources().getString(resHelper.getStringId("attention"));
					// Gives "@nickname " followed by the attention string, with the attention part
					// colored by buildHighlightText.
					weiboText.setText(buildHighlightText(weiboName, sinaWeiboName));
					lastContact = 1;
				}
				// 腾讯微博
				TextView qqWeiboText = (TextView)findViewById(qqWeiboIdViewId);
				qqWeiboText.setOnClickListener(this);
				// The separator before the QQ line is hidden first and shown only when both the
				// Sina and QQ lines are visible.
				findViewById(resHelper.getViewId("line1")).setVisibility(View.GONE);
				if(TextUtils.isEmpty(guest.qqNickName)) {
					qqWeiboText.setVisibility(View.GONE);
				} else {
					qqWeiboText.setVisibility(View.VISIBLE);
					if(weiboText.getVisibility() == View.VISIBLE) {
						findViewById(resHelper.getViewId("line1")).setVisibility(View.VISIBLE);
					}
					weiboName = "@" + guest.qqNickName;
					String qqWeiboName = getResources().getString(resHelper.getStringId("attention"));
					qqWeiboText.setText(buildHighlightText(weiboName, qqWeiboName));
					lastContact = 2;
				}
				// 网易微博
				TextView wyWeiboText = (TextView)findViewById(wyWeiboIdViewId);
				wyWeiboText.setOnClickListener(this);
				// The separator before the NetEase line is reset to hidden on each binding and
				// shown again only when the NetEase nickname exists.
				findViewById(resHelper.getViewId("line2")).setVisibility(View.GONE);
				if(TextUtils.isEmpty(guest.wyNickName)) {
					wyWeiboText.setVisibility(View.GONE);
				} else {
					wyWeiboText.setVisibility(View.VISIBLE);
					if(wyWeiboText.getVisibility() == View.VISIBLE) {
						findViewById(resHelper.getViewId("line2")).setVisibility(View.VISIBLE);
					}
					weiboName = "@" + guest.wyNickName;
					String wyWeiboName = getResources().getString(resHelper.getStringId("attention"));
					wyWeiboText.setText(buildHighlightText(weiboName, wyWeiboName));
					lastContact = 3;
				}
				// 网址
				TextView websiteText = (TextView)findViewById(websiteViewId);
				// The website separator is shown only when both the website and the QQ line are
				// visible.
				findViewById(resHelper.getViewId("line3")).setVisibility(View.GONE);
				if(TextUtils.isEmpty(guest.website)) {
					websiteText.setVisibility(View.GONE);
				} else {
					websiteText.setVisibility(View.VISIBLE);
					// The website line gets its click listener only when a website exists, so an
					// empty value can never be opened.
					websiteText.setOnClickListener(this);
					if(qqWeiboText.getVisibility() == View.VISIBLE) {
						findViewById(resHelper.getViewId("line3")).setVisibility(View.VISIBLE);
					}
					websiteText.setText(guest.website);
					lastContact = 4;
				}
				// 邮箱
				TextView emailText = (TextView)findViewById(emailViewId);
				// The email separator is shown only when both the email and website lines are
				// visible.
				findViewById(resHelper.getViewId("line4")).setVisibility(View.GONE);
				if(TextUtils.isEmpty(guest.email)) {
					emailText.setVisibility(View.GONE);
				} else {
					emailText.setVisibility(View.VISIBLE);
					emailText.setOnClickListener(this);
					if(websiteText.getVisibility() == View.VISIBLE) {
						findViewById(resHelper.getViewId("line4")).setVisibility(View.VISIBLE);
					}
					emailText.setText(guest.email);
					lastContact = 5;
				}
				// Example: a guest with only an email ends with lastContact 5, so the block stays
				// visible; a guest with no contact fields keeps -1 and the block is hidden.
				if (lastContact == -1) {
					baseLayout.setVisibility(View.GONE);
				} else {					
					baseLayout.setVisibility(View.VISIBLE);
				}

				// 介绍
				TextView introText = (TextView)findViewById(introViewId);
				// An empty note hides the intro; otherwise carriage returns are removed so text
				// with "\r\n" breaks shows single line breaks.
				if(TextUtils.isEmpty(guest.note)) {
					introText.setVisibility(View.GONE);
				} else {
					introText.setVisibility(View.VISIBLE);
					//过滤特殊字符\r
					introText.setText(guest.note.replaceAll("\r", ""));
				}
				// 该嘉宾所参加的所有议程
				LinearLayout scheduleLayout = (LinearLayout)findViewById(scheduleLayoutId);
				// Clears rows from an earlier binding, since onNewIntent calls bindGuestData
				// again; without this the previous guest's agenda rows would stay.
				scheduleLayout.removeAllViews();
				if(null == agendaDao) {
					agendaDao = new ScheduleDao(this);
				}
				Logger.i("GuesterInfo", "获取关联的议程："+guest);
				// A null or empty result adds no rows, and null entries in the list are skipped.
				List<AgendaBean> list = agendaDao.getSchedulesBySpeakerGroup(guest.cid,guest.id);
				if(null != list && list.size() >= 1){
					for (AgendaBean agenda : list) {
						if(null != agenda){
							//读取数据成功
							final View view = createAgendaItem(agenda, scheduleLayout);
							if(null != view){
								scheduleLayout.addView(view);							
							}
						}
					}
				}	
			}
		}
	}
	/**
	 * A null or empty URL shows the default photo at once; otherwise the view is tagged with the
	 * URL and the loader is asked for the drawable.
	 */
	private void loadAvatar(String imageUrl, ImageView imageView) {
		if (imageUrl != null && !imageUrl.equals("")) {
			Logger.i("", "imageUrl=" + imageUrl);
			ImageLoader loader = ImageLoader.getInstance(context);
			// The loader's cache and root directories are set from Constants on every call, before
			// any load.
			loader.setDirs(Constants.imageCacheDir,Constants.hytRootDir,Constants.confDataDir);
			imageView.setTag(imageUrl);
			// A drawable returned right away is shown; otherwise the default photo is set and
			// GuesterImageCallback, which holds this view, is passed to the loader.
			Drawable drawable = loader.loadDrawable(context, imageUrl,
					new GuesterImageCallback(this, imageView));
			if (drawable != null) {
				imageView.setImageDrawable(drawable);
			} else {
				imageView.setImageDrawable(getResources().getDrawable(resHelper.getDrawableId("photo_default")));
			}
		} else {
			imageView.setImageDrawable(getResources().getDrawable(resHelper.getDrawableId("photo_default")));
		}
	}
	
	/**
	 * Maps a dialog id to a DialogFactory dialog; the prompt, result and choice dialogs share one
	 * WeiboBindTaskCallback, and ids not listed return null.
	 */
	protected Dialog createDialog(int id) {
		Dialog dialog = null;
		WeiboBindTaskCallback callback = new WeiboBindTaskCallback(this);
		switch (id) {
		case DLG_LOADING_PROGRESS:
			dialog = DialogFactory.createDialog(rootActivity, id, Constants.loadingMessage, null);
			break;
		case DLG_WEIBO_BIND_PROMPT:{
			dialog = DialogFactory.createDialog(rootActivity, id, dialogMessage, callback);
			break;
		}
		case DLG_WEIBO_BIND_RESULT:{
			dialog = DialogFactory.createDialog(rootActivity, id, dialogMessage, callback);
			break;
		}
		case DLG_CHOOSE_WEIBO: {
			dialog = DialogFactory.createDialog(rootActivity, id, dialogMessage, callback);
			break;
		}
		case DLG_BIND_WEIBO: {
			// Built as a bind-prompt dialog but wired to bindResultListener instead of the task
			// callback.
			dialog = DialogFactory.createDialog(rootActivity, DLG_WEIBO_BIND_PROMPT, dialogMessage, this.bindResultListener);
			break;
		}
		default:
			break;
		}
		
		return dialog;
	}
	
	/**
	 * Each call creates a new dialog through createDialog and stores it in the field before
	 * showing it.
	 */
	void showDialogById(int id) {
		dialog = createDialog(id);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/** 
	 * 打开发送微博页面
	 */
	final void sendWeibo(int type, String weiboName) {
		// Opens SendWeiboView with the Weibo type; the topic and the guest's Weibo name are added
		// only when they are non-null.
		Intent intent = new Intent();
		intent.setClass(rootActivity, SendWeiboView.class);
		intent.putExtra("weibo_type", type);
		if (weiboTopic != null) {
			intent.putExtra("weibo_topic", weiboTopic);
		}
		if (weiboName != null) {
			intent.putExtra("guest_weibo_name", weiboName);
		}
		startActivity(intent);
	}
	

	/**
	 * Each theme resource is optional: a -1 id leaves the layout's own background or color in
	 * place.
	 */
	private void applyTheme() {
		int bgTop = resHelper.getDrawableId("bg_top");
		int fontColorTop =  resHelper.getColorId("top_font_color");
		

		TextView top = (TextView) findViewById(titleViewId);
		if(bgTop != -1) {
			top.setBackgroundResource(bgTop);
		}
		if(fontColorTop != -1) {
			int fontColor = getResources().getColor(fontColorTop);
			top.setTextColor(fontColor);
		}
		
		int ycxqBgResId = resHelper.getDrawableId("bg_ycxq");
		LinearLayout ll = (LinearLayout) findViewById(resHelper.getViewId("guesterInfoMainLayout"));
		if (ycxqBgResId != -1) {				
			ll.setBackgroundResource(ycxqBgResId);	
		}
	}
	
	private void initBackButton(){
		Button backBtn = (Button)findViewById(resHelper.getViewId("backBtn"));
		// The integer resource is used directly as the visibility value, so it must hold
		// View.VISIBLE (0), INVISIBLE (4) or GONE (8).
		int back_btn_visible = getResources().getInteger(resHelper.getIntegerId("hidden_backBtn"));
		backBtn.setVisibility(back_btn_visible);
		// Tapping back closes the page through GuesterInfoCloseListener.
		backBtn.setOnClickListener(new GuesterInfoCloseListener(this));
	}

	// 收藏记录ID和收藏状态
	private int favoriteId, favoriteState;
	private static final int COLLECT_FLAG_UNSELECT = 1, COLLECT_FLAG_SELECTED = 2;
	/**
	 * DLG_BIND_WEIBO is only a key inside createDialog; the dialog it builds is made with the
	 * DLG_WEIBO_BIND_PROMPT id.
	 */
	private static final int DLG_LOADING_PROGRESS = 1, DLG_WEIBO_BIND_PROMPT = 2, DLG_WEIBO_BIND_RESULT = 3, 
	DLG_CHOOSE_WEIBO = 11, DLG_BIND_WEIBO = 13;

	/**
	 * Saves a type-2 favorite for the current conference and guest with the current time; on
	 * failure only a toast appears and the state stays unselected.
	 */
	private void addFavorite() {
		//收藏状态
		FavoritesDao favoritesDao = new FavoritesDao(this);
		//收藏的数据
		FavoriteBean favoriteBean = new FavoriteBean();
		//设置会议ID
		favoriteBean.cid = cid;
		//设置收藏对象ID
		favoriteBean.sourceid = guest.id;
		//设置收藏类型为嘉宾
		favoriteBean.type = 2;
		//设置收藏时间
		favoriteBean.dateTime = DateUtils.formatDateTime(System.currentTimeMillis());
		if(!favoritesDao.addFavorite(favoriteBean)) {
			//收藏失败
			ToastUtils.showBottomText(context, this.getResources().getString(resHelper.getStringId("collectFail")));
		} else {
			//设置收藏成功
			collectResult = COLLECT_FLAG_SELECTED;
			
			//收藏成功,显示收藏成功
			ToastUtils.showBottomText(context, this.getResources().getString(resHelper.getStringId("collectSuccess")));
			favoriteButton.setBackgroundResource(favoriteSelectedIcon);
			// The bean built here carries no id, so the record is read back to get the id that
			// removeFavorite needs later.
			FavoriteBean favorite = favoritesDao.getFavorite(favoriteBean.cid,favoriteBean.sourceid,favoriteBean.type);
			favoriteId = favorite.id;
			favoriteState = COLLECT_FLAG_SELECTED;
		}
	}
	/**
	 * Deletes by the favoriteId stored in bindGuestData or addFavorite; on failure the button and
	 * state stay selected.
	 */
	private void removeFavorite() {
		FavoritesDao favoritesDao = new FavoritesDao(this);
		if(!favoritesDao.deleteFavoriteById(favoriteId)) {
			//取消收藏失败
			ToastUtils.showBottomToast(context, this.getResources().getString(resHelper.getStringId("cancleFail")));
		} else {
			//取消收藏成功
			collectResult = COLLECT_FLAG_UNSELECT;

			//提示用户删除成功
			ToastUtils.showBottomToast(context, this.getResources().getString(resHelper.getStringId("cancleSuccess")));
			favoriteButton.setBackgroundResource(favoriteUnselectedIcon);
			favoriteState = COLLECT_FLAG_UNSELECT;
		}
	}
	
	/**
	 * The id fields below are 0 until initViewIds fills them from the lookup.
	 */
	private int titleViewId;
	private int guestLayoutId ;
	private int scheduleLayoutId ;
	private int avatarViewId ;
	private int nameViewId ;
	private int companyViewId ;
	private int positionViewId ;
	private int favoriteViewId;
	private int favoriteUnselectedIcon;
	private int favoriteSelectedIcon;
	private int flowerLayoutId;
	private int questionLayoutId ;
	private int flowerTextId ;
	private int questionTextId ;
	private int weiboIdViewId;
	private int qqWeiboIdViewId;
	private int wyWeiboIdViewId;
	private int websiteViewId ;
	private int emailViewId ;
	private int introViewId ;
	private int scheduleItemLayoutId ;
	private int topicViewId ;
	private int dateTimeViewId ;
	private int guesterViewId ;
	private int guesterInfoScheduleLayoutId;
	private int relativeLayoutId ;
	private int xuLineViewId ;
	private int flowerIcon ;
	private int questionIcon ;
	private int highlightBackgroundId ;
	
	/**
	 * 初始化视图ID数据
	 */
	private void initViewIds() {
		titleViewId = resHelper.getViewId("top_title_Text");
		guestLayoutId = resHelper.getViewId("guesterInfoLayout");
		scheduleLayoutId = resHelper.getViewId("scheduleInfoLayout");
		avatarViewId = resHelper.getViewId("avatorImg");
		nameViewId = resHelper.getViewId("nameTxt");
		companyViewId = resHelper.getViewId("compTxt");
		positionViewId = resHelper.getViewId("positionTxt");
		favoriteViewId = resHelper.getViewId("favoriteImg");
		favoriteUnselectedIcon = resHelper.getDrawableId("icon_ycxq_coll_unselected");
		favoriteSelectedIcon = resHelper.getDrawableId("icon_ycxq_coll_selected");
		flowerTextId = resHelper.getViewId("flowerTxt");
		questionTextId = resHelper.getViewId("questionTxt");
		flowerLayoutId = resHelper.getViewId("flowerLayout");
		questionLayoutId = resHelper.getViewId("questionLayout");
		weiboIdViewId = resHelper.getViewId("weiboIDTxt");
		qqWeiboIdViewId = resHelper.getViewId("qqweiboIDTxt");
		wyWeiboIdViewId = resHelper.getViewId("wyweiboIDTxt");
		websiteViewId = resHelper.getViewId("websiteCont");
		emailViewId = resHelper.getViewId("emailCont");
		introViewId = resHelper.getViewId("introCont");
		scheduleItemLayoutId = resHelper.getLayoutId("guest_info_schedule_item");
		topicViewId = resHelper.getViewId("topicTxt");
		dateTimeViewId = resHelper.getViewId("dateTimeTxt");
		guesterViewId = resHelper.getViewId("guesterTxt");
		guesterInfoScheduleLayoutId = resHelper.getViewId("guesterInfoScheduleLayout");
		relativeLayoutId = resHelper.getViewId("relativeLayout1");
		xuLineViewId = resHelper.getViewId("xuLine");
		flowerIcon = resHelper.getDrawableId("icon_flower");
		questionIcon = resHelper.getDrawableId("icon_ques");
		highlightBackgroundId = resHelper.getDrawableId("bg_yclb_js");
		int titleTypeId = resHelper.getStringId("title_guest_l1");
		if (titleTypeId == -1) {
			titleText = getResources().getString(resHelper.getStringId("title_guest_l1"));
		} else {			
			titleText = getResources().getString(titleTypeId);
		}
	}
	
	SpannableStringBuilder buildHighlightText(String text, String weiboName) {
		String totalText = text + " "+weiboName;
		SpannableStringBuilder weiboBuilder = new SpannableStringBuilder(totalText);
		if (!TextUtils.isEmpty(weiboName)) {				
			int start = text.length() + 1;
			int end = totalText.length();
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f88701"));
			weiboBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return weiboBuilder;
	}

	/**
	 * Runs AddWeiboFriendRunnable for this guest and type on a new plain thread, off the UI
	 * thread; onClick shows the loading dialog just before.
	 */
	void startBindThread(int type, GuestBean guest) {
		new Thread(new AddWeiboFriendRunnable(this,guest,type)).start();
	}

	void refreshFlowerText() {
		String flowerSuffix = getResources().getString(resHelper.getStringId("sendFlowers")).replace("@N",""+flowCount);
		flowerText.setText(flowerSuffix);
	}
	
	/**
	 * Returns a new task on every call, because an AsyncTask can be executed only once.
	 */
	public AsyncTask<Integer, Integer, Object> createFlowerTask() {
		return new GuesterInfoLoadTask(this);
	}
	
	@Override
	public void onClick(View v) {
		// code records the action for the report: 1 for add, -1 for remove, and 0 when the state
		// was neither.
		int code = 0;
		int id = v.getId();
		if (id == favoriteViewId) {//收藏
			if(favoriteState == COLLECT_FLAG_UNSELECT) {
				//未收藏
				addFavorite();
				code = 1;
			} else if( favoriteState == COLLECT_FLAG_SELECTED) {
				//已收藏
				removeFavorite();
				code = -1;
			}
			//记录切换码
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			param.put("logNote", "opt="+code);
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_attent", param);
		} else if (id == flowerLayoutId) {//鲜花
			// The cap applies to the stored local count for this guest, which is saved on back and
			// read back on the next visit. Example: a stored 4 allows one more flower; after that
			// the limit toast shows.
			if (localFlowCount >= 5) {
				showToast(getResources().getString(resHelper.getStringId("sendFlowerMax")));
			} else {
				++localFlowCount;
				++flowCount;
				// 刷新显示
				refreshFlowerText();
				// 打开线程进行鲜花网络同步
				createFlowerTask().execute(1000);
				
				//记录送花交互
				HashMap<String,String> param = new HashMap<String, String>();
				param.put("logDataId", "" + guestId);
				param.put("logType", "3");
				ReportAgent.logEventRecord(context, "F_GuesterInfoView_flower", param);
			} 
		} else if(questionLayoutId == id) {//答疑
			SessionData session = SessionData.getInstance(context);
			int weiboType = session.getDefaultWeiboType();
			WeiboOfficDao weiboOfficDao = new WeiboOfficDao(context);
			List<WeiboOfficBean> list = weiboOfficDao.getWeibosByConId(cid);
			// With no default Weibo type, the conference's official accounts fill a name-to-type
			// map in list order; a repeated name keeps its last type. The map goes to
			// DialogFactory before the choice dialog is shown.
			if(weiboType <= 0) {
				//未绑定默认微博
				dialogMessage = getResources().getString(resHelper.getStringId("choose_bind"));
				//显示选择框
				LinkedHashMap<String, Integer> weiboMap = new LinkedHashMap<String, Integer>();
				if(null != list) {
					//设置选择框数据
					for (WeiboOfficBean w : list) {
						int weiboType1 = w.type;
						String weiboName = WeiboOfficBean.getWeiboName(weiboType1);
						Logger.d("GuesterInfoView", "weiboName="+ weiboName);
						weiboMap.put(weiboName, weiboType1);
					}
				}
				DialogFactory.showChoiceDialog(weiboMap);
				showDialogById(DLG_CHOOSE_WEIBO);
			} else {
				// With a default type, the send page opens with the guest's name for that type, or
				// with guest.name if there is none.
				String weiboName = guest.getWeiBoName(weiboType);
				sendWeibo(weiboType, TextUtils.isEmpty(weiboName) ? guest.name: weiboName);
			}
			
			//记录用户交互
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_quest", param);
		} else if (id == weiboIdViewId) {//绑定微博
			SessionData session = SessionData.getInstance(context);
			// Type 1 belongs to this line: if it is the default, the friend-add thread runs behind
			// a loading dialog; otherwise the type is handed to bindResultListener and the bind
			// dialog is shown.
			if (session.isDefaultWeiboType(1)) {
				showDialogById(DLG_LOADING_PROGRESS);
				startBindThread(1, guest);
			} else {
				dialogMessage = getResources().getString(resHelper.getStringId("weibo_bind_dialogTxt"));
				bindPending = true;
				bindResultListener.setResult(1);
				showDialogById(DLG_BIND_WEIBO);
			}
			
			//记录用户交互
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_band_sina",param);
		} else if (id == qqWeiboIdViewId) {//绑定qq微博
			SessionData session = SessionData.getInstance(context);
			// Same flow as the line above, with type 2.
			if (session.isDefaultWeiboType(2)) {
				showDialogById(DLG_LOADING_PROGRESS);
				startBindThread(2, guest);
			} else {
				dialogMessage = getResources().getString(resHelper.getStringId("weibo_bind_dialogTxt"));
				bindPending = true;
				bindResultListener.setResult(2);
				showDialogById(DLG_BIND_WEIBO);
			}

			//记录用户交互
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_band_tencent", param);
		} else if (id == wyWeiboIdViewId) {//绑定网易微博
			SessionData session = SessionData.getInstance(context);
			// Same flow, with type 3.
			if (session.isDefaultWeiboType(3)) {
				showDialogById(DLG_LOADING_PROGRESS);
				startBindThread(3, guest);
			} else {
				dialogMessage = getResources().getString(resHelper.getStringId("weibo_bind_dialogTxt"));
				bindPending = true;
				bindResultListener.setResult(3);
				showDialogById(DLG_BIND_WEIBO);
			}
			//记录用户交互
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_band_Netease", param);
		} else if (id == websiteViewId) {//网址
			//记录网址数据
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			param.put("logNote", guest.website);
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_band_website", param);
			
			//获取网址
			Uri url = Uri.parse(guest.website);
			//启动浏览器
			Intent i = new Intent(Intent.ACTION_VIEW, url);
			startActivity(i);
		} else if (id == emailViewId) {//邮箱
			//记录邮箱数据
			HashMap<String,String> param = new HashMap<String, String>();
			param.put("logDataId", "" + guestId);
			param.put("logType", "3");
			param.put("logNote", guest.email);
			ReportAgent.logEventRecord(context, "F_GuesterInfoView_band_email", param);
			// Builds a mailto: URI from the stored email and sends it with ACTION_SENDTO.
			String url = "mailto:" + guest.email;
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_SENDTO,uri);
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which is called two lines
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		rootActivity = ActivityUtils.getActivity(this);
		// The lookup is needed before the content layout id can be resolved, so this precedes
		// setContentView.
		resHelper = ResourceProvider.getLookup(this);
		int ycxqId = resHelper.getLayoutId("guest_info_view");
		setContentView(ycxqId);
		agendaDao = new ScheduleDao(this);
		speakerDao = new SpeakerDao(this);
		//布局解析器
		layoutInflater = LayoutInflater.from(this);
		
		//获取Intent传递的参数列表
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		//初始化Id
		this.initViewIds();
		//初始化主题
		applyTheme();
		
		//绑定嘉宾数据
		bindGuestData(bundle);
		// The view event is logged even when binding failed; guestId is then 0 or keeps the
		// previous guest's id.
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("logDataId", "" + guestId);
		param.put("logType", "3");
		ReportAgent.logEventRecord(context, "v_jbxq", param);
	}
	
	/**
	 * Loaded lazily on the first back press that needs it, from the private "hyt" file.
	 */
	SharedPreferences preferences;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// On back the flower counters are saved first, then the favorite result when backCode is
		// 1; in both branches the key then goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			//保存未同步的送花数据
			saveApplauseRecord();
			//保存收藏状态
			if(backCode == 1) {
				if(null == preferences) {
					preferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);	
				}
				final SharedPreferences.Editor editor = preferences.edit();
				// Writes 0 if the favorite was not toggled on this page, and 1 or 2 after a
				// successful remove or add.
				editor.putInt("collectStatus", collectResult);
				editor.commit();
			}
			return super.onKeyDown(keyCode, event);
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.i("", "************On New Intent************");
		Bundle extras = intent.getExtras();
		// Rebinds the whole page from the new extras, which reloads the favorite state, the
		// counters and the agenda rows.
		bindGuestData(extras);
		super.onNewIntent(intent);
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("logDataId", "" + guestId);
		param.put("logType", "3");
		ReportAgent.logEventRecord(context, "v_jbxq", param);
	}


	/**
	 * 保存送花数据
	 */
	void saveApplauseRecord(){
		// Writes both flower counters for this conference, guest and type 2 through
		// ApplauseDao.update, the same key that bindGuestData reads.
		ApplauseBean bean = new ApplauseBean();
		bean.cid = guest.cid;
		bean.id = guest.id;
		bean.type = 2;
		bean.flow = flowCount;
		bean.local_flow = localFlowCount;
		ApplauseDao applauseDao = new ApplauseDao(context);
		Logger.i("GuesterInfoView",bean.toString());
		applauseDao.update(bean);
	}
}
