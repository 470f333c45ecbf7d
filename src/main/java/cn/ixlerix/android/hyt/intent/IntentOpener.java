/*
 * Collects helpers that start app screens or system actions (dial, email, map, share) from one
 * Context. Most screens are reached either by class or by an implicit intent whose data URI comes
 * from the data_scheme and data_host string resources. Several helpers log a ReportAgent event
 * after starting. Choice and tip dialogs share the single dialog field. Their ActivityHost
 * callbacks dismiss it and write outcomes into result after the calling method has already
 * returned.
 */
package cn.ixlerix.android.hyt.intent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.bean.AddressBean;
import cn.ixlerix.android.hyt.bean.ContactInforBean;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.bean.GuestBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.AddressDao;
import cn.ixlerix.android.hyt.dao.ContactInforDao;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.ApplyCertificate;
import cn.ixlerix.android.hyt.view.ApplyWebView;
import cn.ixlerix.android.hyt.view.ConfeWebView;
import cn.ixlerix.android.hyt.view.FeedBackView;
import cn.ixlerix.android.hyt.view.SendWeiboView;
import cn.ixlerix.android.hyt.view.SettingView;
import cn.ixlerix.android.hyt.view.UserRegisterPerfect;
import cn.ixlerix.android.hyt.view.WeiboMainWallAct;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.SystemIntentUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.util.LinkedHashMap;
import java.util.List;

public class IntentOpener {

	/**
	 * Public so the dialog callbacks and subclasses can use it; sendEmail and dialContact cast it
	 * to Activity to build their dialogs.
	 */
	public Context context;
	protected Resources resources;
	/**
	 * Maps resource names to ids; getStringByName and the toast texts depend on it.
	 */
	protected ResourceIdLookup resourceLookup;
	
	/**
	 * Everything is set up through init, so the same setup can be rerun later.
	 */
	public IntentOpener(Context context){
		init(context);
	}
	
	/**
	 * Can be called again to point an existing opener at another Context; resources and
	 * resourceLookup are refreshed from it.
	 */
	public void init(Context context){
		this.context=context;
		this.resources=context.getResources();
		this.resourceLookup=ResourceProvider.getLookup(context);
	}

