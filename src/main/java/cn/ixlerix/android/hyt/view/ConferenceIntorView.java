/*
 * A tab activity that shows a conference's introduction and its partners as two embedded
 * activities, CongressIntroView and ConfPartnersView. onCreate requires an Object[] payload with
 * the conference id (Long) at index 1; otherwise it shows a parseError toast and finishes. With a
 * valid payload it resolves ids by name, sets and themes the layout, then builds the tabs. Both
 * tab intents pass the id as "cid", an ActivityType of 1 or 2, and merge_mode 2, which tells
 * CongressIntroView to keep its own title bar hidden. Tab changes are handed to
 * ConferenceIntorTabListener, which receives this activity and the TabHost.
 */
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
import com.dalroro.android.common.utils.ToastUtils;

public class ConferenceIntorView extends TabActivity {

    private Context context;
    private ResourceIdLookup resources;
    private int layoutResId;
    private int titleTextId;
    private TextView titleView;
    private int selectedTabBgResId;
    private int unselectedTabBgResId;
    private int tabTextColorResId;
    private int tabItemLayoutResId;
    private int tabTextId;
    private long conferenceId;
    private int introTitleResId;

    private int introTabResId;
    /**
     * 合作伙伴
     */

    private int partnerTabResId;

    /**
     * Inflates one tab indicator from tabhost_textview_item, sets its label text and colour, and
     * stores the label view as the indicator's tag.
     */
    private View createTabView(String tabName, int bgId) {
        View tab = LayoutInflater.from(this).inflate(tabItemLayoutResId, null);
        TextView view = (TextView) tab.findViewById(tabTextId);
        view.setText(tabName);
        view.setTextColor(this.getResources().getColor(tabTextColorResId));
        tab.setTag(view);
        return tab;
    }

    /**
     * Index 0 paints the whole tab widget with the selected background and index 1 with the
     * unselected one; any other index leaves it unchanged.
     */
    void styleTabWidget(TabHost tabHost, int index) {
        TabWidget tabWidget = tabHost.getTabWidget();

        if (index == 0) {
            tabWidget.setBackgroundResource(selectedTabBgResId);
        } else if (index == 1) {
            tabWidget.setBackgroundResource(unselectedTabBgResId);
        }
    }

    /**
     * All ids are resolved from resource names and must be set before applyTheme and setupTabs use
     * them.
     */
    private void initResourceIds() {
        layoutResId = resources.getLayoutId("tabhost_view");
        titleTextId = resources.getViewId("top_title_Text");
        introTitleResId = resources.getStringId("title_confIntroMerger");
        introTabResId = resources.getStringId("title_confIntro_tab");
        partnerTabResId = resources.getStringId("title_partner_tab");
        tabItemLayoutResId = resources.getLayoutId("tabhost_textview_item");
        tabTextId = resources.getViewId("text");
        selectedTabBgResId = resources.getDrawableId("bg_tab_01");
        unselectedTabBgResId = resources.getDrawableId("bg_tab_02");
        tabTextColorResId = resources.getColorId("c_1c1c1c");
    }

    /**
     * 设置tabhost
     */
    private void setupTabs() {
        // This relies on applyTheme having already set the content view.
        titleView = (TextView) findViewById(titleTextId);
        titleView.setText(this.getResources().getString(introTitleResId));
        setupBackButton();
        TabHost tabHost = this.getTabHost();
        /*----简介tab标签---*/
        Intent introIntent = new Intent();
        introIntent.putExtra("cid", conferenceId);
        introIntent.putExtra("ActivityType", 1);
        introIntent.putExtra("merge_mode", 2);
        introIntent.setClass(this, CongressIntroView.class);
        View tab1 = createTabView(getResources().getString(introTabResId), selectedTabBgResId);
        // Tab tags "tab1" and "tab2" identify the introduction and partner tabs in the TabHost.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tab1).setContent(introIntent));
        /*---合作伙伴tab标签----*/
        Intent partnerIntent = new Intent();
        partnerIntent.putExtra("cid", conferenceId);
        partnerIntent.putExtra("ActivityType", 2);
        partnerIntent.putExtra("merge_mode", 2);
        partnerIntent.setClass(this, ConfPartnersView.class);
        View tab2 = createTabView(getResources().getString(partnerTabResId), unselectedTabBgResId);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab2).setContent(partnerIntent));
        tabHost.setOnTabChangedListener(new ConferenceIntorTabListener(this, tabHost));
        // The widget starts in the first tab's style, matching the initially shown tab.
        styleTabWidget(tabHost, 0);
    }

    /**
     * 返回
     */
    private void setupBackButton() {
        Button back = (Button) findViewById(resources.getViewId("backBtn"));
        back.setVisibility(getResources().getInteger(resources.getIntegerId("hidden_backBtn")));
        back.setOnClickListener(new ConferenceIntorCloseClick(this));
    }

    /**
     * Sets the content view itself, so it must run before any findViewById call. A title
     * background or colour lookup that yields -1 is skipped.
     */
    void applyTheme() {
        this.setContentView(layoutResId);

        int bgTop = resources.getDrawableId("bg_top");
        int fontColor = resources.getColorId("top_font_color");

        TextView tv = (TextView) findViewById(titleTextId);

        if (bgTop != -1)
            tv.setBackgroundResource(bgTop);
        if (fontColor != -1) {

            tv.setTextColor(this.getResources().getColor(fontColor));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which applyTheme calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        resources = ResourceProvider.getInstance(context);
        Bundle params = getIntent().getExtras();
        if (params == null) {
            ToastUtils.showBottomText(this, getResources().getString(resources.getStringId("parseError")));
            // After finish() the method simply returns, so no resources or tabs are set up.
            finish();
        } else {
            Object[] data = (Object[]) params.getSerializable("object");
            if (data == null || data.length < 2) {
                ToastUtils.showBottomText(this, getResources().getString(resources.getStringId("parseError")));
                finish();
            } else {
                // Index 0 of the payload is not read here.
                conferenceId = (Long) data[1];
                initResourceIds();
                applyTheme();
                setupTabs();
            }
        }
    }
}
