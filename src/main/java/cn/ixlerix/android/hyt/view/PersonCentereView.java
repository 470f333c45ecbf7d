package cn.ixlerix.android.hyt.view;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.ixlerix.android.hyt.resource.ResourceIdLookup;
import cn.ixlerix.android.hyt.resource.ResourceProvider;

import com.dalroro.android.common.utils.Logger;
import com.dalroro.android.common.utils.ToastUtils;

/**
 * 个人中心类
 *
 */
public class PersonCentereView extends TabActivity {

    /**
     * 全局上下文参数
     */
    private Context context;

    /**
     * 资源id的帮助类
     */
    private ResourceIdLookup resHelper;

    /**
     * 布局id
     */
    private int layoutId;

    /**
     * 每个选项卡item布局
     */
    private int tabItemLayoutId;

    /**
     * 标题id
     */
    private int titleViewId;

    /**
     * 标题id
     */
    private int titleStringId;

    /**
     * 选项卡中textviewid
     */
    private int textViewId;

    /**
     * 选项卡1背景资源id
     */
    private int tabBgResId1;

    /**
     * 选项卡2背景资源id
     */
    private int tabBgResId2;

    /**
     * 选项卡3背景资源id
     */
    private int tabBgResId3;

    /**
     * 选项卡中文字颜色
     */
    private int tabTextColorId;

    /**
     * 标题栏
     */
    private TextView titleView;

    /**
     * 活动id
     */
    private long cid;

    /**
     * These are parallel arrays from resources: index i holds tab i's activity class name and its
     * label. loadResources requires them to be the same length.
     */
    private String[] tabClassNames;

    private String[] tabNames;

    /**
     * 创建标签页
     *
     * @param label 标签标题
     * @return 标签视图
     */
    private View createTabIndicator(String label) {
        // Inflated without a parent, so layout params from the item root are not applied against
        // any container.
        View view = LayoutInflater.from(this).inflate(tabItemLayoutId, null);
        TextView text = (TextView) view.findViewById(textViewId);
        text.setText(label);

        text.setTextColor(getResources().getColor(tabTextColorId));
        // The label view is kept as the indicator's tag, so it can be reached without another
        // lookup.
        view.setTag(text);

        return view;
    }

    /**
     * 向界面中添加tab页
     *
     * @param tabHost 选项卡对象
     */
    @SuppressWarnings("rawtypes")
    private void addTabs(TabHost tabHost) {

        String clsName;
        int size = tabClassNames.length;
        for (int i = 0; i < size; i++) {
            clsName = tabClassNames[i];
            try {
                // A class that cannot be loaded is logged and its tab skipped. Remaining tabs keep
                // their array index in the "tab" + i tag, so tags can have gaps.
                Class cls = Class.forName(clsName);
                Intent intent = new Intent();
                // Every tab activity receives the same cid as a long extra under "cid".
                intent.putExtra("cid", cid);
                intent.setClass(this, cls);
                // 注册每个选项中文字、布局参数
                View view = createTabIndicator(tabNames[i]);
                // 将选项添加到TabHost标签页中
                tabHost.addTab(tabHost.newTabSpec("tab" + i)
                        .setIndicator(view).setContent(intent));
            } catch (ClassNotFoundException e) {
                // log
                Logger.error("PersonCentereView", "addTabWidget :" + e.getMessage(), e);
            }
        }
    }

    /**
     * 更新tab 背景资源
     *
     * @param tabHost 选项卡对象
     * @param index   选项卡的标志位
     */
    final void updateTabBackground(TabHost tabHost, int index) {
        // Only indices 0 to 2 have a background. Any other index leaves the current background
        // unchanged.
        TabWidget tabWidget = tabHost.getTabWidget();
        if (index == 0) {
            tabWidget.setBackgroundResource(tabBgResId1);
        } else if (index == 1) {
            tabWidget.setBackgroundResource(tabBgResId2);
        } else if (index == 2) {
            tabWidget.setBackgroundResource(tabBgResId3);
        }
    }

