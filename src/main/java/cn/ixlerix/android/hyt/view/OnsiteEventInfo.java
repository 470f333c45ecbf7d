package cn.ixlerix.android.hyt.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.bean.EventBean;
import cn.ixlerix.android.hyt.bean.WeiboOfficBean;
import cn.ixlerix.android.hyt.dao.EventDao;
import cn.ixlerix.android.hyt.dao.WeiboOfficDao;
import cn.ixlerix.android.hyt.service.MainService;

import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.DialogFactory;
import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.api.weibo.BindWeiboCallback;
import com.dalroro.report.ReportAgent;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Detail screen for one event: title, time, address, notes, a favorite toggle and sharing. It
 * needs an "EventBean" extra, or a stored event's "eid". With no extras, or no event under those
 * keys, it shows a tip and finishes.
 */
public class OnsiteEventInfo extends Activity {

    Context context;

    cn.ixlerix.android.hyt.resource.ResourceIdLookup resHelper;

    SharedPreferences sharedPrefs;

    Activity activity;

    EventBean event;

    EventDao favoriteDao;

    Dialog shareDialog;

    private long eventId;

    long confId;

    private int backCode;

    String shareText = "";

    String shareTitle = "";

    String titleText = "";

    int favoriteState;

    Button favoriteButton;

    /**
     * 标题栏标题
     */
    private int titleTextId;

    /**
     * 内容textview id
     */
    private int infoTextId;

    private int favoriteIconId;

    int favoriteUnselectedResId;

    int favoriteSelectedResId;

    private int timeIconResId;

    private int mapIconResId;

    private int infoIconResId;

    BindWeiboCallback weiboCallback = new WeiboBindCallback(this);

    /**
     * This sets the content view, so it must run before any findViewById call. The view ids it
     * looks up only resolve against this layout.
     */
    private void initResourceIds() {
        setContentView(resHelper.getLayoutId("event_infor_view"));

        titleTextId = resHelper.getViewId("top_title_Text");
        infoTextId = resHelper.getViewId("eventInfoTxt");
        favoriteIconId = resHelper.getViewId("img_favorite");

        // 设置标题
        int titleId = resHelper.getStringId("title_eventInfor");
        if (titleId == -1) {
            titleText = getResources().getString(
                    resHelper.getStringId("title_eventInfor"));
        } else {
            titleText = getResources().getString(titleId);
        }

        // The favorite button shows one of these two backgrounds, in step with favoriteState.
        favoriteUnselectedResId = resHelper.getDrawableId("btn_huodfav_unselect");
        favoriteSelectedResId = resHelper.getDrawableId("btn_huodfav_select");

        timeIconResId = resHelper.getDrawableId("icon_ycxq_time");
        mapIconResId = resHelper.getDrawableId("icon_ycxq_map");
        infoIconResId = resHelper.getDrawableId("icon_hdxq_info");

    }

    /**
     * A lookup result of -1 is treated as "resource not found", and the default title styling is
     * left in place.
     */
    private void applyTitleStyle() {
        // set resource
        int topBgId = resHelper.getDrawableId("bg_top");
        int topFontColorId = resHelper.getColorId("top_font_color");

        // set text
        TextView titleTv = (TextView) findViewById(titleTextId);
        if (topBgId != -1) {
            titleTv.setBackgroundResource(topBgId);
        }
        if (topFontColorId != -1) {
            titleTv.setTextColor(getResources().getColor(topFontColorId));
        }
    }