	/**
	 * 跳到打开登录页
	 * 
	 * @param from
	 */
	public void openLogin(int from) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
				+ getStringByName("data_host")));
		intent.setAction("dalroro.intent.action.login");
		// from is forwarded unchanged; ConferenceIntentOpener passes 1004.
		intent.putExtra("from_key", from);
		context.startActivity(intent);
	}

	/**
	 * 打开发送微博页
	 */
	public void openSendWeibo(int type, String topic, String guestname,
			String Content) {
		Intent intent = new Intent();
		intent.setClass(context, SendWeiboView.class);
		intent.putExtra("weibo_type", type);
		// Optional texts are added only when non-empty, so the receiving screen finds them absent
		// rather than empty.
		if (!TextUtils.isEmpty(topic)) {
			intent.putExtra("weibo_topic", topic);
		}
		if (!TextUtils.isEmpty(guestname)) {
			intent.putExtra("guest_weibo_name", guestname);
		}
		if (!TextUtils.isEmpty(Content)) {
			intent.putExtra("weibo_Content", Content);
		}
		context.startActivity(intent);
		// The event is logged after the start, with the weibo type as its value.
		ReportAgent.logEventWithType(context, "v_fswb",
				1, type, "发送微博");
	}

	/**
	 * 打开微博墙
	 */
	public void openWeiboWall(Object... values) {
		Intent intent = new Intent();
		// The whole varargs array goes into one extra, as in ConferenceIntentOpener.
		intent.putExtra("object", values);
		intent.setClass(context, WeiboMainWallAct.class);
		context.startActivity(intent);
	}

	/**
	 * 打开会场分布图
	 */
	public void openBoothPlan(long confId, long id) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
				+ getStringByName("data_host")));
		intent.setAction("dalroro.intent.action.boothplan");
		intent.putExtra("cid", confId);
		// Booth ids below 1 count as none and are left out, so id 0 opens the plan with only cid;
		// the raw id is still logged.
		if (1 <= id) {
			intent.putExtra("boothId", id);
		}
		context.startActivity(intent);
		ReportAgent.logEventWithType(context, "F_BoothPlanView_state", 6, id, "浏览会场分布图");
	}

	/**
	 * 打开嘉宾详情
	 */
	public void openGuestInfo(GuestBean bean, int backcode) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
				+ getStringByName("data_host")));
		intent.setAction("dalroro.intent.action.GuestInfor");
		intent.putExtra("GuestBean", bean);
		intent.putExtra("backCode", backcode);
		context.startActivity(intent);
		// bean must be non-null, since its id is read for the report after the start.
		ReportAgent.logEventWithType(context, "v_jbxq", 3, bean.id, "嘉宾详情");
	}

	/**
	 * 打开议程页
	 */
	public void openSchedule(SubjectBean bean) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
				+ getStringByName("data_host")));
		intent.setAction("dalroro.intent.action.schedule");
		intent.putExtra("FeatureBean", bean);
		context.startActivity(intent);
		ReportAgent.logEventWithType(context, "v_yclb", 4, bean.id, bean.name);
	}

	/**
	 * 跳到打开注册
	 */
	public void openRegisterPerfect(String name, String password, int from) {
		Intent intent = new Intent();
		intent.setClass(context, UserRegisterPerfect.class);
		// The name, password and caller code are passed through unchanged.
		intent.putExtra("user_name", name);
		intent.putExtra("user_pwd", password);
		intent.putExtra("user_login", from);
		context.startActivity(intent);
	}

	/**
	 * 打开主界面
	 * 
	 * @return 是否打开成功
	 */
	public boolean openMainView() {
		boolean isSuccess = true;
		try {
			// If the index_activity lookup or the resource read fails, the catch shows parseError
			// and returns false without starting MainView.
			int landscape = context.getResources().getInteger(resourceLookup.getIntegerId("index_activity"));
			if (landscape == 1) {
			}

			Intent intent = new Intent();
			intent.setClassName(context, "cn.ixlerix.android.hyt.view.MainView");
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.e("OpenIntent", "openMainView error:" + e.getMessage(), e);
			ToastUtils.showLong(context, resources.getString(resourceLookup.getStringId("parseError")));
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 设置
	 */
	public void openSettings() {
		Intent intent = new Intent();
		intent.setClass(context, SettingView.class);
		context.startActivity(intent);
	}

	/**
	 * 申请参会证
	 * 
	 * @param cid
	 * @param title
	 */
	public void openApply(long cid, String title) {
		Logger.d("OpenIntent", ">>>>>> Apply <<<<<");
		// The apply_flag preference in the private "hyt" file picks the screen: true opens
		// ApplyCertificate with flag 2, while false or unset opens ApplyWebView with flag 1.
		SharedPreferences preferences = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);
		boolean apply_flag = preferences.getBoolean("apply_flag", false);
		Intent intent = new Intent();
		intent.putExtra("confid", cid);
		intent.putExtra("title", title);
		if (apply_flag) {
			intent.putExtra("flag", 2);
			intent.setClass(context, ApplyCertificate.class);
		} else {
			intent.putExtra("flag", 1);
			intent.setClass(context, ApplyWebView.class);
		}
		context.startActivity(intent);
	}

	/**
	 * 意见反馈
	 */
	public void openFeedback() {
		Intent intent = new Intent();
		intent.setClass(context, FeedBackView.class);
		context.startActivity(intent);
	}

	/**
	 * 打开资讯界面（包括 新闻资讯、动态合作、企业展商）
	 * 
	 * @param cid
	 * @param action
	 */
	public void openNews(long cid, String action) {
		Intent intent = new Intent();
		intent.setClassName(context, "cn.ixlerix.android.hyt.view.ConfeNewsView");
		intent.putExtra("cid", cid);
		// GeneralNews maps to id 2, DynamicCooperation to 3 and CompanyNews to 5; any other action
		// keeps id 0 and an empty title.
		int id = 0;
		String title = "";
		if (action.equals("dalroro.intent.action.GeneralNews")) {
			id = 2;
			title = getStringByName("title_GeneralNews");
		} else if (action.equals("dalroro.intent.action.CompanyNews")) {
			id = 5;
			title = getStringByName("title_CompanyNews");
		} else if (action.equals("dalroro.intent.action.DynamicCooperation")) {
			id = 3;
			title = getStringByName("title_DynamicCooperation");
		}
		intent.putExtra("title", title);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	
	/**
	 * 打开展商详情
	 */
	public void openExhibitorDetail(Context context, ExhibitorsBean bean) {
		// The start and the report use the context parameter, which shadows the field, while
		// resource strings still come from the field's context.
		Intent intent = new Intent();
		intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
				+ getStringByName("data_host")));
		intent.setAction("dalroro.intent.action.EnterpriseDetails");
		intent.putExtra("ser_data", bean);
		context.startActivity(intent);
		ReportAgent.logEventWithType(context, "v_czsxq", 32, bean.id, "展商详情");
	}
	
	
	/**
	 * Shared by every dialog this class and its callbacks show; the callbacks dismiss through this
	 * field, so it must still point at their dialog when they fire.
	 */
	Dialog  dialog;
	/**
	 * Outcome slot written by EmailCallback and PhoneCallback: a success value after a good
	 * choice, -1 on cancel or an unusable choice.
	 */
	int result=0;

	/**
	 * 用系统的方法打开邮箱
	 * @param emails
	 * @return -1打开邮箱失败
	 */
	public int sendEmail(String[] emails) {
		// Set to -1 before the dialog opens; the outcome of the choice is written later by
		// EmailCallback.
		result=-1;
		// A null or empty list only shows error_email_tips.
		if(null==emails||emails.length==0){
			ToastUtils.showShort(context,getStringByName("error_email_tips"));
		}else{
			if(null!=dialog&&dialog.isShowing()){
				dialog.dismiss();
			}
			//单选邮箱对话框
			dialog = DialogFactory.createChoiceDialog((Activity)context,getStringByName("chooseEmail"), emails,null,null,new EmailCallback(this));
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		return result;
	}
	
	
	/**
	 * 用系统的方法打开联系电话打电话
	 * @param conId
	 * @return -1打开电话失败
	 */
	public int dialContact(long conId) {
		Logger.d("OpenIntent", ">>>>>> Advisory <<<<<");
		ContactInforDao dao=new ContactInforDao(context);
		// No contacts shows error_tel_tips and gives -1. One contact with a phone dials the
		// trimmed number and returns the dial result. One contact without a phone returns -1
		// silently. Several contacts open a choice dialog.
		List<ContactInforBean>lists=dao.queryByCid(conId);
		if(null!=lists&&lists.size()>0){
			int size=lists.size();
			if(size==1){//只有一个电话号码
				ContactInforBean bean =lists.get(0);
				if(bean!=null&&!TextUtils.isEmpty(bean.phone)){
					String phone=bean.phone.trim();
					return SystemIntentUtils.dial(context, phone,false);
				}
			}else{//多个电话号码,以列表显示
				String[] phones = new String[size];
				for (int i = 0; i < lists.size(); i++) {
					// Each entry is "name:phone". PhoneCallback dials the part after the first
					// colon.
					phones[i] = lists.get(i).name + ":" + lists.get(i).phone;
				}
				if(null!=dialog&&dialog.isShowing()){
					dialog.dismiss();
				}
				//单选电话对话框
				dialog = DialogFactory.createChoiceDialog((Activity)context,getStringByName("choosePhone"), phones,null,null,new PhoneCallback(this));
				if (!dialog.isShowing()) {
					dialog.show();
				}
				// Returns the field as earlier calls left it; PhoneCallback records the choice
				// made in this dialog only once the user picks.
				return result;
			}
		}else{
			ToastUtils.showShort(context,getStringByName("error_tel_tips"));
		}
		return -1;
	}
	
	/**
	 * 获取 导航地图
	 * @param address
	 * @param conId
	 * @return -1理论上打不开
	 */
	public int navigate(String address,long conId){
		Logger.d("OpenIntent", "Navigate:"+address);
		
		// A non-empty address is searched directly, and 1 is returned whatever the search does.
		if(!TextUtils.isEmpty(address)){//如果有地址信息,直接打开百度地图,搜索地址
			SystemIntentUtils.searchMap(context, address);
			return 1;
		}else{
			// Without an address, ids of 0 or below cannot be looked up and give -1.
			if(conId<=0){
				return -1;
			}
			
			List<AddressBean> lists=(List) new AddressDao(context).getAddresses(conId).getData();
			if(null!=lists&&lists.size()>=1){
				// The first non-null address opens at zoom "18" with location "lat,lng", e.g. lat
				// 31.2 and lng 121.5 give "31.2,121.5"; an all-null list returns -1.
				for (AddressBean bean : lists) {
					if(null==bean){
						continue;
					}else{
						String location=bean.lat+","+bean.lng;
						SystemIntentUtils.openMap(context,"zh-cn","18",bean.address,location);
						return 1;
					}
				}
				return -1;
			}else{
				return -1;
			}

		}
	}
	
	
	//weibo微博
	public void openSpeak(long cid,String topic){
		Logger.d("OpenIntent", ">>>>>> Speak <<<<<");
		
		// A positive default weibo type skips the binding dialog and opens the composer at once.
		int type=SessionData.getInstance(context).getDefaultWeiboType();
		if (type <=0) {
			//读微博类型
			List<WeiboOfficBean> weibos = new WeiboOfficDao(context).getWeibosByConId(cid);
			// Keeps insertion order and is keyed by display name, so two accounts with the same
			// name collapse into the later type.
			LinkedHashMap<String,Integer> types=new LinkedHashMap<String, Integer>();
			
			if(null!=weibos&&weibos.size()>0){
				for (WeiboOfficBean bean : weibos) {
					int tmp=bean.type;
					String name=WeiboOfficBean.getWeiboName(tmp);
					Logger.d("OpenIntent", "weiboName="+name);
					types.put(name,tmp);
				}
			}else{
				// A conference with no accounts falls back to one entry with type 1.
				types.put("新浪微博", 1);
			}
			
			//弹框提示绑定微博
			DialogFactory.setWeiboTypes(types);
			showBindWeiboDialog(topic);
		}else{
			openSendWeibo(type, topic, null, null);
		}
	}
	
	
	/**
	 * 分享到第三方客户端
	 * @param appInfo 旧版微信的打开地址
	 * @param clipText 复制到剪贴板的内容
	 * @param prompt 提示文字
	 * @return -1表示失败
	 */
	@SuppressLint("InlinedApi")
	public int shareToWechat(String appInfo,CharSequence clipText,String prompt){
		try {
			// getPackageInfo throws when the package is not installed, and the catch then returns
			// -1.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			String version = info.versionName;
			// Only the part before the first dot is parsed: "12.3" gives 12 and the clipboard
			// path, "4" gives 4 and the direct intent. A non-numeric part throws and returns -1.
			if(version.indexOf('.')!=-1){
				version=version.split("\\.")[0];
			}
			float v = Float.parseFloat(version);
			if(v>=5){//用剪贴板
				ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(clipText);
				if(TextUtils.isEmpty(prompt)){
					// An empty prompt falls back to the wx_interactiveTip resource.
					prompt=getStringByName("wx_interactiveTip");
				}
				dialog = DialogFactory.createTipDialog(context, 2, prompt, new WechatLaunchCallback(this,clipText));
				if(!dialog.isShowing()){
					dialog.show();
				}
			}else{//采用旧方案
				Uri uri=Uri.parse(appInfo);
				Intent intent=new Intent();
				intent.setData(uri);
				intent.setPackage("com.tencent.mm");
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.e("IntentUtils", e.getMessage(),e);
			return -1;
		}
		// Reached on both paths; on the clipboard path nothing has launched yet, because
		// WechatLaunchCallback starts the app only when the dialog is confirmed.
		return 1;
	}
	
	
	/**
	 * 调用系统原生方法进行分享
	 * @param title
	 * @param content
	 * @param startDate
	 * @param endDate
	 * @param conId		取第一个地址
	 */
	public int share(String title,String content,String startDate,String endDate,long conId){
		Logger.d("OpenIntent", ">>>>>> Share <<<<<");
		StringBuffer message=new StringBuffer("");
		// Non-empty content is shared as is; otherwise the message is built from the title, both
		// dates rewritten from yyyy-MM-dd to M月d日, and the first address.
		if(TextUtils.isEmpty(content)){
			message.append(title);//标题
			//会议时间
			message.append(" 时间:");
			
			startDate=DateUtils.formatDate(startDate, "yyyy-MM-dd", "M月d日");
			message.append(startDate);
			message.append('~');
			endDate=DateUtils.formatDate(endDate, "yyyy-MM-dd", "M月d日");
			message.append(endDate);
			
			//会议地址
			AddressDao dao=new AddressDao(context);
			
			List<AddressBean> lists=(List) dao.getAddresses(conId).getData();
			// Only the first address is used; an empty or null list leaves the place part out.
			if(null!=lists&&lists.size()>0){
				message.append(" 地点：");
				message.append(lists.get(0).address);
			}
		}else{
			message.append(content);
		}
		// The title is also passed on its own, beside the composed message.
		return SystemIntentUtils.share(context, title,message);
	}
	
	
	public void openConfeWebView(long cid,String title, String url,int htmlOrUrl) {
		Intent intent = new Intent();
		intent.putExtra("id", cid);
		intent.putExtra("title", title);
		intent.putExtra("htmloruUrl", htmlOrUrl);
		intent.putExtra("url", url);
		intent.setClass(context, ConfeWebView.class);
		context.startActivity(intent);
		// The conference id is the event value and the title is its label.
		ReportAgent.logEventWithType(context, "v_ConfeWebView", 2, cid, title);
	}
	
	/**
	 * 绑定微博再发送
	 */
	private void showBindWeiboDialog(String topic){
		String message = getStringByName("bindWeiboHandler");
		if(null!=dialog&&dialog.isShowing()){
			dialog.dismiss();
		}
		// The topic goes to WeiboBindListener so the composer opens with it once binding succeeds.
		dialog= DialogFactory.createTipDialog(context, 11, message, new WeiboBindListener(this,topic));
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	protected String getStringByName(String param){
		// A non-positive id returns an empty string instead of throwing, and URI builders and
		// toasts then use that empty text as is.
		int resId=resourceLookup.getStringId(param);
		if(resId>0){
			return context.getResources().getString(resId);
		}
		return "";
	}
	
}
