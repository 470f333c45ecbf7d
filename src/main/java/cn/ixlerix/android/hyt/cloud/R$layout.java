/*
 * Gives every layout resource of the app a fixed int ID, which Android calls such as
 * Activity.setContentView and LayoutInflater.inflate take to find and inflate that layout. Each
 * value uses the platform's package-type-entry form: the top byte 0x7f marks the app's own
 * package, the next byte 0x03 the layout type, and the low 16 bits the entry index. In declaration
 * order the entries run from 0x0000 to 0x0085, each one more than the one before, so no two names
 * share an ID.
 */
package cn.ixlerix.android.hyt.cloud;

/**
 * Only static int constants live here, and each is a compile-time constant, so callers compile the
 * literal number into their own code; a changed value here reaches other classes only once they
 * are compiled again.
 */
public final class R$layout {
	/**
	 * Worked split: 0x7f030000 is package 0x7f, type 0x03, entry 0x0000, the first layout entry.
	 */
	public static final int about = 0x7f030000;
	/** 公告 */
	public static final int announce_item_view = 0x7f030001;
	public static final int app_share_list = 0x7f030002;
	public static final int app_share_list_item = 0x7f030003;
	public static final int appl_radiogroup = 0x7f030004;
	/** 请求回复 */
	public static final int apply_respond = 0x7f030005;
	/** 约见 */
	public static final int appointment_chat_listview = 0x7f030006;
	/** 约见 */
	public static final int appointment_listview = 0x7f030007;

	public static final int appointment_listview_item = 0x7f030008;
	public static final int bind_weibo_view = 0x7f030009;

	public static final int bottom_release_view = 0x7f03000a;
	public static final int button_view = 0x7f03000b;
	public static final int char_index_textview = 0x7f03000c;
	public static final int char_textview = 0x7f03000d;
	/** 左聊天内容 */
	public static final int chat_listview_item_left = 0x7f03000e;
	/** 右聊天内容 */
	public static final int chat_listview_item_right = 0x7f03000f;
	public static final int check_guest_item_view = 0x7f030010;
	public static final int check_guest_view = 0x7f030011;
	public static final int checkbox_item = 0x7f030012;
	/** checkbox 选择 */
	public static final int checkbox_item_input = 0x7f030013;
	/** 大会介绍 */
	public static final int congress_introduction_view = 0x7f030014;
	/** 日期时间显示 */
	public static final int date_time = 0x7f030015;
	public static final int datum_listview = 0x7f030016;
	public static final int detail_listitem = 0x7f030017;

	/**
	 * Passing an ID that is missing from the packaged resource table, for instance a number typed
	 * by hand, makes inflation throw Resources.NotFoundException instead of returning a view.
	 */
	public static final int dialog_view = 0x7f030018;
	public static final int edittext_view = 0x7f030019;
	/** 企业 */
	public static final int enterprise_details = 0x7f03001a;
	/** 活动 */
	public static final int event_infor_view = 0x7f03001b;
	/** 展商 */
	public static final int exhibitor_item_view = 0x7f03001c;
	/** 展商 */
	public static final int exhibitor_list_view = 0x7f03001d;
	/** 意见反馈 */
	public static final int feedback = 0x7f03001e;
	/** floor list */
	public static final int floor_item_view = 0x7f03001f;
	/** Floor弹出view */
	public static final int floor_pop_view = 0x7f030020;
	/** ListView底view */
	public static final int footer_view = 0x7f030021;
	/** 好友Detail */
	public static final int friend_detail_view = 0x7f030022;
	/** 嘉宾 */
	public static final int guest_info_schedule_item = 0x7f030023;
	/** 嘉宾 */
	public static final int guest_info_view = 0x7f030024;

	public static final int guide_infor_view = 0x7f030025;
	/** 指南 */
	public static final int guide_plan_view = 0x7f030026;
	/** 图片 */
	public static final int iamge_view = 0x7f030027;
	public static final int line_view = 0x7f030028;
	public static final int list_footer = 0x7f030029;
	/**
	 * listview at 0x2a, listview2 at 0x2b, listview_include_title at 0x34 and listview_no_title at
	 * 0x39 are separate entries, and the shared name prefix gives their IDs no relation beyond
	 * their order.
	 */
	public static final int listview = 0x7f03002a;
	public static final int listview2 = 0x7f03002b;
	/** 获取证书 */
	public static final int listview_certificate = 0x7f03002c;
	/** 会议资料 */
	public static final int listview_datum_item = 0x7f03002d;
	public static final int listview_event_item = 0x7f03002e;
	/** 嘉宾 */
	public static final int listview_guest_item = 0x7f03002f;
	/** 嘉宾 */
	public static final int listview_guest_view = 0x7f030030;
	/** 指南 */
	public static final int listview_guide_item = 0x7f030031;
	/** 加载 */
	public static final int listview_head_loading = 0x7f030032;
	public static final int listview_header = 0x7f030033;
	public static final int listview_include_title = 0x7f030034;
	public static final int listview_more_item = 0x7f030035;
	/** 约见人 */
	public static final int listview_my_guest_item = 0x7f030036;
	/** 日程 */
	public static final int listview_my_schedule_item = 0x7f030037;
	public static final int listview_news_item = 0x7f030038;
	public static final int listview_no_title = 0x7f030039;
	/** 会议日程 */
	public static final int listview_subject_schedule = 0x7f03003a;
	public static final int login = 0x7f03003b;
	public static final int login_listitem = 0x7f03003c;
	/**
	 * Entry 0x3d, 61 in decimal; main_view further down is a separate layout at 0x44, 68 in
	 * decimal.
	 */
	public static final int main = 0x7f03003d;