    /**
     * Fills every view from the intent extras. If the bundle or the event is missing, it finishes
     * and returns before touching any view. onCreate still calls applyTitleStyle afterwards.
     */
    private void loadEvent() {
        // 获取传递过来的参数
        Bundle b = getIntent().getExtras();
        if (b == null) {
            // error msg
            ToastUtils.showBottomText(context, getResources().getString(
                    resHelper.getStringId("parseError")));
            finish();
            return;
        }

        event = (EventBean) b.getSerializable("EventBean");
        // getLong and getInt return 0 when the key is absent, so confId and backCode default
        // to 0.
        confId = b.getLong("cid");
        backCode = b.getInt("backCode");
        // An event reminder passes only the stored event's id, under "eid".
        if (event == null && (event = new EventDao(context).getEvent(b.getLong("eid"))) != null) {
            confId = event.cid;
        }

        if (event == null) {
            // error msg
            ToastUtils.showBottomToast(context,
                    getString(resHelper.getStringId("notResultTip")));
            finish();
            return;
        }
        eventId = event.id;

        // 设置标题
        TextView title = (TextView) findViewById(titleTextId);
        title.setText(titleText);

        // back Btn
        initBackButton();

        // 标题
        StringBuffer sb = new StringBuffer("");
        // The type suffix is added only when a title exists. For example, title "Opening" with
        // type "Talk" gives "Opening(" + type label + "Talk)".
        if (!TextUtils.isEmpty(event.title)) {
            sb.append(event.title);

            if (!TextUtils.isEmpty(event.type)) {
                sb.append('(');
                sb.append(getString(resHelper
                        .getStringId("OnsiteActivite_type")));
                sb.append(event.type);
                sb.append(')');
            }
        }

        title = (TextView) findViewById(resHelper.getViewId("titleTxt"));
        title.setText(sb);

        // 时间
        TextView time = (TextView) findViewById(resHelper.getViewId("timeTxt"));
        String t = formatDate(event.startTime, event.endTime,
                "yyyy-MM-dd HH:mm:ss");
        // shareText starts here as the time part only. It is wrapped with the title, address and
        // url further down.
        shareText = getString(resHelper.getStringId("OnsiteActivite_time")) + t;
        // The drawable id is written as the img src. Html.fromHtml passes that string to the
        // ImageGetter from createImageGetter.
        String html = "<img src='" + timeIconResId + "' />";
        html += t;
        if (!TextUtils.isEmpty(html)) {
            time.setText(Html.fromHtml(html.toString(), createImageGetter(),
                    null));
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        // 地址
        sb = new StringBuffer("");
        // The address row and the divider line are shown or hidden together, and only when an
        // address is present.
        if (!TextUtils.isEmpty(event.addres)) {
            sb.append("<img src='");
            sb.append(mapIconResId);
            sb.append("' />");
            sb.append(event.addres);
        }

        TextView address = (TextView) findViewById(resHelper.getViewId("addressTxt"));
        View line = findViewById(resHelper.getViewId("line"));
        if (!TextUtils.isEmpty(sb)) {
            address.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            address.setText(Html.fromHtml(sb.toString(), createImageGetter(),
                    null));
        } else {
            address.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // 内容
        sb = new StringBuffer("");
        if (!TextUtils.isEmpty(event.note)) {
            sb.append(event.note);
        }
        // The url goes on its own line after the note. With no note, the text begins with a
        // newline.
        if (!TextUtils.isEmpty(event.url)) {
            sb.append('\n');
            sb.append(event.url);
        }

        TextView info = (TextView) findViewById(infoTextId);
        if (!TextUtils.isEmpty(sb)) {
            info.setVisibility(View.VISIBLE);
            info.setText(sb);
        } else {
            info.setVisibility(View.GONE);
        }

        // 收藏
        favoriteButton = (Button) findViewById(favoriteIconId);
        // The DAO is created once and then reused if this method runs again.
        if (favoriteDao == null) {
            favoriteDao = new EventDao(context);
        }
        // favoriteState 1 means no stored record for this event id; 2 means a stored record
        // exists.
        if (favoriteDao.getEvent(event.id) == null) {
            // 没收藏
            favoriteButton.setBackgroundResource(favoriteUnselectedResId);
            favoriteState = 1;
        } else {
            favoriteButton.setBackgroundResource(favoriteSelectedResId);
            favoriteState = 2;
        }
        favoriteButton
                .setOnClickListener(new OnsiteCollectClickListener(this));

        // 组装分享数据
        shareText = event.title
                + shareText
                + getString(resHelper.getStringId("OnsiteActivite_site"))
                + event.addres
                + getString(resHelper
                        .getStringId("OnsiteActivite_infor"))
                + event.url;

        // 分享
        View shareTv = findViewById(resHelper.getViewId("eventInfoShareBtn"));
        shareTv.setOnClickListener(new OnsiteShareClickListener(this));

    }

    private void initBackButton() {
        Button backBtn = (Button) findViewById(resHelper.getViewId("backBtn"));
        // The integer resource is passed straight to setVisibility, so it must hold View.VISIBLE
        // (0), INVISIBLE (4) or GONE (8).
        backBtn.setVisibility(getResources().getInteger(
                resHelper.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new OnsiteEventBackClickListener(this));
    }

    /**
     * 格式化日期为指定形式
     *
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param datePattern 时间格式
     * @return 格式化后的时间
     */
    String formatDate(String startTime, String endTime, String datePattern) {
        // 语言: 1 中文, 2 其他
        return DateUtils.formatPeriod(startTime, endTime,
                datePattern, getString(resHelper.getStringId("language"))
                        .equals("zh-CN") ? 1
                        : 2);
    }

    void showShareDialog() {
        // 关联微博列表
        WeiboOfficDao dao = new WeiboOfficDao(context);
        // Builds an ordered map from weibo name to type for this conference. LinkedHashMap keeps
        // the DAO order. If two bindings share a name, the entry keeps the first position and the
        // later type.
        List<WeiboOfficBean> bindings = dao.getWeibosByConId(confId);
        LinkedHashMap<String, Integer> bindingMap = new LinkedHashMap<String, Integer>();
        if (bindings != null) {
            String weiboName;
            for (WeiboOfficBean bean : bindings) {
                int weiboType = bean.type;
                weiboName = WeiboOfficBean.getWeiboName(weiboType);
                Logger.info("weiboName=" + weiboName);
                bindingMap.put(weiboName, weiboType);
            }
        }

        DialogFactory.setWeiboTypes(bindingMap);

        shareDialog = DialogFactory.createShareDialog(activity, 11,
                shareTitle, new WeiboBindDialogListener(this));
        shareDialog.show();
    }

    Html.ImageGetter createImageGetter() {
        return new OnsiteImageGetter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, which initResourceIds calls. Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 初始化参数
        context = this;
        resHelper = ResourceProvider.getLookup(context);
        sharedPrefs = context.getSharedPreferences("hyt", Context.MODE_PRIVATE);

        activity = this;

        // 初始化界面资源id
        initResourceIds();

        // Depends on the ids and titleText set by initResourceIds, so the order of these calls
        // matters.
        loadEvent();

        applyTitleStyle();

        ReportAgent.logEventRecordWithNote(context, "v_hdxq", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If MainService is not in the foreground, this starts the class of its current
            // activity before default back handling closes this screen.
            if (!MainService.isForeground()) {
                Intent intent = new Intent(context, MainService
                        .getCurrentActivity().getClass());
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting pause and resume calls are kept paired with the lifecycle.
        ReportAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportAgent.onResume(context);
    }

}
