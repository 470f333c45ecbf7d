/*
 * Turns an action string attached to a conference into a started screen. handleAction is the entry
 * point. It needs the conference given to the three-argument constructor and can send the user to
 * login first. It then matches the action against known values and hands off to the inherited
 * IntentOpener helpers or to openActivity and openWeiboAction. Those two pack the conference's
 * title, id, days, topics and start time into an "object" extra. Any exception during dispatch is
 * logged, then passed to the FallbackListener when one is set, or shown as a toast when not.
 */
package cn.ixlerix.android.hyt.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.dao.SubjectDao;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;

import java.util.List;

/**
 * 打开应用跳转器
 *
 */
public class ConferenceIntentOpener extends IntentOpener{


	/**
	 * Supplies the id, share text, dates and payload for every handleAction branch. It is null
	 * after the one-argument constructor, and then handleAction returns false at once.
	 */
	private ConferenceBean conference;
	
	/**
	 * Holds the same Context that was passed to the superclass; every activity start and DAO read
	 * in this class goes through it.
	 */
	private Context context2;
	
	/**
	 * Optional; when set, it takes over the app_update action and every caught failure, in place
	 * of the default screen or toast.
	 */
	private FallbackListener listener;
	
	public ConferenceIntentOpener(Context context) {
		super(context);
		this.context2=context;
	}

	/**
	 * Chains to the one-argument constructor so init runs before the conference and listener are
	 * stored.
	 */
	public ConferenceIntentOpener(Context context, ConferenceBean conference, FallbackListener l) {
		this(context);
		this.conference=conference;
		listener=l;
		
	}

