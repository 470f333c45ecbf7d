/*
 * An activity that shows a conference's agenda as a list of subjects, optionally with a row of
 * per-day tab buttons. onCreate resolves every resource id by name through ResourceProvider, sets
 * the layout and themes the title bar. loadExtras then reads the intent payload, shows the
 * progress panel and starts background load tasks. The listener, handler and task objects created
 * here all receive this activity, and the package-private fields and methods (dateFilter,
 * listView, selectedTab, buildSubjectList, buildTabs, showLoadState, showProgress) are the state
 * they share with it. The call order matters: ids before the layout, the layout before any view
 * lookup, and applyTheme before loadExtras.
 */
package cn.ixlerix.android.hyt.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixlerix.android.hyt.BaseActivity;
import cn.ixlerix.android.hyt.bean.ConferenceBean;
import cn.ixlerix.android.hyt.bean.SubjectBean;
import cn.ixlerix.android.hyt.dao.SubjectDao;
import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;
import cn.ixlerix.android.hyt.view.adapter.SubjectAdapter;
import com.dalroro.android.common.utils.DateUtils;
import com.dalroro.android.common.utils.ToastUtils;
import com.dalroro.report.ReportAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConferenceAgenda extends BaseActivity {
    private int layoutResId;
    private int listViewId;
    private int titleTextId;
    private int parentLayoutId;
    int titleResId;
    int tabStyle = 0;
    private String titleText;
    String dateFilter;

    private TextView progressTip;
    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private ResourceIdLookup resources;
    private int progressLayoutId;
    private int progressBarId;
    private int progressTipId;
    String titleString = "";
    Button selectedTab;

    Context context;
    ListView listView;
    SubjectDao subjectDateProvider;
    List<SubjectBean> subjects;
    SubjectAdapter tabAdapter = null;
    long conferenceId;
    private int days;

    /**
     * Colours the title bar and caches the list view. A drawable or colour lookup that yields -1
     * is skipped, so a missing theme resource leaves the layout's default. loadExtras touches
     * listView before it fetches it again, so this must run first.
     */
    void applyTheme() {
        int bgTop = resources.getDrawableId("bg_top");
        int fontColor = resources.getColorId("top_font_color");

        TextView tv = (TextView) findViewById(titleTextId);

        if (bgTop != -1) {
            tv.setBackgroundResource(bgTop);
        }
        if (fontColor != -1) {

            tv.setTextColor(this.getResources().getColor(fontColor));
        }

        if (listView == null)
            listView = (ListView) findViewById(listViewId);
    }

    /**
     * Resolves a string resource by its name, so every user-visible text goes through the lookup
     * table.
     */
    String getStr(String key) {
        return getString(resources.getStringId(key));
    }

    /**
     * The listener holds this activity so item clicks can read its state.
     */
    AdapterView.OnItemClickListener itemClickListener = new ConferenceAgendaItemClick(this);

    /**
     * Returns a new task on each call because an AsyncTask instance can be executed only once; the
     * integer passed to execute selects what is loaded.
     */
    AsyncTask<Object, Integer, Object> createLoadTask() {
        return new ConferenceAgendaLoadTask(this);
    }

    private void setupBackButton() {
        Button backBtn = (Button) findViewById(resources.getViewId("backBtn"));
        int ids = resources.getIntegerId("hidden_backBtn");
        // The visibility comes from an integer resource, so that resource must hold one of View's
        // visibility constants.
        backBtn.setVisibility(getResources().getInteger(ids));
        backBtn.setOnClickListener(new AgendaBackListener(this));
    }

    /**
     * On failure the spinner is hidden but the panel stays, with msg as its text. On success the
     * whole panel is hidden and the list is shown. The null checks cover a call that arrives
     * before showProgress has looked the views up.
     */
    synchronized void showLoadState(boolean success, String msg) {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);

        if (!success) {
            if (progressTip != null)
                progressTip.setText(msg);
        } else {
            if (progressLayout != null)
                progressLayout.setVisibility(View.GONE);

            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the three progress views lazily and caches them in fields. It is synchronized with
     * showLoadState so that the show and hide steps do not interleave.
     */
    synchronized void showProgress() {

        if (progressTip == null)
            progressTip = (TextView) findViewById(progressTipId);
        if (progressBar == null)
            progressBar = (ProgressBar) findViewById(progressBarId);

        if (progressLayout == null)
            progressLayout = (LinearLayout) findViewById(progressLayoutId);

        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressTip.setText(getStr("loding_data_tips"));
    }

    /**
     * Every id is resolved from a resource name. This must run before setContentView(layoutResId)
     * in onCreate, which would otherwise receive 0.
     */
    void initResourceIds() {
        layoutResId = resources.getLayoutId("listview_subject_schedule");
        listViewId = resources.getViewId("listView");
        parentLayoutId = resources.getViewId("parentLayout");
        titleTextId = resources.getViewId("top_title_Text");
        titleResId = resources.getStringId("title_agenda");

        progressLayoutId = resources.getViewId("progressBarLayout");
        progressBarId = resources.getViewId("progressBar");
        progressTipId = resources.getViewId("progressBarTip");
    }

    int horizontalScrollLayoutId;

    /**
     * Reads the payload in "object" as an Object[] with at least five elements: index 1 is the
     * conference id (Long), index 2 is the day count (Integer) and index 4 is the date filter
     * (String). With fewer elements these fields keep their defaults (0, 0, null). With no extras
     * at all, only a toast is shown and nothing is loaded.
     */
    void loadExtras() {
        Bundle params = getIntent().getExtras();

        if (params == null) {
            ToastUtils.showBottomText(context, getStr("error_param"));
            return;
        }

        // The title falls back to the title_agenda string when the intent carries none.
        titleText = params.getString("title", getResources().getString(titleResId));
        Object[] data = (Object[]) params.getSerializable("object");
        if (data != null && data.length > 4) {
            conferenceId = (Long) data[1];
            days = (Integer) data[2];
            dateFilter = (String) data[4];
        }

        titleString = getResources().getString(titleResId);
        ((TextView) findViewById(titleTextId)).setText(titleText);

        // A title beginning with "13" starts with the list hidden; buildTabs checks the same
        // prefix.
        if (titleText.startsWith("13")) {
            listView.setVisibility(View.GONE);
        }

        setupBackButton();
        tabStyle = getResources().getInteger(resources.getIntegerId("subject_tab_style"));

        listView = (ListView) findViewById(listViewId);
        listView.setOnItemClickListener(itemClickListener);

        showProgress();

        /*------------加载日程标题栏------*/
        horizontalScrollLayoutId = resources.getViewId("horizontalScrollLayout");

        // Style 2 also starts load 43 and trims dateFilter from "yyyy-MM-dd HH:mm:ss" to
        // "yyyy-MM-dd". Both branches hide the horizontal date bar, and load 26 for the list
        // always follows.
        if (tabStyle == 2) {
            createLoadTask().execute(43);
            dateFilter = DateUtils.reformat(dateFilter, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            findViewById(horizontalScrollLayoutId).setVisibility(View.GONE);
        } else {
            findViewById(horizontalScrollLayoutId).setVisibility(View.GONE);
        }
        /*-----------加载日程列表-----*/
        createLoadTask().execute(26);
    }

    /**
     * The handler holds this activity so that messages it receives can update this screen.
     */
    Handler handler = new ConferenceAgendaHandler(this);

    /**
     * Builds a label for a time span by comparing the two ends' month and day, with a null result
     * from reformat counting as unparseable. For a span from 09:00 to 17:30 on the same day, it
     * gives the begin time in date_formate_month_day_time format plus "-17:30". On different days
     * both ends are fully formatted. With only the begin parseable, only the begin appears. With
     * only the end parseable, the raw begin string is kept and "-" plus the formatted end is
     * added. With neither parseable, beginTime comes back unchanged.
     */
    private String formatTimeRange(String beginTime, String endTime) {
        String tmpBeginTime = DateUtils.reformat(beginTime, "yyyy-MM-dd HH:mm:ss", "MM-dd");
        String tmpEndTime = DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "MM-dd");
        if (tmpBeginTime != null && tmpEndTime != null) {
            if (tmpBeginTime.equals(tmpEndTime)) {
                beginTime = DateUtils.reformat(beginTime, "yyyy-MM-dd HH:mm:ss", getStr("date_formate_month_day_time"))
                        + "-" + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            } else
                beginTime = DateUtils.reformat(beginTime, "yyyy-MM-dd HH:mm:ss", getStr("date_formate_month_day_time"))
                        + "-"
                        + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss",
                        getStr("date_formate_month_day_time"));
        } else if (tmpBeginTime != null && tmpEndTime == null)
            beginTime = DateUtils.reformat(beginTime, "yyyy-MM-dd HH:mm:ss",
                    getStr("date_formate_month_day_time"));
        else if (tmpEndTime != null)
            beginTime = beginTime
                    + "-"
                    + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss",
                    getStr("date_formate_month_day_time"));

        return beginTime;
    }

    /**
     * Returns the later of two timestamps when type is 1 and the earlier for any other type. An
     * unparseable side drops out, both unparseable gives "", and equal times give date1. For
     * example, date1 at 10:00 and date2 at 08:00 on one day give diff > 0, so type 1 returns date1
     * and type 2 returns date2.
     */
    String pickDate(String date1, String date2, int type) {
        Date beginTime = DateUtils.parse(date1, "yyyy-MM-dd HH:mm:ss");
        Date endTime = DateUtils.parse(date2, "yyyy-MM-dd HH:mm:ss");
        String result = "";
        if (beginTime == null && endTime == null)
            result = "";
        else if (beginTime == null)
            result = date2;
        else if (endTime == null)
            result = date1;
        else {
            long diff = beginTime.getTime() - endTime.getTime();
            if (diff < 0) {
                if (type == 1)
                    result = date2;
                else
                    result = date1;
            }
            else if (diff > 0) {
                if (type == 1)
                    result = date1;
                else
                    result = date2;
            }
            else // 当两个数据相同楼
                result = date1;
        }
        return result;
    }

    /**
     * Groups adjacent subjects whose begin dates match, placing a header bean (id -1) before each
     * group. Once a group ends, its header's name is set to the group's span from earliest begin
     * to latest end. For subjects A and B on one day and C on the next, the result is [H1, A, B,
     * H2, C], where H1 spans A–B and H2 spans C. Only neighbours are compared, so the same date
     * split by another date forms two groups. A null or empty input gives an empty list with no
     * header.
     */
    public List<SubjectBean> buildSubjectList(List<SubjectBean> subjects) {
        List<SubjectBean> result = new ArrayList<SubjectBean>();

        // The DAO is created lazily and shared with buildTabs.
        if (subjectDateProvider == null)
            subjectDateProvider = new SubjectDao(context);
        if (subjects != null && subjects.size() > 0) {
            int len = subjects.size();
            String tmpTitle = "";
            SubjectBean firstSubject = subjects.get(0);
            String beginTime = firstSubject.beginTime;
            String endTime = firstSubject.endTime;
            SubjectBean tmp = new SubjectBean();
            tmp.id = -1;
            tmp.name = tmpTitle;
            result.add(tmp);
            for (int i = 0; i < len; i++) {
                SubjectBean subject = subjects.get(i);
                // On the first pass the first subject is compared with itself, so the span starts
                // from its own times.
                beginTime = pickDate(beginTime, subject.beginTime, 2);
                endTime = pickDate(endTime, subject.endTime, 1);
                String splitDate = DateUtils.reformat(subject.beginTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                String nextDate = "";
                SubjectBean next = null;
                if (i + 1 < len) {
                    next = subjects.get(i + 1);
                    nextDate = DateUtils.reformat(next.beginTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                }
                result.add(subject);
                // The last subject compares against "", so it always closes its group, and no new
                // header is added after it because next is null. A subject whose begin date yields
                // an empty reformat result never closes a group.
                if (!TextUtils.isEmpty(splitDate) && splitDate.compareTo(nextDate) != 0) {
                    tmp.name = formatTimeRange(beginTime, endTime);
                    if (next != null) {
                        tmp = new SubjectBean();
                        result.add(tmp);
                        tmp.id = -1;
                    }
                    // Clearing the span lets the next group start from its first subject, because
                    // pickDate falls back to the other argument when one side does not parse.
                    beginTime = "";
                    endTime = "";
                }
            }
        }
        return result;
    }

    /**
     * Adds one tab button per conference day returned by the DAO. Each button shows the date in
     * date_formate_month_day format and keeps the raw "yyyy-MM-dd" string as its tag, which
     * becomes dateFilter when that tab is chosen. With no days, the date bar and the tab row are
     * hidden.
     */
    void buildTabs(ConferenceBean conference) {
        final LinearLayout wrappingLayout = (LinearLayout) findViewById(resources.getViewId("layout1"));
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (subjectDateProvider == null)
            subjectDateProvider = new SubjectDao(context);
        List<String> dates = subjectDateProvider.getSubjectDays(conferenceId);
        if (dates != null && dates.size() > 0) {
            int len = dates.size();
            // For one to four days, every tab shares a width of screen width divided by the day
            // count; for example, a 1080 px screen and 3 days give 360 px and weight 1/3. For five
            // or more days, the tabs keep wrap_content. One params object is shared by all
            // buttons.
            if (len != 0 && len <= 4) {
                int screenwith = getWindowManager().getDefaultDisplay().getWidth();
                int width = (int) Math.ceil(screenwith / len);
                params.weight = 1f / len;
                params.width = width; // 按长度对齐

            }
            for (int i = 0; i < len; i++) {
                Button tabBtn = (Button) inflater.inflate(resources.getLayoutId("subject_schedule_tab_btn"),
                        null);

                tabBtn.setLayoutParams(params);
                String dt = dates.get(i);
                dt = DateUtils.reformat(dt, "yyyy-MM-dd", getString(resources.getStringId("date_formate_month_day")));
                tabBtn.setText(dt);
                tabBtn.setTag(dates.get(i));
                tabBtn.setOnClickListener(new ConferenceAgendaDateClick(this, dt, tabBtn));

                // The first tab starts out selected and is remembered in selectedTab; every other
                // tab starts out deselected.
                if (i == 0) {
                    selectedTab = tabBtn;
                    selectTab(tabBtn);
                } else if (i == len - 1) {
                    deselectTab(tabBtn);
                } else
                    deselectTab(tabBtn);
                wrappingLayout.addView(tabBtn);

                // For "13" titles, each tab in turn is selected and the previous one deselected,
                // and each tab after the first starts list load 26 with its own date. With 3 days
                // this starts two loads and leaves the third tab selected and its date as
                // dateFilter.
                if (titleText.startsWith("13")) {
                    selectTab(tabBtn);

                    if (!tabBtn.equals(selectedTab)) {
                        deselectTab(selectedTab);
                        dateFilter = (String) tabBtn.getTag();
                        listView.setVisibility(View.GONE);
                        showProgress();
                        createLoadTask().execute(26);
                    }
                    selectedTab = tabBtn;
                }
            }
        } else {
            this.findViewById(horizontalScrollLayoutId).setVisibility(View.GONE);
            wrappingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The select and deselect helpers differ only in background, pressed state and focusability;
     * both set white text.
     */
    void selectTab(Button button) {
        button.setFocusable(true);
        button.setPressed(true);
        button.setBackgroundResource(resources.getDrawableId("btn_tab_sel"));
        button.setTextColor(getResources().getColor(resources.getColorId("white")));
    }

    void deselectTab(Button button) {
        button.setFocusable(false);
        button.setPressed(false);
        button.setBackgroundResource(resources.getDrawableId("btn_tab_unsel"));
        button.setTextColor(getResources().getColor(resources.getColorId("white")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which initResourceIds and
        // the next call lead up to.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        resources = ResourceProvider.getInstance(context);
        initResourceIds();
        setContentView(layoutResId);
        applyTheme();
        loadExtras();

        // Logs a view event noting the day count and date filter read from the payload, which are
        // still at their defaults if loadExtras returned early.
        ReportAgent.logEventRecordWithNote(context, "v_hyzt", "days=" + days + ",date=" + dateFilter);
    }
}