	public static final int main_countdown_textview = 0x7f03003e;
	public static final int main_gridview = 0x7f03003f;
	public static final int main_image_view = 0x7f030040;
	/** 首页ITEM1 banner */
	public static final int main_item_view = 0x7f030041;
	/** 首页ITEM2 */
	public static final int main_list_item_view = 0x7f030042;
	/** 首页ITEM3 */
	public static final int main_quickstartbtn_item_view = 0x7f030043;
	public static final int main_view = 0x7f030044;
	/** 多媒体 */
	public static final int mediaplay = 0x7f030045;
	/** 多媒体介绍 */
	public static final int mediaplay_introduction_view = 0x7f030046;
	/** 会议咨询 */
	public static final int meet_interactive_view = 0x7f030047;
	/** 更多listview Item */
	public static final int more_data_item = 0x7f030048;
	public static final int notification_view = 0x7f030049;
	/** 签到 */
	public static final int notify_location_view = 0x7f03004a;
	public static final int notifylayout = 0x7f03004b;
	public static final int pageno_image_item = 0x7f03004c;
	/** 分享weibo */
	public static final int pop_share_weibo_view = 0x7f03004d;
	/** pop view */
	public static final int pop_window_bottom_view = 0x7f03004e;
	public static final int progressbar_bar = 0x7f03004f;
	public static final int progressbar_view = 0x7f030050;
	public static final int pull_listview_footer = 0x7f030051;
	public static final int pull_listview_header = 0x7f030052;
	public static final int pull_to_refresh_head = 0x7f030053;
	/**
	 * Layout IDs are meant for inflation; view lookups such as findViewById match IDs of the id
	 * type, whose type byte is not 0x03.
	 */
	public static final int radiobutton = 0x7f030054;
	/** 资料 */
	public static final int schedlue_datum_item = 0x7f030055;
	/** 嘉宾 */
	public static final int schedule_guest_item = 0x7f030056;

	public static final int schedule_info = 0x7f030057;
	public static final int schedule_list_item = 0x7f030058;
	/** search pop view */
	public static final int search_pop_view = 0x7f030059;
	/** 发表图文微博 */
	public static final int send_weibo_activity = 0x7f03005a;
	/** 发表微博提示框 */
	public static final int send_weibo_alert_view = 0x7f03005b;
	/** 发表微博 */
	public static final int send_weibo_view = 0x7f03005c;
	/**
	 * This is the app's own layout at 0x7f03005d, not the platform layout of the same name under
	 * android.R.layout, which carries package byte 0x01.
	 */
	public static final int simple_list_item_single_choice = 0x7f03005d;
	public static final int singleselection_list = 0x7f03005e;
	public static final int subject_name = 0x7f03005f;
	public static final int subject_schedule_tab_btn = 0x7f030060;
	public static final int tabhost_textview_item = 0x7f030061;
	public static final int tabhost_view = 0x7f030062;
	/**
	 * Entry 0x63, 99 in decimal: subtract the base 0x7f030000 from 0x7f030063.
	 */
	public static final int test = 0x7f030063;
	public static final int text_input = 0x7f030064;
	public static final int textview_cuntdown = 0x7f030065;
	public static final int title_bar = 0x7f030066;
	public static final int title_layout_view = 0x7f030067;
	public static final int toast_view = 0x7f030068;
	/** 账户信息item */
	public static final int user_account_item_view = 0x7f030069;
	/** 账户信息view */
	public static final int user_account_view = 0x7f03006a;
	/** 完善信息 */
	public static final int user_complete_infor = 0x7f03006b;
	public static final int user_complete_inforitem = 0x7f03006c;
	public static final int user_completion_editview_item = 0x7f03006d;
	/** 移动登录 */
	public static final int user_login_mobile = 0x7f03006e;
	/** 登录 */
	public static final int user_loginview = 0x7f03006f;
	/** 移动用户注册 */
	public static final int user_register_mobile = 0x7f030070;
	/** 用户注册 */
	public static final int user_register_view = 0x7f030071;
	public static final int user_weibo_title_view = 0x7f030072;
	public static final int user_weibo_view = 0x7f030073;
	public static final int video_list_item = 0x7f030074;
	public static final int webview = 0x7f030075;
	public static final int weibo_home_item_view = 0x7f030076;
	/** 微博 */
	public static final int weibo_item_view = 0x7f030077;
	/** 微博主页bar */
	public static final int weibo_title_view = 0x7f030078;
	/** 微博 */
	public static final int weibo_wall_main = 0x7f030079;
	public static final int weibo_wall_main_textview = 0x7f03007a;
	public static final int weibo_wall_view = 0x7f03007b;
	/**
	 * Entry 0x7c, 124 in decimal; with wx_webview at entry 0x85, 133 in decimal, the table holds
	 * 134 layouts, entries 0 through 133.
	 */
	public static final int wenjuan_certificate_view = 0x7f03007c;
	/** 问卷头 */
	public static final int wenjuan_header_view = 0x7f03007d;
	/** 问卷 */
	public static final int wenjuan_list_item_view = 0x7f03007e;
	/** 问卷 */
	public static final int wenjuan_list_view = 0x7f03007f;
	public static final int work_image_item = 0x7f030080;
	public static final int work_image_more = 0x7f030081;
	/** 图片墙 */
	public static final int works_grid = 0x7f030082;
	public static final int wrok_protfolio_item = 0x7f030083;
	/** 日程作品集 */
	public static final int wrok_protfolio_view = 0x7f030084;
	/** WebView */
	public static final int wx_webview = 0x7f030085;
}