	/**
	 * 按 action 打开页面
	 * 
	 * @param action
	 * @param weiboType
	 * @param Obiect
	 *            conferenceTitle, confid, days, weiboTopics, beginTime
	 */
	public boolean openWeiboAction(String action, int weiboType,Object... Obiect) {
		Intent intent = new Intent();
		// The data URI joins the data_scheme and data_host string resources; a name that does not
		// resolve contributes an empty part.
		intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
				+ getStringByName("data_host")));
		intent.setAction(action);
		intent.putExtra("weiboType", weiboType);
		intent.putExtra("from", 1);
		// The varargs array is stored whole as one extra; callers in this class pass title, id,
		// days, topics and begin time in that order.
		intent.putExtra("object",Obiect);
		context2.startActivity(intent);
		// Always reports true; a start with no matching activity throws instead, and handleAction
		// catches that.
		return true;
	}

	/**
	 * 按类名打开页面
	 * 
	 * @param title
	 * @param className
	 * @param weiboType
	 * @param Obiect
	 *            conferenceTitle, confid, days, weiboTopics, beginTime
	 */
	public boolean openActivity(String title, String className, int weiboType,
			Object... Obiect) {
		Intent intent = new Intent();
		// className is resolved inside this app's package; handleAction passes its action string
		// here, so any unmatched action is treated as an activity class name.
		intent.setClassName(context2, className);
		intent.putExtra("weiboType", weiboType);
		// handleAction passes its url argument here as the title.
		intent.putExtra("title", title);
		intent.putExtra("from", 1);
		intent.putExtra("object", Obiect);
		context2.startActivity(intent);
		return true;
	}
	
	
	/**
	 * 处理动态事件动作
	 * @param url
	 * @param action
	 * @param from 1 表示需要先登录
	 */
	public boolean handleAction(String url, String action,int from) {
		// Starts true so branches that launch without assigning it (single-day agenda, web view,
		// apply, news, booth plan, login redirect) report success.
		boolean flag = true;
		if(conference==null){
			return false;
		}
		long conId = conference.id;

		try {

			// from == 1 means the action needs a session; an empty session id opens login with
			// code 1004 and returns true without running the action.
			if (from == 1) {
				String sessionId = SessionData.getInstance(context2).getSessionId();
				if (TextUtils.isEmpty(sessionId)) {
					openLogin(1004);
					return flag;
				}
			}

			if (action.equals("dalroro://app_share")) {
				int result = share(url, conference.shareContent, conference.beginTime, conference.endTime, conId);
				// Only a share result of 1 counts as success; any other value gives false.
				flag=result==1?true:false;
			} else if (action.equals("dalroro://app_update")) {
				// Without a listener the update action is launched as a class name; with one, the
				// listener handles it and flag stays true.
				if(listener==null){
					flag = openActivity(url, action, 0,
							new Object[] {conference.title, conference.id,conference.days, conference.weiboTopics,conference.beginTime });
				}else{
					listener.onFallback(action,url);
				}
			} else if (action.equals("dalroro.intent.action.agenda")) {
				Logger.d("处理议程");
				SubjectDao dao = new SubjectDao(context2);
				List<SubjectBean> featureList = dao.getSubjectsByConId(conId);
				// Exactly one agenda subject opens that day's schedule directly; zero, several or
				// a null list fall through to the generic agenda action.
				if (null != featureList && featureList.size() == 1) {
					Intent intent = new Intent();
					intent.setData(Uri.parse(getStringByName("data_scheme") + "://" + getStringByName("data_host")));
					SubjectBean bean = featureList.get(0);// 如果只有一天的话，直接进入对应的页面
					intent.putExtra("indexPage", 1);
					intent.putExtra("FeatureBean", bean);
					intent.setAction("dalroro.intent.action.schedule");
					Logger.i("总共有" + featureList.size() + "条天数议程");
					context2.startActivity(intent);
				} else {
					Logger.i("判断是否按天 显示议程");
					flag = openWeiboAction(action, 0,
							new Object[] {conference.title, conference.id, conference.days,conference.weiboTopics, conference.beginTime });
				}
			} else if (action.equals("cn.ixlerix.android.hyt.view.WeiboWallActivity")) {
				// 读取会议的官方微博
				WeiboOfficDao weiboDao = new WeiboOfficDao(context2);
				List<WeiboOfficBean> weibos = weiboDao.getWeibosByConId(conId);
				int weiboType=0;
				// Two or more official accounts open the multi-account wall and return; exactly
				// one supplies its type to the single wall; none or a null list keeps type 0.
				// Example: one account of type 2 gives openActivity with weiboType 2.
				if(null!=weibos&&weibos.size()>0){
					if(weibos.size()>=2){
						openWeiboWall(new Object[] {conference.title, conference.id,conference.days, conference.weiboTopics,conference.beginTime });
						return flag;
					}else{
						WeiboOfficBean weibo = weibos.get(0);
						Logger.d("MainView", weibo.toString());
						if (null != weibo) {
							weiboType = weibo.type;
						}
					}
				}
				flag = openActivity(url, action, weiboType,
						new Object[] {conference.title, conference.id,conference.days, conference.weiboTopics,conference.beginTime });
			} else if (action.equals("cn.ixlerix.android.hyt.view.ConfeWebView")) {
				// The url argument goes in as the title, no URL is passed, and 3 is forwarded as
				// htmlOrUrl.
				openConfeWebView(conId, url, null, 3);
			} else if (action.equals("cn.ixlerix.android.hyt.view.ApplyWebView")) {
				// As with the web view, the url argument is used as the title.
				openApply(conId, url);
			} else if (action.equals("dalroro.intent.action.GeneralNews")
					|| action.equals("dalroro.intent.action.DynamicCooperation")
					|| action.equals("dalroro.intent.action.CompanyNews")) {
				// openNews maps each of these three actions to its own list id and title.
				openNews(conId, action);
			} else if (action
					.equals("dalroro.intent.action.boothplan")) {
				Intent intent = new Intent();
				intent.setData(Uri.parse(getStringByName("data_scheme") + "://"
						+ getStringByName("data_host")));
				intent.setAction(action);
				// Only cid and from are sent here; unlike openBoothPlan, no boothId extra is
				// added.
				intent.putExtra("cid", conId);
				intent.putExtra("from", 1);
				context2.startActivity(intent);
			} else {
				// 其他 action 按类名打开
				flag = openActivity(url, action, 0,
						new Object[] {conference.title, conference.id,conference.days, conference.weiboTopics,conference.beginTime });
			}
		} catch (Exception e) {
			// Catches any failure from the branches above, including a start with no matching
			// activity and a null action, since action.equals then throws.
			Logger.e("OpenStartIntent", e.getMessage(), e);
			if(listener==null){
				ResourceIdLookup resourceLookup=ResourceProvider.getLookup(context2);
				// The toast text is the functionUnopened resource; flag turns false only on this
				// path, while the listener path leaves it true.
				ToastUtils.showLong(context2, context2.getResources().getString(resourceLookup.getStringId("functionUnopened")));
				flag=false;
			}else{
				listener.onFallback(action,url);
			}
		}

		return flag;
	}

}
