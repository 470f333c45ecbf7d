/*
 * Wraps an HttpClient to call the conference server's endpoints under Constants.baseDir and turns
 * the replies into ResponseData or PageModel results. Most public methods build a UTF-8 query
 * string, a form or a JSON body and send it through httpGet, postForm, postJson, executePost or
 * postWithFiles. Those helpers replace the HTTP status with the integer code field of the JSON
 * reply, or with -500 when the body does not parse. The methods here treat code 1 as success, 0 as
 * an empty list, -2 and -500 as rejected input, and -500 as a parse or local failure. initAppData
 * and updateAppData instead stream a zip download into a directory through unzip, which skips
 * entries that resolve outside it. Login calls write the returned uid into SessionData, and each
 * constructor reads that session id when it creates its HttpClient.
 */
package cn.ixlerix.android.hyt.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.ixlerix.android.hyt.bean.AdvertBean;
import cn.ixlerix.android.hyt.bean.AnnounceBean;
import cn.ixlerix.android.hyt.bean.AppInfoBean;
import cn.ixlerix.android.hyt.bean.ApplauseBean;
import cn.ixlerix.android.hyt.bean.AppointmentBean;
import cn.ixlerix.android.hyt.bean.AppointmentChatBean;
import cn.ixlerix.android.hyt.bean.ConfeNewsBean;
import cn.ixlerix.android.hyt.bean.ConferenceFileBean;
import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.bean.ExhibitorsBean;
import cn.ixlerix.android.hyt.bean.ExpiredMeetBean;
import cn.ixlerix.android.hyt.bean.ExpiredMeetInfoBean;
import cn.ixlerix.android.hyt.bean.LogBean;
import cn.ixlerix.android.hyt.bean.MediaPlayBean;
import cn.ixlerix.android.hyt.bean.ParticipantBean;
import cn.ixlerix.android.hyt.bean.RegistrationCertificate;
import cn.ixlerix.android.hyt.bean.SoftBean;
import cn.ixlerix.android.hyt.bean.UserBean;
import cn.ixlerix.android.hyt.bean.VideoBean;
import cn.ixlerix.android.hyt.config.Constants;
import cn.ixlerix.android.hyt.config.SessionData;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.entity.MediaBean;
import com.dalroro.android.common.http.HttpResult;
import com.dalroro.android.common.http.ProgressListener;
import com.dalroro.android.common.utils.CustomException;
import com.dalroro.android.common.utils.JsonUtils;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.Md5Utils;
import com.dalroro.android.common.utils.PageModel;
import com.dalroro.android.common.utils.ResponseData;
import com.dalroro.android.common.utils.StringUtils;
import com.dalroro.api.weibo.bean.Status;
import com.dalroro.api.weibo.bean.WeiboBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance owns one HttpClient, built from the session id that is current when the instance
 * is constructed.
 */
public class ApiClient {
	/**
	 * Built once per instance, and every request in this class goes through it. initAppData,
	 * updateAppData and release close its connections.
	 */
	private HttpClient httpClient;
	/**
	 * Used for the SessionData lookup and for the hyt SharedPreferences in getCertificates. Both
	 * constructors fall back to MainService.getAppContext() when no context is given.
	 */
	private Context context;

	/**
	 * Uses MainService's application context, then reads the current session id so the HttpClient
	 * starts with it.
	 */
	public ApiClient() {
		this.context = MainService.getAppContext();
		SessionData sd = SessionData.getInstance(this.context);
		httpClient = new HttpClient(this.context, sd.getSessionId());
	}

	/**
	 * A null context falls back to MainService's application context. Otherwise the given context
	 * is kept and later used to read SessionData and SharedPreferences.
	 */
	public ApiClient(Context context) {
		if (context != null) {
			this.context = context;
		} else {
			this.context = MainService.getAppContext();
		}
		SessionData sd = SessionData.getInstance(this.context);
		httpClient = new HttpClient(this.context, sd.getSessionId());
	}

	/**
	 * 从云端大会数据下载
	 */
	public ResponseData<String> initAppData(String appId, String appSn,
			long meetId, int netType, String savePath,
			ProgressListener progressCallback) {
		ResponseData<String> res = new ResponseData<String>(false);
		// unzip appends entry names directly to this path, so a trailing slash is required; for
		// example "/sdcard/hyt" becomes "/sdcard/hyt/".
		if (!savePath.endsWith("/")) {
			savePath += "/";
		}

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair appSnNV = new BasicNameValuePair("appSn", appSn);
		BasicNameValuePair netTypeNV = new BasicNameValuePair("netType", ""
				+ netType);
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(appSnNV);
		qparams.add(netTypeNV);
		// meetId is optional on this endpoint; zero or a negative value leaves it off the query.
		if (meetId > 0) {
			BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
					+ meetId);
			qparams.add(meetIdNV);
		}
		// URLEncodedUtils encodes each value as UTF-8, so appId and appSn may hold any characters
		// without breaking the query.
		String url = Constants.baseDir + "hyt/initAppData.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		Logger.debug("HttpClient", "url:" + url);
		HttpResult httpRes = new HttpResult();
		InputStream is = null;
		try {
			is = httpClient.download(url, httpRes, progressCallback);
			// download fills httpRes with the status and headers and returns the body stream. The
			// status is copied first, so a non-200 reply comes back with that HTTP code and
			// success false.
			int code = httpRes.statusCode;
			res.setCode(code);
			if (code == 200) {
				// unzip reads and closes the stream, so it must run before the finally block
				// closes the connections. A false return becomes -500: no stream, a target
				// directory that could not be created, or a stream-level error.
				boolean succ = ApiClient.unzip(is, savePath, progressCallback);
				if (!succ) {
					res.setCode(-500);
				} else {
					// Code 1 on success matches the JSON calls, where the server's code 1 means
					// success; the directory is returned as data.
					res.setCode(1);
					res.setData(savePath);
					res.setSuccess(true);
					res.setHeaders(httpRes.headers);
				}
			}

		} catch (Exception e) {
			// Exceptions thrown during the download or the unzip map to -500 and are logged, and
			// the result keeps success false.
			res.setCode(-500);
			Logger.error("HttpClient", "downData", e);
		} finally {
			// Runs on every path, success included, after unzip has drained the stream.
			httpClient.closeConnections(true);
		}