    /**
     * Must run before setupLayout and setupTabs, which read layoutId, titleViewId and the tab
     * arrays. On a length mismatch it calls finish() and returns. finish() only schedules closing,
     * and onCreate continues with the next calls.
     */
    private void loadResources() {
        layoutId = resHelper.getLayoutId("tabhost_view");
        titleViewId = resHelper.getViewId("top_title_Text");
        titleStringId = resHelper.getStringId("title_myCollection");
        tabItemLayoutId = resHelper.getLayoutId("tabhost_textview_item");
        textViewId = resHelper.getViewId("text");

        tabClassNames = this.getResources().getStringArray(
                resHelper.getArrayId("myschedule_tabClass"));
        tabNames = this.getResources().getStringArray(
                resHelper.getArrayId("myschedule_tabName"));
        if (tabClassNames == null
                || tabNames == null
                || (tabClassNames != null && tabNames != null && tabClassNames.length != tabNames.length)) {
            Logger.warn("PersonCentereView", " tab number error!");
            // prompt the exception info
            ToastUtils.showBottomToast(context, getString(resHelper
                    .getStringId("error_param")));
            finish();
            return;
        }

        // initialize the tab background
        if (tabClassNames.length > 2 && tabClassNames != null) {
            tabBgResId1 = resHelper.getDrawableId("bg_tab_03");
            tabBgResId2 = resHelper.getDrawableId("bg_tab_04");
            tabBgResId3 = resHelper.getDrawableId("bg_tab_05");
        } else {
            tabBgResId1 = resHelper.getDrawableId("bg_tab_01");
            tabBgResId2 = resHelper.getDrawableId("bg_tab_02");
            tabBgResId3 = resHelper.getDrawableId("bg_tab_05");
        }

        tabTextColorId = resHelper.getColorId("c_1c1c1c");
    }

    /**
     * 设置标签页
     */
    private void setupTabs() {
        // 设置标题
        titleView = (TextView) findViewById(titleViewId);
        titleView.setText(this.getResources().getString(titleStringId));

        setupBackButton();

        final TabHost tabHost = getTabHost();

        addTabs(tabHost);

        // 为TabHost添加标签切换的监听器
        tabHost.setOnTabChangedListener(new PersonTabChangeListener(this, tabHost));

        // 设置tab的背景
        updateTabBackground(tabHost, 0);
    }

    /**
     * 设置标题栏返回按钮
     */
    private void setupBackButton() {
        Button backBtn = (Button) findViewById(resHelper.getViewId("backBtn"));
        backBtn.setVisibility(this.getResources().getInteger(resHelper.getIntegerId("hidden_backBtn")));
        backBtn.setOnClickListener(new PersonCenterBackClickListener(this));
    }



    void setupLayout() {
        // getTabHost in setupTabs needs this content view to be set first.
        setContentView(layoutId);

        int tbackground = resHelper.getDrawableId("bg_top");
        int tfoucsColorId = resHelper.getColorId("top_font_color");
        TextView titleTv = (TextView) findViewById(titleViewId);
        if (tbackground != -1) {
            titleTv.setBackgroundResource(tbackground);
        }
        if (tfoucsColorId != -1) {
            titleTv.setTextColor(this.getResources().getColor(tfoucsColorId));
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        resHelper = ResourceProvider.getLookup(context);

        // 获取传递过来的参数
        Bundle bundle = this.getIntent().getExtras();

        if (bundle == null) {
            ToastUtils.showBottomText(PersonCentereView.this, this.getResources()
                    .getString(resHelper.getStringId("parseError")));
            finish();
            return;
        }

        // Extras must hold a Serializable Object[] under "object" with at least two entries.
        // Element 1 must be a Long (the cid), otherwise the cast throws.
        Object[] temp = (Object[]) bundle.getSerializable("object");
        if (temp == null || temp.length < 2) {
            ToastUtils.showBottomText(PersonCentereView.this, this.getResources()
                    .getString(resHelper.getStringId("parseError")));
            finish();
            return;
        }

        cid = ((Long) temp[1]);

        // 加载资源
        loadResources();

        setupLayout();

        setupTabs();

    }

}