		return res;
	}

	/**
	 * Same download-and-unzip flow as initAppData, with lastTime also sent on the query. Codes
	 * follow initAppData: the HTTP status for a non-200 reply, 1 on success, and -500 on an unzip
	 * or request failure.
	 */
	public ResponseData<String> updateAppData(String appId, String appSn,
			long meetId, String lastTime, int netType, String savePath,
			ProgressListener progressCallback) {
		ResponseData<String> res = new ResponseData<String>(false);
		if (!savePath.endsWith("/")) {
			savePath += "/";
		}

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair appSnNV = new BasicNameValuePair("appSn", appSn);
		BasicNameValuePair lastTimeNV = new BasicNameValuePair("lastTime",
				lastTime);
		BasicNameValuePair netTypeNV = new BasicNameValuePair("netType", ""
				+ netType);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(appSnNV);
		qparams.add(lastTimeNV);
		qparams.add(netTypeNV);

		if (meetId > 0) {
			BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
					+ meetId);
			qparams.add(meetIdNV);
		}
		String url = Constants.baseDir + "hyt/updateAppData.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		Logger.debug("updateData", "url:" + url);
		HttpResult httpRes = new HttpResult();
		InputStream is = null;
		try {
			is = httpClient.download(url, httpRes, progressCallback);
			int code = httpRes.statusCode;
			res.setCode(code);
			if (code == 200) {
				boolean succ = ApiClient.unzip(is, savePath, progressCallback);
				if (!succ) {
					res.setCode(-500);
				} else {
					res.setCode(1);
					res.setData(savePath);
					res.setSuccess(true);
					res.setHeaders(httpRes.headers);
				}
			}

		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "downData", e);
		} finally {
			httpClient.closeConnections(true);
		}

		return res;
	}

	/**
	 * 资源更新检查：只拼接请求地址，不发起请求，直接返回 code 为 0 的结果
	 */
	public ResponseData<String> checkResourceUpdate(Context context,
			String appid, long meetId, String lastTime) {

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appid);
		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);
		// A null lastTime is sent as an empty value rather than left off the query.
		if (lastTime == null) {
			lastTime = "";
		}
		BasicNameValuePair typeNV = new BasicNameValuePair("lastTime", lastTime);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(meetIdNV);
		qparams.add(typeNV);
		String url = Constants.baseDir + "hyt/appResUpd.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		Logger.debug("HttpClient", "updateSource url:" + url);

		// Uses the default constructor, unlike most methods here, which pass false for the success
		// flag.
		ResponseData<String> res = new ResponseData<String>();
		res.setCode(0);

		return res;
	}

	/**
	 * Images use the same single-file upload as any other file.
	 */
	public ResponseData<String> uploadImage(MediaBean mb) {
		return uploadFile(mb);
	}

	/**
	 * 文件上传
	 */
	public ResponseData<String> uploadFile(MediaBean mb) {
		ResponseData<String> res = new ResponseData<String>(false);
		// A null bean returns -2 without making any request.
		if (mb == null) {
			res.setCode(-2);
			return res;
		}
		String url = Constants.baseDir + "hyt/app/sigleUpload.do";

		HashMap<String, MediaBean> files = null;
		if (mb != null) {
			files = new HashMap<String, MediaBean>();
			if(mb != null){
				// The file is sent under the key upload, and no other form fields are added.
				files.put("upload", mb);
			}
		}

		// postWithFiles keeps 401, turns any other non-200 status into -400, and otherwise gives
		// the JSON code field.
		ResponseData<JSONObject> httpRes = postWithFiles(url, null, files,
				new HttpResult());
		int code = httpRes.getCode();
		res.setCode(code);
		if (code == 1) {
			JSONObject jobj = httpRes.getData();
			if (jobj != null) {
				try {
					// The stored path is read from data.path. If reading it throws, the error is
					// only logged, so the result keeps code 1 with success false and no data.
					JSONObject jobj2 = JsonUtils.getJSONObject(jobj, "data");
					String path = JsonUtils.getString(jobj2, "path");
					res.setData(path);
					res.setSuccess(true);
				} catch (Exception e) {
					Logger.log(e.getMessage());
				}
			}
		}
		return res;
	}

	/**
	 * 注册应用，获取 appid
	 */
	public ResponseData<AppInfoBean> signApp(AppInfoBean aib) {
		// Sends the device and build description as one JSON body. On code 1 the appid from the
		// top level of the reply, not from a data object, is written into the same AppInfoBean
		// that was passed in, and that bean is returned as data.
		ResponseData<AppInfoBean> resp = new ResponseData<AppInfoBean>(false);
		String url = Constants.baseDir + "hyt/appidSign.do";

		JSONObject jobj = new JSONObject();
		JsonUtils.put(jobj, "softwareName", aib.getSoftwareName());
		JsonUtils.put(jobj, "softwareVersion", aib.getSoftwareVersion());
		JsonUtils.put(jobj, "publishChannel", aib.getPublishChannel());
		JsonUtils.put(jobj, "mobileResolution", aib.getMobileResolution());
		JsonUtils.put(jobj, "isTouch", aib.getIsTouch());
		JsonUtils.put(jobj, "mobileBrandModel", aib.getMobileBrandModel());
		JsonUtils.put(jobj, "androidVersion", aib.getAndroidVersion());
		JsonUtils.put(jobj, "kernelVersion", aib.getKernelVersion());
		JsonUtils.put(jobj, "builderNumber", aib.getBuilderNumber());
		JsonUtils.put(jobj, "firmwareConfiguationVersion",
				aib.getFirmwareConfiguationVersion());
		JsonUtils.put(jobj, "supportNetwork", aib.getSupportNetwork());
		JsonUtils.put(jobj, "browserKernel", aib.getBrowserKernel());
		JsonUtils.put(jobj, "appSn", aib.getApp_sn());

		ResponseData<JSONObject> httpRes = postJson(url, jobj.toString());

		int code = httpRes.getCode();
		// Any other code, including -500 for a reply that does not parse, is returned with success
		// false and no data.
		if (code != 1) {
			resp.setCode(code);
			return resp;
		}
		JSONObject jobjRes;
		jobjRes = httpRes.getData();
		String appid = JsonUtils.getString(jobjRes, "appid");
		aib.setAppid(appid);

		resp.setCode(1);
		resp.setSuccess(true);
		resp.setData(aib);

		return resp;
	}

	/**
	 * 获取用户信息
	 */
	public ResponseData<UserBean> getUserInfo(long uid) {
		// Fetches the caller's profile from getSelf.do and maps data into a UserBean. A negative
		// uid returns -500 without a request; zero is still sent.
		String url = "";
		ResponseData<UserBean> res = new ResponseData<UserBean>(false);
		if (uid < 0) {
			res.setCode(-500);
			return res;
		} else {
			url = Constants.baseDir + "hyt/app/user/getSelf.do?uid=" + uid;

			ResponseData<JSONObject> response = httpGet(url);
			int code = response.getCode();
			if (code != 1) {
				res.setCode(code);
				return res;
			}
			res.setCode(code);
			// success is set before parsing, so a mapping failure below returns code -500 while
			// success stays true.
			res.setSuccess(true);
			JSONObject jobjRes = response.getData();
			try {
				JSONObject bean = JsonUtils.getJSONObject(jobjRes, "data");

				UserBean ub = JsonUtils.toBean(bean, UserBean.class);
				res.setData(ub);
				res.setCode(code);
				return res;
			} catch (Exception e) {
				Logger.exception("viewUserInfo error", e);
				res.setCode(-500);
				return res;
			}
		}
	}

	/**
	 * 用户登录
	 */
	public ResponseData<Long> login(int loginType, String nameOrToken,
			String pwdOrScrect) {
		// loginType 1 sends a user name and Md5Utils.md5 of the password. Any other value sends
		// the two arguments unchanged as an auth token and its secret.
		ResponseData<Long> res = new ResponseData<Long>(false);

		String url = Constants.baseDir + "hyt/app/user/login.do";
		HashMap<String, String> params = new HashMap<String, String>();

		if (loginType == 1) {
			params.put("userName", nameOrToken);
			String pwdMD5 = Md5Utils.md5(pwdOrScrect);
			params.put("pwd", pwdMD5);
		} else {
			params.put("authToken", nameOrToken);
			params.put("authTokenSecret", pwdOrScrect);
		}

		ResponseData<JSONObject> onlineResponse = postForm(url, params);

		int code = onlineResponse.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		// Here success only means the reply parsed with code 1. The server's separate succ flag
		// travels in the pageSize field, and data is filled only when succ is 1.
		res.setSuccess(true);
		JSONObject jobjRes = onlineResponse.getData();
		int succ = JsonUtils.getInt(jobjRes, "succ");
		res.setPageSize(succ);
		if (succ != 1) {
			return res;
		} else {
			JSONObject j2 = JsonUtils.getJSONObject(jobjRes, "data");
			// A missing data object gives data 0L instead of a uid.
			if (j2 == null) {
				res.setData(0L);
			} else {
				long uid = JsonUtils.getLong(j2, "uid");
				res.setData(uid);
				// Only a positive uid replaces the stored session id. ApiClient constructors read
				// that id, so instances built after this call pass it to their HttpClient.
				if (uid > 0) {
					SessionData sd = SessionData.getInstance(this.context);
					sd.setSessionId("" + uid);
				}
			}
			return res;
		}
	}

	/**
	 * 用户快速登录
	 */
	public ResponseData<Long> openBack(String useName, String auth_token,
			String auth_token_secret, String ou_id, int type, int way, int v) {
		// An empty auth_token returns -500 before anything is sent.
		ResponseData<Long> resp = new ResponseData<Long>(false);
		if (StringUtils.isEmpty(auth_token)) {
			resp.setCode(-500);
			return resp;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String url = Constants.baseDir + "hyt/app/user/openBack.do";
		params.put("token", auth_token);
		// Optional values are left out of the form when null or empty.
		if (!StringUtils.isEmpty(useName))
			params.put("backContent", useName);
		if (!StringUtils.isEmpty(auth_token_secret))
			params.put("scret", auth_token_secret);
		if (!StringUtils.isEmpty(ou_id))
			params.put("ouid", ou_id);
		// type and way default to 1 when zero or negative, and v is sent unchanged. For example,
		// type 0, way 3 and v 2 send type=1, way=3 and v=2.
		params.put("type", "" + (type <= 0 ? 1 : type));
		params.put("way", "" + (way <= 0 ? 1 : way));
		params.put("v", v + "");
		ResponseData<JSONObject> res = postForm(url, params);
		int code = res.getCode();
		resp.setCode(code);
		if (code != 1) {
			return resp;
		}
		resp.setSuccess(true);
		JSONObject jobjRes = res.getData();
		JSONObject data = JsonUtils.getJSONObject(jobjRes, "data");
		// Unlike login, the uid is stored as the session id without checking that it is positive.
		long uid = JsonUtils.getLong(data, "uid");
		SessionData sd = SessionData.getInstance(this.context);
		sd.setSessionId("" + uid);
		resp.setData(uid);
		return resp;
	}
	

	/**
	 * 验证手机号
	 */
	public ResponseData<Integer> verifyPhone(String telPhone, String verifyCode) {
		// Posts the phone number and the entered code to verify.do, and returns the integer data
		// field of the reply as data.
		ResponseData<Integer> res = new ResponseData<Integer>(false);
		String url = Constants.baseDir + "hyt/app/verify.do";
		HashMap<String, String> p = new HashMap<String, String>();
		// Null or empty values are left out of the form.
		if (telPhone != null && telPhone.length() > 0) {
			p.put("tel", telPhone);
		}
		if (verifyCode != null && verifyCode.length() > 0) {
			p.put("verify", verifyCode);
		}
		Logger.verbose("HttpClient", "telPhoneNum:" + telPhone);
		ResponseData<JSONObject> httpRes = executePost(url, "POST", p, null,
				new HttpResult());
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			res.setCode(code);
			return res;
		}
		res.setSuccess(true);
		Object obj = httpRes.getData();
		if (obj instanceof JSONObject) {
			JSONObject jobj = (JSONObject) obj;
			try {
				// If reading the integer throws, the result becomes -500 while success stays true.
				int data = JsonUtils.getInt(jobj, "data");
				res.setData(data);
				res.setCode(code);
				return res;
			} catch (Exception e) {
				Logger.error("HttpClient", "login error", e);
				res.setCode(-500);
				return res;
			}
		} else {
			res.setCode(0);
			return res;
		}
	}

	/**
	 * 根据电话号码获取短信验证码
	 */
	public int sendVerifyCode(String tel) {
		// Uses the same verify.do address as verifyPhone, but as a GET that carries only tel. The
		// raw result code is returned.
		String url = Constants.baseDir + "hyt/app/verify.do";
		HashMap<String, String> p = new HashMap<String, String>();
		if (tel != null && tel.length() > 0) {
			p.put("tel", tel);
		}
		ResponseData<JSONObject> res = executePost(url, "GET", p, null,
				new HttpResult());
		int code = res.getCode();
		return code;
	}

	/**
	 * 重置密码之前的操作
	 */
	public int resetPasswordVerify(String userName) {
		// A GET that sends the user name only when it is non-empty, and returns the bare result
		// code.
		String url = Constants.baseDir + "hyt/app/user/fpwAndNoUserVerify.do";
		HashMap<String, String> p = new HashMap<String, String>();
		if (userName != null && userName.length() > 0) {
			p.put("userName", userName);
		}
		ResponseData<JSONObject> res = executePost(url, "GET", p, null,
				new HttpResult());
		int code = res.getCode();
		return code;
	}

	/**
	 * 用户注册
	 */
	public ResponseData<UserBean> register(UserBean user) {
		// Copies each non-null UserBean field into the form. Unlike login, pwd is sent exactly as
		// the bean holds it, with no hashing here.
		ResponseData<UserBean> res = new ResponseData<UserBean>(false);
		String url = Constants.baseDir + "hyt/app/user/register.do";
		HashMap<String, String> params = new HashMap<String, String>();
		if (user.tel != null) {
			params.put("tel", user.tel);
		}
		if (user.pwd != null) {
			params.put("pwd", user.pwd);
		}
		if (user.realName != null) {
			params.put("realName", user.realName);
		}
		if (user.company != null) {
			params.put("company", user.company);
		}
		if (user.postion != null) {
			params.put("postion", user.postion);
		}
		if (user.email != null) {
			params.put("email", user.email);
		}
		if (user.wxNo != null) {
			params.put("wxNo", user.wxNo);
		}
		if (user.qq != null) {
			params.put("qq", user.qq);
		}
		if (user.note != null) {
			params.put("note", user.note);
		}
		if (user.avator != null) {
			params.put("avator", user.avator);
		}
		if (user.ouId != null) {
			params.put("ouId", user.ouId);
		}
		// ouType is only sent when it is 1 or more, so 0 or a negative value leaves it out.
		if (user.ouType >= 1) {
			params.put("ouType", user.ouType + "");
		}
		Logger.print("UserBean:" + user.toString());
		ResponseData<JSONObject> httpRes = executePost(url, "POST", params,
				null, new HttpResult());
		int code = httpRes.getCode();
		if (code != 1) {
			res.setCode(code);
			return res;
		}
		res.setCode(code);
		JSONObject jobjRes = httpRes.getData();
		try {
			JSONObject jobj = JsonUtils.getJSONObject(jobjRes, "data");
			UserBean userBean = JsonUtils.toBean(jobj, UserBean.class);
			// succ goes to pageSize and data is filled only when succ is 1. success is true for
			// any code-1 reply that maps without throwing, so pageSize is what tells the two
			// outcomes apart.
			int succ = JsonUtils.getInt(jobjRes, "succ");
			res.setPageSize(succ);
			if (succ == 1) {
				res.setData(userBean);
			}
			res.setSuccess(true);
			return res;
		} catch (Exception e) {
			Logger.error("HttpClient", "login error", e);
			res.setCode(-500);
			return res;
		}
	}

	/**
	 * 查询参会人信息
	 */
	public ResponseData<ParticipantBean> getParticipant(long id, long uid,
			int bean) {
		// bean chooses the endpoint. A negative value becomes 1, a lookup by id; 2 also sends the
		// caller's own uid. Any other value, such as 0 or 3, leaves the URL as the bare
		// Constants.baseDir.
		ResponseData<ParticipantBean> res = new ResponseData<ParticipantBean>(
				false);
		String url = "";
		if (bean < 0) {
			bean = 1;
		}
		// A negative id returns -2 before any request; 0 is allowed through.
		if (id < 0) {
			res.setCode(-2);
			return res;
		}
		url = Constants.baseDir;
		if (bean == 1) {
			url += "hyt/app/user/get.do?id=" + id;
		} else if (bean == 2) {
			/**
			 * 参数名：id 描述：参会者的 id; 必填：是 参数名：uid 描述：本人的 id; 必填：是
			 */
			url += "hyt/app/user/getReqFriend.do?id=" + id + "&uid=" + uid;
		}

		ResponseData<JSONObject> httpRes = httpGet(url);

		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobjRes = httpRes.getData();
		try {
			JSONObject jobj = JsonUtils.getJSONObject(jobjRes, "data");
			ParticipantBean pb = JsonUtils.toBean(jobj, ParticipantBean.class);
			// A null mapping result counts as -500, the same as a thrown exception.
			if (pb == null) {
				res.setCode(-500);
			} else {
				res.setSuccess(true);
				res.setData(pb);
			}
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "queryParticipantInfor", e);
		}

		return res;
	}

	/**
	 * 发送聊天消息
	 */
	public ResponseData<Long> sendChatMessage(long toUid, String content) {
		// Posts a message to toUid and returns the new message id from data.id. success is never
		// set here, so the code is the only indicator, and a parse failure gives -500.
		ResponseData<Long> res = new ResponseData<Long>();
		String url = Constants.baseDir + "hyt/app/chat/save.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("toUid", "" + toUid);
		params.put("content", content);
		ResponseData<JSONObject> httpRes = postForm(url, params);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		JSONObject jobj = httpRes.getData();
		try {
			JSONObject jobjChild = JsonUtils.getJSONObject(jobj, "data");
			long id = JsonUtils.getLong(jobjChild, "id");
			res.setData(id);

		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}

		return res;
	}

	/**
	 * 聊天记录列表
	 */
	public PageModel<AppointmentChatBean> getChatMessages(long id, long ltId,
			long gtId, int pageCount) {
		PageModel<AppointmentChatBean> res = new PageModel<AppointmentChatBean>(
				false);
		// A negative id returns -500 without a request.
		if (id < 0) {
			res.setCode(-500);
			return res;
		}
		// Only a negative pageCount becomes 20, so 0 is sent as 0. The paged getOther.do and
		// getList.do calls default anything below 1.
		if (pageCount < 0) {
			pageCount = 20;
		}
		String url = Constants.baseDir + "hyt/app/chat/getList.do?";
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair idNV = new BasicNameValuePair("id", "" + id);
		qparams.add(idNV);

		// ltId and gtId are only sent when positive; for example, ltId 500 with gtId 0 sends
		// ltId=500 alone.
		if (ltId > 0) {
			BasicNameValuePair ltIdNV = new BasicNameValuePair("ltId", ""
					+ ltId);
			qparams.add(ltIdNV);
		}

		if (gtId > 0) {
			BasicNameValuePair gtIdNV = new BasicNameValuePair("gtId", ""
					+ gtId);
			qparams.add(gtIdNV);
		}

		BasicNameValuePair pageCountNV = new BasicNameValuePair("pageCount", ""
				+ pageCount);
		qparams.add(pageCountNV);

		url += URLEncodedUtils.format(qparams, "UTF-8");

		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		JSONObject jobj = httpRes.getData();
		try {
			// The array sits at the top level of the reply. An empty or missing list yields code 0
			// with no list.
			JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");
			List<AppointmentChatBean> list = JsonUtils.toList(jobjChild,
					AppointmentChatBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}

		return res;
	}

	/**
	 * 大会广告
	 */
	public PageModel<AdvertBean> getAdverts(String appId, long meetId) {
		// Starts from code 0, then takes the request's code. appId is concatenated without URL
		// encoding. success is never set to true here, so code 1 and the list are what mark a good
		// result.
		PageModel<AdvertBean> res = new PageModel<AdvertBean>(false);
		res.setCode(0);
		String url = Constants.baseDir + "hyt/getAdvert.do?appid=" + appId
				+ "&meetId=" + meetId;
		ResponseData<JSONObject> resp = httpGet(url);
		int code = resp.getCode();
		res.setCode(code);
		if (code == 1) {
			JSONArray jobjChild = JsonUtils.getJSONArray(resp.getData(), "list");

			// A reply without a list array is -500, while an empty array gives 0.
			if (jobjChild == null) {
				res.setCode(-500);
				return res;
			}
			try {
				List<AdvertBean> parent = JsonUtils
						.toList(jobjChild, AdvertBean.class);
				if (parent == null || parent.size() < 1) {
					res.setCode(0);
					return res;
				}
				res.setList(parent);
			} catch (CustomException ce) {
				Logger.error("HttpClient", "queryAdvert", ce);
				res.setCode(-500);
			}
		}
		return res;
	}

	/**
	 * 获取 软件信息
	 */
	public PageModel<SoftBean> getSofts(String appId, long meetId, int page,
			int pageCount) {
		// The PageModel is built from the arguments as passed, before the defaults below. For
		// example, page 0 and pageCount 0 request page=1&pagecount=20, while the model was built
		// with 0 and 0.
		PageModel<SoftBean> res = new PageModel<SoftBean>(pageCount, page);

		if (page < 1) {
			page = 1;
		}

		if (pageCount < 1) {
			pageCount = 20;
		}

		// getOther.do serves several lists selected by method. This call uses 2; announcements use
		// 3, media 7 and events 4, and each reads a different array inside data.
		String temp = "hyt/getOther.do?appid=" + appId + "&meetId=" + meetId
				+ "&page=" + page + "&pagecount=" + pageCount + "&method=2";
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);
		// success is set before the request, so every return carries true, errors included, and
		// the code is the real outcome.
		res.setSuccess(true);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		// hasNext is read from the top level and the list from data.softList; only a hasNext of 1
		// marks more pages.
		int hasNext = JsonUtils.getInt(jobj, "hasNext");

		JSONObject data = JsonUtils.getJSONObject(jobj, "data");

		JSONArray jobjChild = JsonUtils.getJSONArray(data, "softList");

		try {
			List<SoftBean> list = JsonUtils.toList(jobjChild,
					SoftBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getSofts", e);
		}
		return res;
	}

	/**
	 * 获取 会议公告
	 */
	public PageModel<AnnounceBean> getAnnounces(String appId, long meetId,
			int page, int pageCount) {
		// Same flow as getSofts with method 3, reading data.noticeList. Here success is only set
		// after a non-empty list has been mapped.
		PageModel<AnnounceBean> res = new PageModel<AnnounceBean>(pageCount,
				page);
		if (page < 1) {
			page = 1;
		}
		if (pageCount < 1) {
			pageCount = 20;
		}

		String temp = "hyt/getOther.do?appid=" + appId + "&meetId=" + meetId
				+ "&page=" + page + "&pagecount=" + pageCount + "&method=3";
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		JSONObject data = JsonUtils.getJSONObject(jobj, "data");

		JSONArray jobjChild = JsonUtils.getJSONArray(data, "noticeList");

		try {
			List<AnnounceBean> list = JsonUtils.toList(jobjChild,
					AnnounceBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}
		return res;
	}

	/**
	 * 获取媒体播放
	 */

	public PageModel<MediaPlayBean> getMediaPlays(String appId, long meetId,
			int page, int pageCount) {
		// Uses method 7 and reads the list from data.mediaList; otherwise it matches getAnnounces.
		PageModel<MediaPlayBean> res = new PageModel<MediaPlayBean>(pageCount,
				page);
		if (page < 1) {
			page = 1;
		}
		if (pageCount < 1) {
			pageCount = 20;
		}

		String temp = "hyt/getOther.do?appid=" + appId + "&meetId=" + meetId
				+ "&page=" + page + "&pagecount=" + pageCount + "&method=7";
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		JSONObject data = JsonUtils.getJSONObject(jobj, "data");

		JSONArray jobjChild = JsonUtils.getJSONArray(data, "mediaList");
		try {
			List<MediaPlayBean> list = JsonUtils.toList(
					jobjChild, MediaPlayBean.class);

			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);

		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getMedias", e);
		}
		return res;
	}


	/**
	 * 获取 会议文件
	 */
	public PageModel<ConferenceFileBean> getConferenceFiles(String appId,
			long meetId, long agendaId, int type, int page, int pageCount) {
		// type picks the source. 1 uses hyt/app/doc.do with paging only; 2 asks getMeetDoc.do for
		// the documents of agendaId; 3 uses hyt/app/organ/doc.do with agendaId sent as id. Any
		// other type requests the bare Constants.baseDir.
		PageModel<ConferenceFileBean> res = new PageModel<ConferenceFileBean>(
				pageCount, page);
		if (page < 1) {
			page = 1;
		}

		if (pageCount < 1) {
			pageCount = 20;
		}
		String url = Constants.baseDir;
		if (type == 1) {
			url += "hyt/app/doc.do?page=" + page + "&pagecount=" + pageCount;
		} else if (type == 2) {
			url += "hyt/getMeetDoc.do?appid=" + appId + "&meetId=" + meetId
					+ "&agendaId=" + agendaId + "&page=" + page
					+ "&pagecount=" + pageCount;
		} else if (type == 3) {
			url += "hyt/app/organ/doc.do?page=" + page
					+ "&pagecount=" + pageCount + "&id=" + agendaId;
		}
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		// Unlike the getOther.do lists, the array is read from the top-level list of the reply.
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");

		try {
			List<ConferenceFileBean> list = JsonUtils.toList(
					jobjChild, ConferenceFileBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}
		return res;
	}

	/**
	 * 获取 会议新闻
	 */
	public PageModel<ConfeNewsBean> getConfeNews(String appId, long meetId,
			int page, int pageCount, int m) {
		// getList.do picks its content by m, which is passed straight through. getExpiredMeets
		// fixes m at 1 and getVideos at 6.
		PageModel<ConfeNewsBean> res = new PageModel<ConfeNewsBean>(pageCount,
				page);

		if (page < 1) {
			page = 1;
		}

		if (pageCount < 1) {
			pageCount = 20;
		}

		String temp = "hyt/getList.do?appid=" + appId + "&meetId=" + meetId
				+ "&m=" + m + "&page=" + page + "&pagecount=" + pageCount;
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}

		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");
		try {
			List<ConfeNewsBean> list = JsonUtils.toList(jobjChild,
					ConfeNewsBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}
		return res;
	}

	/**
	 * 获取 历史会议
	 */
	public PageModel<ExpiredMeetBean> getExpiredMeets(String appId,
			long meetId, int page, int pageCount) {
		// getList.do with m fixed at 1; paging, hasNext and empty-list handling follow
		// getConfeNews.
		PageModel<ExpiredMeetBean> res = new PageModel<ExpiredMeetBean>(
				pageCount, page);
		if (page < 1) {
			page = 1;
		}
		if (pageCount < 1) {
			pageCount = 20;
		}

		String temp = "hyt/getList.do?appid=" + appId + "&meetId=" + meetId
				+ "&m=1" + "&page=" + page + "&pagecount=" + pageCount;
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");
		try {
			List<ExpiredMeetBean> list = JsonUtils.toList(
					jobjChild, ExpiredMeetBean.class);

			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getExpiredMeets", e);
		}
		return res;
	}

	/**
	 * 查询子会议列表
	 */
	public ResponseData<List<ExpiredMeetInfoBean>> getChildMeets(String appId,
			long meetId, long pId, String lastTime) {
		// Lists the children of meeting pId. Unlike the paged calls, the result starts with
		// success true.
		ResponseData<List<ExpiredMeetInfoBean>> res = new ResponseData<List<ExpiredMeetInfoBean>>(
				true);

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);
		BasicNameValuePair pIdNV = new BasicNameValuePair("pId", "" + pId);
		BasicNameValuePair mNV = new BasicNameValuePair("m", "" + 1);
		BasicNameValuePair lastTimeNV = new BasicNameValuePair("lastTime",
				lastTime);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(meetIdNV);
		qparams.add(pIdNV);
		qparams.add(mNV);
		// lastTime is only sent when it is non-null and non-empty.
		if (lastTime != null && !lastTime.equals("")) {
			qparams.add(lastTimeNV);
		}

		String url = Constants.baseDir + "hyt/getListByParent.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");

		ResponseData<JSONObject> httpRes = httpGet(url);

		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		// The lastTime from the reply is kept in the result's url field, and only when non-empty,
		// so a caller can send it back as lastTime next time.
		String lt = JsonUtils.getString(jobj, "lastTime");
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");

		// A missing list array gives -500. An empty array still succeeds with an empty list,
		// unlike the paged calls, which return 0.
		if (jobjChild == null) {
			res.setCode(-500);
			return res;
		}
		try {
			List<ExpiredMeetInfoBean> infoList = JsonUtils.toList(
					jobjChild, ExpiredMeetInfoBean.class);
			if (infoList == null) {
				res.setCode(-500);
			} else {
				res.setSuccess(true);
				if (lt != null && !lt.equals("")) {
					res.setUrl(lt);
				}
				res.setData(infoList);
			}
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getPortfolios", e);
		}
		return res;
	}

	/**
	 * 获取 推送消息列表
	 */
	public ResponseData<JSONArray> getNotifications(String appId, long meetId,
			String lastTime, int page, int pageCount) {
		// Returns the raw data array rather than mapped beans. lastTime is always added to the
		// query, and page and pageCount default to 1 and 20 when below 1.
		ResponseData<JSONArray> res = new ResponseData<JSONArray>(false);

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);
		BasicNameValuePair lastTimeNV = new BasicNameValuePair("lastTime",
				lastTime);
		if (page < 1) {
			page = 1;
		}
		if (pageCount < 1) {
			pageCount = 20;
		}

		BasicNameValuePair pageNV = new BasicNameValuePair("page", "" + page);
		BasicNameValuePair pageCountNV = new BasicNameValuePair("pagecount", ""
				+ pageCount);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(meetIdNV);
		qparams.add(lastTimeNV);
		qparams.add(pageNV);
		qparams.add(pageCountNV);

		String url = Constants.baseDir + "hyt/getNotifi.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		ResponseData<JSONObject> httpRes = httpGet(url);

		// success is set before the code is known, so it is true on every return.
		res.setSuccess(true);

		int code = httpRes.getCode();
		res.setCode(code);
		JSONObject jobj = httpRes.getData();
		// The lastTime from the reply goes into the url field whenever a JSON body came back, even
		// if its code is not 1.
		if (jobj != null) {
			res.setUrl(JsonUtils.getString(jobj, "lastTime"));
		}

		if (code != 1 || null == jobj) {
			return res;
		}

		JSONArray list = JsonUtils.getJSONArray(jobj, "data");

		res.setData(list);

		return res;
	}

	/**
	 * 获取 大会微博列表
	 */
	public PageModel<WeiboBean> getMeetWeibos(String appId, long meetId,
			String pageInfo, int pageCount, String lastTime, int type) {
		// Null pageInfo and lastTime are sent as empty values. pageCount is passed unchanged, with
		// no default.
		PageModel<WeiboBean> res = new PageModel<WeiboBean>(false);

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);
		if (pageInfo == null) {
			pageInfo = "";
		}
		BasicNameValuePair pageInfoNV = new BasicNameValuePair("pageInfo",
				pageInfo);
		BasicNameValuePair pageCountNV = new BasicNameValuePair("pagecount", ""
				+ pageCount);
		if (lastTime == null) {
			lastTime = "";
		}
		BasicNameValuePair lastTimeNV = new BasicNameValuePair("lastTime",
				lastTime);
		BasicNameValuePair typeNV = new BasicNameValuePair("type", "" + type);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(meetIdNV);
		qparams.add(pageInfoNV);
		qparams.add(pageCountNV);
		qparams.add(lastTimeNV);
		qparams.add(typeNV);

		String url = Constants.baseDir + "hyt/viewMeetWeibo.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		// This endpoint uses the lowercase key hasnext. The pageInfo cursor is only copied when
		// hasnext is 1, so a last page leaves the model's pageInfo unset.
		if (JsonUtils.getInt(jobj, "hasnext") == 1) {
			res.setPageInfo(JsonUtils.getString(jobj, "pageInfo"));
			res.setHasNext(true);
		}
		// lastTime is copied whether or not more pages follow.
		res.setLastTime(JsonUtils.getString(jobj, "lastTime"));
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "data");
		// A missing data array gives -500 and an empty one gives 0; success is never set to true
		// here.
		if (jobjChild == null) {
			res.setCode(-500);
			return res;
		}
		try {
			List<WeiboBean> list = JsonUtils.toList(jobjChild,
					WeiboBean.class);
			if (list == null || list.size() < 1) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
		} catch (Exception e) {
			res.setCode(-500);
		}
		return res;
	}

	/**
	 * 获取 用户微博列表
	 */
	public PageModel<Status> getUserTimeline(String appId, String uid,
			String pageInfo, int pageCount, long maxWid, String lastTime,
			int type) {
		// Starts with success true. Unlike getMeetWeibos, a null lastTime is not replaced, and
		// maxWid is always sent, 0 included.
		PageModel<Status> res = new PageModel<Status>(true);

		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair uidNV = new BasicNameValuePair("uid", uid);
		if (pageInfo == null) {
			pageInfo = "";
		}
		BasicNameValuePair pageInfoNV = new BasicNameValuePair("pageInfo",
				pageInfo);
		BasicNameValuePair pageCountNV = new BasicNameValuePair("pagecount", ""
				+ pageCount);
		BasicNameValuePair maxWidNV = new BasicNameValuePair("maxWid", ""
				+ maxWid);
		BasicNameValuePair lastTimeNV = new BasicNameValuePair("lastTime",
				lastTime);
		BasicNameValuePair typeNV = new BasicNameValuePair("type", "" + type);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(uidNV);
		qparams.add(pageInfoNV);
		qparams.add(pageCountNV);
		qparams.add(maxWidNV);
		qparams.add(lastTimeNV);
		qparams.add(typeNV);

		String url = Constants.baseDir + "hyt/user_timeline.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (JsonUtils.getInt(jobj, "hasnext") == 1) {
			res.setHasNext(true);
			res.setPageInfo(JsonUtils.getString(jobj, "pageInfo"));
		}
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "data");
		if (jobjChild == null) {
			res.setCode(-500);
			return res;
		}
		try {
			// Whatever toList returns is set without an emptiness check, so an empty array keeps
			// code 1.
			res.setList(JsonUtils.toList(jobjChild, Status.class));
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("WeiboUtils", "viewUserWeibo", e);
		}
		return res;
	}

	/**
	 * 判断会议状态，返回会议 id、提示信息和更新标志
	 */
	public ResponseData<Long> judgeMeet(String appId, String appSn, long meetId) {
		// A meetId of 0 or below returns -500 with no request. On code 1, data.id becomes data,
		// data.tip becomes the tip, and data.updFlag travels in pageSize.
		ResponseData<Long> res = new ResponseData<Long>();
		if (meetId <= 0) {
			res.setCode(-500);
			return res;
		}
		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair appSnNV = new BasicNameValuePair("appSn", appSn);
		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(appIdNV);
		qparams.add(appSnNV);
		qparams.add(meetIdNV);

		String url = Constants.baseDir + "hyt/app/meet/judge.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		Logger.info("HttpClient", "url=" + url);
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		// Every field is read before any setter runs, so an exception while reading leaves data
		// and tip unset and the code at -500.
		try {
			JSONObject data = JsonUtils.getJSONObject(httpRes.getData(), "data");
			long id = JsonUtils.getLong(data, "id");
			String tip = JsonUtils.getString(data, "tip");
			int updFlag = JsonUtils.getInt(data, "updFlag");
			res.setData(id);
			res.setTip(tip);
			res.setPageSize(updFlag);
		} catch (Exception e) {
			res.setCode(-500);
		}
		return res;
	}

	/**
	 * 获取 问卷
	 */
	public ResponseData<String> getQuestionnaireHtml(String appId,
			String appSn, long meetId, int model) {
		// model 1 returns the page address without a request; any other value downloads the HTML
		// itself.
		ResponseData<String> res = new ResponseData<String>(false);

		String url = Constants.baseDir;
		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);
		qparams.add(appIdNV);
		qparams.add(meetIdNV);

		// appSn is sent under the key x-sid, and only when it is non-empty.
		if (appSn != null && appSn.length() > 0) {
			BasicNameValuePair x_sidNV = new BasicNameValuePair("x-sid", appSn);
			qparams.add(x_sidNV);
		}
		String temp = URLEncodedUtils.format(qparams, "UTF-8");
		url += "hyt/qnaireHtml/index.do?" + temp;
		if (model == 1) {
			Logger.debug("request url", url);
			res.setCode(1);
			res.setData(url);
			res.setSuccess(true);
		} else {
			String content = null;
			HttpResult httpRes = new HttpResult();
			Logger.debug("request url", url);
			// Calls httpClient.get directly because the body is HTML rather than the JSON that
			// httpGet parses.
			content = httpClient.get(url, httpRes);

			int code = httpRes.statusCode;

			// A non-200 status gives code 0 rather than the status itself; the response headers
			// are kept only on success.
			if (code != 200) {
				res.setCode(0);
				Logger.warn("getWenJuanByHtml", "request error:response code="
						+ code);
			} else {
				res.setCode(1);
				res.setData(content);
				res.setHeaders(httpRes.headers);
				res.setSuccess(true);
			}
		}

		return res;
	}

	/**
	 * 各个模块点击的确定统计量
	 */
	public int sendStatistics(long id, int m) {
		// A negative id returns -500 without a request; otherwise the server's code is returned as
		// is.
		if (id < 0) {
			return -500;
		}
		String url = Constants.baseDir + "hyt/app/statis/general.do?id=" + id
				+ "&m=" + m;
		ResponseData<JSONObject> pm = httpGet(url);
		Logger.debug("hyt/app/statis/general.do?id", url);
		return pm.getCode();
	}

	/**
	 * 问卷调查的提交操作
	 */
	public int vote(String appId, long meetId, long qId, int uId) {
		// uId is sent under the query key type, and all values are concatenated without URL
		// encoding.
		String temp = "hyt/vote.do?appid=" + appId + "&meetId=" + meetId
				+ "&id=" + qId + "&type=" + uId;
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> pm = httpGet(url);
		return pm.getCode();
	}

	/**
	 * 提交用户反馈
	 */
	public int submitFeedback(String appId, String appSn, long uid,
			String softName, String softVersion, long meetId, String comment) {
		// A null or empty appId or comment returns -2 before any request. The comment text is sent
		// under the key comments.
		if (appId == null || appId.equals("") || comment == null
				|| comment.equals("")) {
			return -2;
		}
		String url = Constants.baseDir + "hyt/feedBack.do";
		JSONObject jsonRoot = new JSONObject();
		JsonUtils.put(jsonRoot, "appid", appId);
		JsonUtils.put(jsonRoot, "uid", uid);
		JsonUtils.put(jsonRoot, "appSn", appSn);
		JsonUtils.put(jsonRoot, "softName", softName);
		JsonUtils.put(jsonRoot, "softVersion", softVersion);
		JsonUtils.put(jsonRoot, "meetId", meetId);
		JsonUtils.put(jsonRoot, "comments", comment);

		ResponseData<JSONObject> pm = postJson(url, jsonRoot.toString());
		return pm.getCode();
	}

	/**
	 * 上传操作日志
	 */
	public int uploadAppLog(String appId, String appSn, List<LogBean> list) {
		// A null or empty appId or list returns -2 without a request.
		if (appId == null || appId.equals("") || list == null
				|| list.size() < 1) {
			return -2;
		}

		String url = Constants.baseDir + "hyt/uploadAppLogV2.do";
		JSONObject jsonRoot = new JSONObject();
		JsonUtils.put(jsonRoot, "appid", appId);
		JsonUtils.put(jsonRoot, "appSn", appSn);
		JSONArray json = new JSONArray();
		JSONObject data;
		for (LogBean logBean : list) {
			data = new JSONObject();
			// Only entries with a sid of 1 or more are sent. For example, three beans with sid 0,
			// 2 and 5 produce a data array of two, and if none qualify an empty array is still
			// posted.
			if (logBean.sid >= 1) {
				JsonUtils.put(data, "uid", logBean.uid);
				JsonUtils.put(data, "sid", logBean.sid);
				JsonUtils.put(data, "action", logBean.action);
				JsonUtils.put(data, "dataType", logBean.dataType);
				JsonUtils.put(data, "dataId", logBean.dataId);
				JsonUtils.put(data, "notes", logBean.notes);
				JsonUtils.put(data, "optime", logBean.getOptime());
				JsonUtils.add(json, data);
			}
		}
		JsonUtils.put(jsonRoot, "data", json);

		ResponseData<JSONObject> pm = postJson(url, jsonRoot.toString());
		return pm.getCode();
	}

	/**
	 * 检查应用版本
	 * 
	 * @param appid
	 *            appid
	 */
	public ResponseData<JSONObject> checkAppUpdate(String appid, String appSn,
			String softName, String softVersion, long meetId) {
		// Returns httpGet's result untouched, so data is the whole reply and the code is its code
		// field or -500.
		String softwareNameNV = softName;
		String softVersionNV = softVersion;
		String appidNV = appid;
		String appSnNV = appSn;
		String meetIdNV = "" + meetId;

		BasicNameValuePair _appidNV = new BasicNameValuePair("appid", appidNV);
		BasicNameValuePair _appSnNV = new BasicNameValuePair("appSn", appSnNV);
		BasicNameValuePair softwareNameNV_ = new BasicNameValuePair(
				"softwareName", softwareNameNV);
		BasicNameValuePair softVersionNV_ = new BasicNameValuePair(
				"softVersion", softVersionNV);
		BasicNameValuePair meetIdNV_ = new BasicNameValuePair("meetId",
				meetIdNV);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		qparams.add(_appidNV);
		qparams.add(_appSnNV);
		qparams.add(softwareNameNV_);
		qparams.add(softVersionNV_);
		qparams.add(meetIdNV_);
		String url = Constants.baseDir + "hyt/checkAppUpdate.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		Logger.info("HttpClient", "url=" + url);
		ResponseData<JSONObject> res = httpGet(url);
		return res;
	}

	/**
	 * 查询聊天会话列表
	 */
	public PageModel<AppointmentBean> getSessionList(String appId) {
		PageModel<AppointmentBean> res = new PageModel<AppointmentBean>(false);

		String url = Constants.baseDir + "hyt/app/chat/getSessionList.do";

		ResponseData<JSONObject> httpRes = httpGet(url);

		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}

		// lastTime is stored before the list is mapped, so it is kept even when the list turns out
		// empty.
		res.setLastTime(JsonUtils.getString(jobj, "lastTime"));

		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");

		try {
			List<AppointmentBean> list = JsonUtils.toList(jobjChild,
					AppointmentBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}
		return res;
	}

	/**
	 * 证书申请结果
	 * 
	 * @param lastTime
	 *            ----最后一次请求的时间
	 * @param page
	 *            ----页数
	 * @param pageCount
	 *            ----每页数据条数
	 */
	public PageModel<RegistrationCertificate> getCertificates(String appId,
			long meetId, String lastTime, int page, int pageCount) {
		// page and pageCount default to 1 and 20 when below 1, while the PageModel is built from
		// the values as passed.
		PageModel<RegistrationCertificate> res = new PageModel<RegistrationCertificate>(
				pageCount, page);

		if (page < 1) {
			page = 1;
		}

		if (pageCount < 1) {
			pageCount = 20;
		}

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		qparams.add(appIdNV);

		BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId", ""
				+ meetId);
		qparams.add(meetIdNV);

		BasicNameValuePair lastTimeNV = new BasicNameValuePair("lastTime",
				lastTime);
		qparams.add(lastTimeNV);

		if (page < 1) {
			page = 1;
		}
		BasicNameValuePair pageNV = new BasicNameValuePair("page", "" + page);
		qparams.add(pageNV);
		if (pageCount < 1) {
			pageCount = 20;
		}
		BasicNameValuePair pagecountNV = new BasicNameValuePair("pagecount", ""
				+ pageCount);
		qparams.add(pagecountNV);

		String url = Constants.baseDir + "hyt/getApplyVbResult.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		ResponseData<JSONObject> httpRes = httpGet(url);

		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		String lasttime = JsonUtils.getString(jobj, "lastTime");
		// A non-empty lastTime is saved as apply_cert_time in the private hyt preferences with a
		// synchronous commit. This happens before the list is checked, so the value is stored even
		// when the list is empty or fails to map.
		if (!TextUtils.isEmpty(lasttime)) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"hyt", 0).edit();
			editor.putString("apply_cert_time", lasttime);
			editor.commit();
		}
		JSONArray list = JsonUtils.getJSONArray(jobj, "list");
		Logger.debug("", String.valueOf(list));

		try {
			List<RegistrationCertificate> certificateList = JsonUtils.toList(
					list, RegistrationCertificate.class);
			if (certificateList == null || certificateList.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(certificateList);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getCertificate", e);
		}
		return res;
	}

	/**
	 * 录播
	 */
	public PageModel<VideoBean> getVideos(String appId, long meetId, int page,
			int pageCount) {
		// getList.do with m fixed at 6; paging and empty-list handling follow getConfeNews.
		PageModel<VideoBean> res = new PageModel<VideoBean>(pageCount, page);

		if (page < 1) {
			page = 1;
		}
		if (pageCount < 1) {
			pageCount = 20;
		}

		String temp = "hyt/getList.do?appid=" + appId + "&meetId=" + meetId
				+ "&m=" + 6 + "&page=" + page + "&pagecount=" + pageCount;
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);

		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");
		JSONArray jobjChild = JsonUtils.getJSONArray(jobj, "list");

		try {
			List<VideoBean> list = JsonUtils.toList(jobjChild,
					VideoBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getVideo", e);
		}

		return res;
	}

	/**
	 * 获取互议活动信息
	 */
	public PageModel<EventBean> getEvents(String appId, long meetId, int page,
			int pageCount) {
		// getOther.do with method 4, reading the list from data.eventList; otherwise it matches
		// getAnnounces.
		PageModel<EventBean> res = new PageModel<EventBean>(pageCount,

		page);

		if (page < 1) {
			page = 1;
		}
		if (pageCount < 1) {
			pageCount = 20;
		}

		String temp = "hyt/getOther.do?appid=" + appId + "&meetId=" + meetId
				+ "&page=" + page + "&pagecount=" + pageCount + "&method=4";
		String url = Constants.baseDir + temp;
		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}

		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		int hasNext = JsonUtils.getInt(jobj, "hasNext");

		JSONObject data = JsonUtils.getJSONObject(jobj, "data");

		JSONArray jobjChild = JsonUtils.getJSONArray(data, "eventList");

		try {
			List<EventBean> list = JsonUtils
					.toList(jobjChild, EventBean.class);
			if (list == null || list.size() <= 0) {
				res.setCode(0);
				return res;
			}
			res.setList(list);
			if (hasNext == 1) {
				res.setHasNext(true);
			}
			res.setSuccess(true);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getAnnounces", e);
		}
		return res;
	}

	/**
	 * Fetches one object from getObj.do, with nodeId sent as id and m as given, and maps data to
	 * an ApplauseBean. A mapping exception gives -500.
	 */
	public ResponseData<ApplauseBean> getApplause(String appId, long meetId,
			long nodeId, int m) {
		ResponseData<ApplauseBean> res = new ResponseData<ApplauseBean>(false);
		String url = Constants.baseDir + "hyt/getObj.do?appid=" + appId
				+ "&meetId=" + meetId + "&id=" + nodeId + "&m=" + m;

		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		JSONObject jobj = httpRes.getData();
		if (jobj == null) {
			return res;
		}
		JSONObject data = JsonUtils.getJSONObject(jobj, "data");

		try {
			ApplauseBean listData = JsonUtils.toBean(data, ApplauseBean.class);
			res.setSuccess(true);
			res.setData(listData);
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getExpiredMeets", e);
			return res;
		}
		return res;
	}

	/**
	 * 返回本地 hzhb.html 的文件地址，配置的目录中没有时使用外部存储下的默认目录
	 */
	public String getHzhbUrl(Context context) {

		SharedPreferences sp = context.getSharedPreferences("hyt", 0);
		String htmlPath = sp.getString("htmlPath", null);
		if (htmlPath == null || htmlPath.equals("")) {
			htmlPath = Environment.getExternalStorageDirectory().getPath() + "/"
					+ Constants.confDataDir;
		} else {
			File file = new File(htmlPath + "hzhb.html");
			if (!file.exists()) {
				htmlPath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + Constants.confDataDir;
			}
		}
		String urlHeader = "file://" + htmlPath;
		String url = urlHeader + "hzhb.html";
		return url;
	}

	/**
	 * 返回本地 hyjj.html 的文件地址，配置的目录中没有时使用外部存储下的默认目录
	 */
	public String getHyjjUrl(Context context) {

		// Same lookup as getHzhbUrl for hyjj.html. Both read htmlPath from the hyt preferences of
		// the context passed in, not from the field.
		SharedPreferences sp = context.getSharedPreferences("hyt", 0);
		String htmlPath = sp.getString("htmlPath", null);
		if (htmlPath == null || htmlPath.equals("")) {
			htmlPath = Environment.getExternalStorageDirectory().getPath() + "/"
					+ Constants.confDataDir;
		} else {
			File file = new File(htmlPath + "hyjj.html");
			if (!file.exists()) {
				htmlPath = Environment.getExternalStorageDirectory().getPath()
						+ "/" + Constants.confDataDir;
			}
		}
		String urlHeader = "file://" + htmlPath;
		String url = urlHeader + "hyjj.html";
		return url;
	}

	/**
	 * 申请会证URL
	 */
	public String getApplyVbUrl(String appId, long meetId, String x_sid) {

		// Builds the address only and makes no request. The values are not URL-encoded, unlike the
		// calls that use URLEncodedUtils.
		String url = Constants.baseDir + "hyt/applyVb/index.do?appid=" + appId
				+ "&meetId=" + meetId + "&x-sid=" + x_sid;
		Logger.info("httpClient", url);
		return url;
	}

	/**
	 * 关闭所有链接
	 */
	public void release() {
		// Closes the shared client's connections; initAppData and updateAppData already do this
		// themselves after each download.
		this.httpClient.closeConnections(true);
	}

	public void setToken(String token) {
		this.httpClient.setToken(token);
	}

	/**
	 * A member id is handed to the HttpClient exactly as a token would be.
	 */
	public void setMemberId(String memberId) {
		setToken(memberId);
	}

	/**
	 * 参会人-----添加好友接口请求API
	 */
	public int addFriend(long id) {
		// A negative id returns -500 without a request; otherwise the server's code is returned.
		if (id < 0) {
			return -500;
		}
		String url = Constants.baseDir
				+ "hyt/app/user/directAddFriend.do?id=" + id;
		ResponseData<JSONObject> httpRes = httpGet(url);
		return httpRes.getCode();
	}

	/**
	 * 展商信息
	 */
	public ResponseData<ExhibitorsBean> getExhibitor(String appId, long id,
			long meetId) {
		ResponseData<ExhibitorsBean> res = new ResponseData<ExhibitorsBean>(
				false);
		String url = Constants.baseDir + "hyt/getExhibitor.do?appid=" + appId
				+ "&id=" + id + "&meetId=" + meetId;

		ResponseData<JSONObject> httpRes = httpGet(url);
		int code = httpRes.getCode();
		res.setCode(code);
		if (code != 1) {
			return res;
		}
		JSONObject jobj = httpRes.getData();
		JSONObject data = JsonUtils.getJSONObject(jobj, "data");
		// A reply without a data object gives -500, and so does a null mapping result below.
		if (data == null) {
			res.setCode(-500);
			return res;
		}
		try {
			ExhibitorsBean bean = JsonUtils.toBean(data,
					ExhibitorsBean.class);
			if (bean == null) {
				res.setCode(-500);
			} else {
				res.setSuccess(true);
				res.setData(bean);
			}
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", "getExhibitorInfo", e);
		}
		return res;
	}

	/**
	 * Works like getQuestionnaireHtml. id and meetId are only sent when positive, and model 1
	 * returns the address without fetching; any other model fetches the raw HTML and maps a
	 * non-200 status to code 0.
	 */
	public ResponseData<String> getHtml(String appId, long id, long meetId,
			int m, int model) {
		ResponseData<String> res = new ResponseData<String>(false);

		List<BasicNameValuePair> qparams = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair appIdNV = new BasicNameValuePair("appid", appId);
		qparams.add(appIdNV);

		if (id > 0) {
			BasicNameValuePair idNV = new BasicNameValuePair("id", "" + id);
			qparams.add(idNV);
		}
		if (meetId > 0) {
			BasicNameValuePair meetIdNV = new BasicNameValuePair("meetId",
					meetId + "");
			qparams.add(meetIdNV);
		}

		BasicNameValuePair mNV = new BasicNameValuePair("m", "" + m);
		qparams.add(mNV);

		String url = Constants.baseDir + "hyt/getHtml.do?"
				+ URLEncodedUtils.format(qparams, "UTF-8");
		if (model == 1) {
			res.setCode(1);
			res.setData(url);
			res.setSuccess(true);
		} else {
			String content = null;
			HttpResult httpRes = new HttpResult();
			Logger.debug("request url", url);
			content = httpClient.get(url, httpRes);

			int code = httpRes.statusCode;
			if (code != 200) {
				res.setCode(0);
				Logger.warn("getHTML", "request error:response code=" + code);
			} else {
				res.setCode(1);
				res.setData(content);
				res.setHeaders(httpRes.headers);
				res.setSuccess(true);

			}
		}

		return res;
	}

	/**
	 * 通用请求，返回 JSON 结果
	 */
	public ResponseData<JSONObject> executePost(String url, String method,
			HashMap<String, String> params, String body, HttpResult httpRes) {
		// General request for callers that choose the HTTP method. Unlike httpGet, the body is
		// only parsed when the status is 200, so any other status, 401 included, comes back as
		// that status with success false.
		ResponseData<JSONObject> res = new ResponseData<JSONObject>(false);
		Logger.debug("HttpClient", " execute url: " + url);
		try {
			String content = httpClient.execute(url, method, params, body,
					httpRes);
			Logger.debug("HttpClient", " execute  Res=" + content);
			int code = httpRes.statusCode;
			res.setCode(code);
			if (code != 401 && code == 200) {
				if (content != null) {
					String trimmed = content.trim();
					// An empty or blank body on a 200 reply falls through to -500 with success
					// false.
					if (!trimmed.equals("")) {
						JSONObject jobj = JsonUtils.parse(trimmed);
						if (jobj == null) {
							res.setCode(-500);
						} else {
							res.setCode(JsonUtils.getInt(jobj, "code"));
							res.setData(jobj);
						}
						// Reached whether or not the body parsed, so a body that does not parse
						// returns success true with code -500. A parsed body returns the server's
						// code, even when that code is not 1.
						res.setSuccess(true);
						return res;
					}
				}
				res.setCode(-500);
			}
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", " execute request error", e);
		}
		return res;
	}

	/**
	 * 表单方式 POST 请求
	 */
	public ResponseData<JSONObject> postForm(String url,
			HashMap<String, String> params) {
		// The HTTP status is stored first but is always overwritten: a body that parses gives its
		// JSON code field, and otherwise the code is -500. So a non-200 reply that has a JSON body
		// reports that body's code.
		ResponseData<JSONObject> res = new ResponseData<JSONObject>(false);
		HttpResult httpRes = new HttpResult();
		Logger.info("HttpClient", "post url:" + url + " \nparams="
				+ params.keySet().toString());
		String content = httpClient.postForm(url, params, httpRes);
		Logger.debug("HttpClient", "post result:" + content);
		res.setCode(httpRes.statusCode);
		JSONObject jobj = JsonUtils.parse(content);
		if (jobj == null) {
			res.setCode(-500);
		} else {
			res.setCode(JsonUtils.getInt(jobj, "code"));
			res.setSuccess(true);
			res.setData(jobj);
		}
		return res;
	}

	/**
	 * 带文件的 POST 请求，非 200 时 code 为 -400
	 */
	public ResponseData<JSONObject> postWithFiles(String url,
			HashMap<String, String> params, HashMap<String, MediaBean> files,
			HttpResult httpRes) {
		ResponseData<JSONObject> res = new ResponseData<JSONObject>(false);
		Logger.debug("HttpClient", " executeWithFiles url: " + url);
		try {
			String content = httpClient.executeWithFiles(url, "POST", params,
					files, httpRes);
			Logger.debug("HttpClient", " executeWithFiles Res=" + content);
			int code = httpRes.statusCode;
			res.setCode(code);
			// 401 is kept as is, and any other non-200 status becomes -400. A 200 body is parsed
			// like in executePost, except that a body that does not parse leaves success false.
			if (code != 401) {
				if (code != 200) {
					res.setCode(-400);
				} else {
					if (content != null) {
						String trimmed = content.trim();
						if (!trimmed.equals("")) {
							JSONObject jobj = JsonUtils.parse(trimmed);
							if (jobj == null) {
								res.setCode(-500);
								return res;
							}
							res.setCode(JsonUtils.getInt(jobj, "code"));
							res.setSuccess(true);
							res.setData(jobj);
							return res;
						}
					}
					res.setCode(-500);
				}
			}
		} catch (Exception e) {
			res.setCode(-500);
			Logger.error("HttpClient", " executeWithFiles request error", e);
		}
		return res;
	}

	/**
	 * 以 JSON 字符串为请求体的 POST 请求
	 */
	public ResponseData<JSONObject> postJson(String url, String data) {
		// Same status handling as postForm, with the JSON string sent as the request body; the
		// full body is logged.
		ResponseData<JSONObject> res = new ResponseData<JSONObject>(false);
		HttpResult httpRes = new HttpResult();
		Logger.info("HttpClient", " post url=" + url + "\ndata=" + data);
		String content = httpClient.postJson(url, data, httpRes);
		Logger.debug("HttpClient", "post result:" + content);
		res.setCode(httpRes.statusCode);
		JSONObject jobj = JsonUtils.parse(content);
		if (jobj == null) {
			res.setCode(-500);
		} else {
			res.setCode(JsonUtils.getInt(jobj, "code"));
			res.setSuccess(true);
			res.setData(jobj);
		}
		return res;
	}

	/**
	 * GET 请求，返回 JSON 结果
	 */
	public ResponseData<JSONObject> httpGet(String url) {
		// The status is recorded first and then replaced by the JSON code field when the body
		// parses, or by -500 when it does not. Code 1 from the server is what the methods here
		// treat as success.
		ResponseData<JSONObject> res = new ResponseData<JSONObject>(false);
		HttpResult httpRes = new HttpResult();
		Logger.debug("HttpClient", " get url: " + url);
		String content = httpClient.get(url, httpRes);
		Logger.debug("HttpClient", "get result:" + content);
		res.setCode(httpRes.statusCode);
		JSONObject jobj = JsonUtils.parse(content);
		if (jobj == null) {
			res.setCode(-500);
		} else {
			res.setCode(JsonUtils.getInt(jobj, "code"));
			res.setSuccess(true);
			res.setData(jobj);
		}
		return res;
	}

	/**
	 * 解析下载来的zip文件，并保存到指定目录
	 */
	public static boolean unzip(InputStream is, String toDir,
			ProgressListener progressCallback) {
		// Returns false without reading when the stream is null or toDir cannot be created. toDir
		// must end in a separator because entry names are appended to it directly.
		boolean res = false;
		ZipInputStream zis = null;

		if (is == null) {
			return res;
		}
		File file = new File(toDir);
		if (!file.exists() && !file.mkdirs()) {
			return res;
		}
		try {

			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			int count;
			byte[] buffer = new byte[8192];
			// total counts bytes across all entries, not per entry, so the listener receives a
			// running sum; for example 8192, then 12000 after a 3808-byte read. It is an int, so
			// it wraps past Integer.MAX_VALUE.
			int total = 0;
			while ((ze = zis.getNextEntry()) != null) {

				try {
					String fileName = ze.getName();
					String toFileName = toDir + fileName;
					Logger.info("", "Entry fileName:" + toFileName);
					// Backslash separators in the built path become forward slashes, so such entry
					// names still create subdirectories.
					toFileName = toFileName.replace("\\", "/");
					Logger.info("", "replace fileName:" + toFileName);
					File entryFile = new File(toFileName);
					// Entries whose canonical path falls outside toDir, such as names with ../
					// segments, are logged and skipped. If isInsideDir throws, the per-entry catch
					// logs it and the entry is skipped.
					if (!isInsideDir(file, entryFile)) {
						Logger.warn("HttpClient", "unzip: skip entry:" + fileName);
						continue;
					}

					if (ze.isDirectory()) {

						if (!entryFile.exists()) {
							entryFile.mkdirs();
						}
						continue;
					}
					// Parent directories are created here because an archive may list a file
					// without a separate entry for its directory.
					File upDir = entryFile.getParentFile();
					if (!upDir.exists()) {
						upDir.mkdirs();
					}

					Logger.debug("HttpClient", "unzip: entry:" + fileName);
					// FileOutputStream replaces any existing file at this path.
					FileOutputStream fout = new FileOutputStream(entryFile);
					BufferedOutputStream fos = new BufferedOutputStream(fout,
							8192);
					// ZipInputStream.read returns -1 at the end of the current entry, so this loop
					// copies exactly one entry.
					while ((count = zis.read(buffer, 0, 8192)) != -1) {
						fos.write(buffer, 0, count);
						total += count;
						if (progressCallback != null) {
							progressCallback.onProgress(total);
						}
					}
					fos.flush();
					fos.close();

				} catch (Exception e) {
					// A failure on one entry is logged and the loop moves on to the next one.
					Logger.error("HttpClient", "Unzip", e);
				}
			}
			// true means the loop over entries finished, not that every entry was written.
			res = true;
		} catch (Exception ex) {
			Logger.error("HttpClient", "Unzip", ex);
		} finally {
			// Closes both streams whatever happened, and ignores errors while closing.
			try {
				if (zis != null) {
					zis.close();
				}
				is.close();
			} catch (Exception ex) {
			}
		}
		return res;
	}

	/**
	 * Compares canonical paths, which resolves .. segments and symbolic links; an entry equal to
	 * the directory itself counts as inside.
	 */
	private static boolean isInsideDir(File dir, File entry) throws IOException {
		String base = dir.getCanonicalPath();
		String path = entry.getCanonicalPath();
		if (path.equals(base)) {
			return true;
		}
		// The separator is appended before the prefix test, so /a/data2/x is not taken as inside
		// /a/data.
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return path.startsWith(prefix);
	}
}
