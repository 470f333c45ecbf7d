/*
 * Maps names to integer drawable resource identifiers, one public static final int per name, 339
 * in all. Each value follows Android's resource ID layout: the high byte 0x7f is the package, the
 * next byte 0x02 is the resource type shared by every entry here, and the low 16 bits are the
 * entry index. The indexes run from 0x0000 to 0x0152, and each value is used exactly once, so no
 * two names collide. Most names sit in alphabetical order with rising indexes, while six names
 * hold the indexes 0x014d through 0x0152, above the last alphabetical entry. There are no methods
 * and no mutable state; callers only read the constants.
 */
package cn.ixlerix.android.hyt.cloud;

/**
 * Holds only constants. Each one is a static final int set from a literal, so Java treats it as a
 * compile-time constant and copies the number into any class that reads it. A changed value
 * therefore reaches a caller only after that caller is recompiled, so users must be rebuilt
 * together with this class. The class is final, so nothing can extend it.
 */
public final class R$drawable {
	/**
	 * Decodes as package 0x7f, type 0x02 and entry 0x0000, the lowest index in the class. The
	 * twelve names a1100 through a1111 take entries 0x0000 to 0x000b in order.
	 */
	public static final int a1100 = 0x7f020000;
	public static final int a1101 = 0x7f020001;
	public static final int a1102 = 0x7f020002;
	public static final int a1103 = 0x7f020003;
	public static final int a1104 = 0x7f020004;
	public static final int a1105 = 0x7f020005;
	public static final int a1106 = 0x7f020006;
	public static final int a1107 = 0x7f020007;
	public static final int a1108 = 0x7f020008;
	public static final int a1109 = 0x7f020009;
	public static final int a1110 = 0x7f02000a;
	/**
	 * Entry 0x000b is decimal 11, the twelfth index counting from zero, and it closes the run of
	 * a11xx names. The next name continues at 0x000c.
	 */
	public static final int a1111 = 0x7f02000b;
	public static final int app_default = 0x7f02000c;
	public static final int arrow_floor = 0x7f02000d;
	public static final int arrow_right_blue_select = 0x7f02000e;
	public static final int arrow_right_gray_unselect = 0x7f02000f;
	public static final int badger = 0x7f020010;
	public static final int bg_apply_total = 0x7f020011;
	public static final int bg_btn_2_sel = 0x7f020012;
	public static final int bg_btn_2_unsel = 0x7f020013;
	public static final int bg_btn_slel = 0x7f020014;
	public static final int bg_btn_unslel = 0x7f020015;
	public static final int bg_edit_bott = 0x7f020016;
	/**
	 * Selector entries and the select and unselect images near them are separate integers. Nothing
	 * in this class links a selector to its state images, so renaming or removing one leaves the
	 * others unchanged.
	 */
	public static final int bg_edittext_selector = 0x7f020017;
	public static final int bg_en = 0x7f020018;
	public static final int bg_fenge_guests = 0x7f020019;
	public static final int bg_floor = 0x7f02001a;
	public static final int bg_guest_botline = 0x7f02001b;
	public static final int bg_guest_bott = 0x7f02001c;
	public static final int bg_hczn = 0x7f02001d;
	public static final int bg_hyyc_cont = 0x7f02001e;
	public static final int bg_hyyc_line = 0x7f02001f;
	public static final int bg_hyyc_time = 0x7f020020;
	public static final int bg_in_search = 0x7f020021;
	public static final int bg_index = 0x7f020022;
	public static final int bg_index_entry = 0x7f020023;
	public static final int bg_index_list = 0x7f020024;
	public static final int bg_input = 0x7f020025;
	/**
	 * Out of alphabetical sequence. 0x014f is above welcome's 0x014c, the highest alphabetical
	 * index, so this name belongs to the six trailing entries and not to the run between bg_input
	 * and bg_line.
	 */
	public static final int bg_jblb = 0x7f02014f;
	/**
	 * The alphabetical run resumes here at 0x0026, exactly one past bg_input's 0x0025, which
	 * confirms that bg_jblb takes no index inside the run.
	 */
	public static final int bg_line = 0x7f020026;
	public static final int bg_list_bottom_select = 0x7f020027;
	public static final int bg_list_bottom_unselect = 0x7f020028;
	public static final int bg_list_midlle_line_unselect = 0x7f020029;
	public static final int bg_list_midlle_select = 0x7f02002a;
	public static final int bg_list_midlle_unselect = 0x7f02002b;
	public static final int bg_list_round_select = 0x7f02002c;
	public static final int bg_list_round_unselect = 0x7f02002d;
	public static final int bg_list_top_select = 0x7f02002e;
	public static final int bg_list_top_unselect = 0x7f02002f;
	public static final int bg_photo = 0x7f020030;
	public static final int bg_photo_deafult = 0x7f020031;
	public static final int bg_photo_more = 0x7f020032;
	public static final int bg_tab_01 = 0x7f020033;
	public static final int bg_tab_02 = 0x7f020034;
	public static final int bg_tab_03 = 0x7f020035;
	public static final int bg_tab_04 = 0x7f020036;
	public static final int bg_tab_05 = 0x7f020037;
	public static final int bg_time = 0x7f020038;
	public static final int bg_toast_letter = 0x7f020039;
	public static final int bg_top = 0x7f02003a;
	public static final int bg_top_chanp = 0x7f02003b;
	public static final int bg_weibo_editkua = 0x7f02003c;
	public static final int bg_weibo_line = 0x7f02003d;
	public static final int bg_weibo_zhuanfa = 0x7f02003e;
	public static final int bg_weibotab_01 = 0x7f02003f;
	public static final int bg_weibotab_02 = 0x7f020040;
	public static final int bg_weibotab_03 = 0x7f020041;
	public static final int bg_weibotab_04 = 0x7f020042;
	public static final int bg_weibotab_05 = 0x7f020043;
	/**
	 * Another trailing entry, at 0x0150, one above bg_jblb. Among the trailing entries the order
	 * of indexes does not follow the order of names: bg_yclb_bottom, listed next, holds the lower
	 * 0x014e.
	 */
	public static final int bg_xchd = 0x7f020150;
	public static final int bg_yclb_bottom = 0x7f02014e;
	/**
	 * Resumes the alphabetical run at 0x0044, one past bg_weibotab_05's 0x0043. The two trailing
	 * names placed between them shift no index in the run.
	 */
	public static final int bg_yclb_cont = 0x7f020044;
	public static final int bg_yclb_js = 0x7f020045;
	public static final int bg_ycxq = 0x7f020046;
	/**
	 * The selected and unselected names in this group form pairs of neighbouring indexes, for
	 * example 0x0047 and 0x0048. A caller that switches between a pair must pass the matching
	 * constant itself, because the numbers carry no state.
	 */
	public static final int bg_ycxq_btn_l_selected = 0x7f020047;
	public static final int bg_ycxq_btn_l_unselected = 0x7f020048;
	public static final int bg_ycxq_btn_m_selected = 0x7f020049;
	public static final int bg_ycxq_btn_m_unselected = 0x7f02004a;
	public static final int bg_ycxq_btn_r_selected = 0x7f02004b;
	public static final int bg_ycxq_btn_r_unselected = 0x7f02004c;
	public static final int bg_ycxq_line = 0x7f02004d;
	public static final int bg_ycxq_total = 0x7f02004e;
	public static final int bg_ycxq_total_select = 0x7f02004f;
	public static final int bg_zhuanweibo_top = 0x7f020050;
	public static final int border_apply_layout = 0x7f020051;
	public static final int border_apply_un_layout = 0x7f020052;
	public static final int border_default_bg = 0x7f020053;
	public static final int border_layout = 0x7f020054;
	public static final int border_num_layout = 0x7f020055;
	public static final int bottom = 0x7f020056;
	public static final int btn_02 = 0x7f020057;
	public static final int btn_album_bg = 0x7f020058;
	public static final int btn_apply_submit_select = 0x7f020059;
	/**
	 * Sits at 0x005a between its select image at 0x0059 and its unselected image at 0x005b only
	 * because of alphabetical order. The indexes imply no link between the three.
	 */
	public static final int btn_apply_submit_selector = 0x7f02005a;
	public static final int btn_apply_submit_unselected = 0x7f02005b;
	public static final int btn_auth_selector = 0x7f02005c;
	public static final int btn_back_selector = 0x7f02005d;
	public static final int btn_bottom_send = 0x7f02005e;
	public static final int btn_fasong = 0x7f02005f;
	public static final int btn_fasong_select = 0x7f020060;
	public static final int btn_fasong_selector = 0x7f020061;
	public static final int btn_huodfav_select = 0x7f020062;
	public static final int btn_huodfav_unselect = 0x7f020063;
	public static final int btn_in_search = 0x7f020064;
	public static final int btn_index = 0x7f020065;
	public static final int btn_index_selector = 0x7f020066;
	public static final int btn_index_unsel = 0x7f020067;
	public static final int btn_jbxq_selected = 0x7f020068;
	public static final int btn_jbxq_unselect = 0x7f020069;
	public static final int btn_login_select = 0x7f02006a;
	public static final int btn_login_selector = 0x7f02006b;
	public static final int btn_login_unselect = 0x7f02006c;
	public static final int btn_more = 0x7f02006d;
	public static final int btn_mydate = 0x7f02006e;
	public static final int btn_refresh = 0x7f02006f;
	public static final int btn_refresh_select = 0x7f020070;
	public static final int btn_refresh_selector = 0x7f020071;
	public static final int btn_search_pop_selector = 0x7f020072;
	public static final int btn_search_select = 0x7f020073;
	public static final int btn_search_selector = 0x7f020074;
	public static final int btn_search_unselect = 0x7f020075;
	public static final int btn_send_selector = 0x7f020076;
	public static final int btn_send_weibo = 0x7f020077;
	public static final int btn_sendweibo = 0x7f020078;
	public static final int btn_sendweibo_select = 0x7f020079;
	public static final int btn_shareweibo = 0x7f02007a;
	/**
	 * These nine alert dialog names occupy 0x007b to 0x0083 with no gaps, as the alphabetical run
	 * does throughout. Each index is one more than the name before it, so a value can be checked
	 * against its neighbours.
	 */
	public static final int btn_style_alert_dialog_background = 0x7f02007b;
	public static final int btn_style_alert_dialog_button = 0x7f02007c;
	public static final int btn_style_alert_dialog_button_normal = 0x7f02007d;
	public static final int btn_style_alert_dialog_button_pressed = 0x7f02007e;
	public static final int btn_style_alert_dialog_cancel = 0x7f02007f;
	public static final int btn_style_alert_dialog_cancel_normal = 0x7f020080;
	public static final int btn_style_alert_dialog_special = 0x7f020081;
	public static final int btn_style_alert_dialog_special_normal = 0x7f020082;
	public static final int btn_style_alert_dialog_special_pressed = 0x7f020083;
	public static final int btn_submit_selected = 0x7f020084;
	public static final int btn_submit_selector = 0x7f020085;
	public static final int btn_submit_unselected = 0x7f020086;
	public static final int btn_tab_sel = 0x7f020087;
	public static final int btn_tab_unsel = 0x7f020088;
	/**
	 * Trailing entry at 0x014d. It is the first index after welcome's 0x014c and the lowest of the
	 * six names outside the alphabetical run.
	 */
	public static final int btn_title_selector = 0x7f02014d;
	/**
	 * Resumes the run at 0x0089, directly after btn_tab_unsel's 0x0088.
	 */
	public static final int btn_weibo_arrow = 0x7f020089;
	public static final int btn_weiboshare_indicator = 0x7f02008a;
	public static final int button_collect_selector = 0x7f02008b;
	public static final int button_guestinfo_flower_selector_bg = 0x7f02008c;
	public static final int button_schedule_applause_selector_bg = 0x7f02008d;
	public static final int button_schedule_ask_selector_bg = 0x7f02008e;
	public static final int button_schedule_shush_selector_bg = 0x7f02008f;
	public static final int button_share_selector = 0x7f020090;
	public static final int default_head_icon = 0x7f020091;
	public static final int divider_horizontal_timeline = 0x7f020092;
	public static final int dotted_line = 0x7f020093;
	public static final int editbox_focus = 0x7f020094;
	public static final int editbox_normal = 0x7f020095;
	public static final int edittext_border = 0x7f020096;
	public static final int exhisearchbtn_background = 0x7f020097;
	public static final int header = 0x7f020098;
	public static final int hyyc_cont_arrow = 0x7f020099;
	public static final int ic_arrow_right = 0x7f02009a;
	public static final int ic_bg_chat_item_left = 0x7f02009b;
	public static final int ic_bg_chat_item_right = 0x7f02009c;
	public static final int ic_btn_attention = 0x7f02009d;
	public static final int ic_btn_attention_cancel = 0x7f02009e;
	public static final int ic_collect_mark = 0x7f02009f;
	public static final int ic_edit_01 = 0x7f0200a0;
	public static final int ic_edit_02 = 0x7f0200a1;
	public static final int ic_edit_03 = 0x7f0200a2;
	public static final int ic_edit_04 = 0x7f0200a3;
	public static final int ic_edit_line = 0x7f0200a4;
	public static final int ic_favorite_selected = 0x7f0200a5;
	public static final int ic_favorites02 = 0x7f0200a6;
	public static final int ic_favorites_checked02 = 0x7f0200a7;
	public static final int ic_favorites_unselected = 0x7f0200a8;
	/**
	 * Decodes as entry 0x00a9, which is 169 in decimal, counted from zero like every index here.
	 */
	public static final int ic_launcher = 0x7f0200a9;
	public static final int ic_menu_about = 0x7f0200aa;
	public static final int ic_menu_idea = 0x7f0200ab;
	public static final int ic_menu_refresh = 0x7f0200ac;
	public static final int ic_menu_set = 0x7f0200ad;
	public static final int ic_no = 0x7f0200ae;
	public static final int ic_ok = 0x7f0200af;
	public static final int ic_pulltorefresh_arrow = 0x7f0200b0;
	public static final int ic_pulltorefresh_arrow_up = 0x7f0200b1;
	public static final int ic_search = 0x7f0200b2;
	public static final int ic_search_select = 0x7f0200b3;
	public static final int ic_weibo_switch = 0x7f0200b4;
	/**
	 * Holds 0x00b5, a different integer from ic_launcher's 0x00a9. Nothing here makes one name an
	 * alias of another, so code must name the constant it actually means.
	 */
	public static final int icon = 0x7f0200b5;
	public static final int icon_163 = 0x7f0200b6;
	public static final int icon_apply = 0x7f0200b7;
	public static final int icon_back = 0x7f0200b8;
	public static final int icon_back_unsel = 0x7f0200b9;
	public static final int icon_bot_qt = 0x7f0200ba;
	public static final int icon_custom_117 = 0x7f0200bb;
	public static final int icon_custom_118 = 0x7f0200bc;
	public static final int icon_dater = 0x7f0200bd;
	public static final int icon_defaultbd = 0x7f0200be;
	public static final int icon_dot01 = 0x7f0200bf;
	public static final int icon_dot02 = 0x7f0200c0;
	public static final int icon_email = 0x7f0200c1;
	public static final int icon_flower = 0x7f0200c2;
	public static final int icon_hdxq_info = 0x7f0200c3;
	public static final int icon_index_account = 0x7f0200c4;
	public static final int icon_index_activ = 0x7f0200c5;
	public static final int icon_index_agenda = 0x7f0200c6;
	public static final int icon_index_agenda12 = 0x7f0200c7;
	public static final int icon_index_agenda13 = 0x7f0200c8;
	public static final int icon_index_apply = 0x7f0200c9;
	public static final int icon_index_awards = 0x7f0200ca;
	public static final int icon_index_bg = 0x7f0200cb;
	public static final int icon_index_canzhanshang = 0x7f0200cc;
	public static final int icon_index_cd = 0x7f0200cd;
	public static final int icon_index_download = 0x7f0200ce;
	public static final int icon_index_entry_line = 0x7f0200cf;
	public static final int icon_index_faq = 0x7f0200d0;
	public static final int icon_index_guests = 0x7f0200d1;
	public static final int icon_index_guide = 0x7f0200d2;
	public static final int icon_index_html5 = 0x7f0200d3;
	public static final int icon_index_introd = 0x7f0200d4;
	public static final int icon_index_media = 0x7f0200d5;
	public static final int icon_index_news = 0x7f0200d6;
	public static final int icon_index_notice = 0x7f0200d7;
	public static final int icon_index_part = 0x7f0200d8;
	public static final int icon_index_question = 0x7f0200d9;
	public static final int icon_index_recommend = 0x7f0200da;
	public static final int icon_index_refres = 0x7f0200db;
	public static final int icon_index_set = 0x7f0200dc;
	public static final int icon_index_share = 0x7f0200dd;
	public static final int icon_index_soft = 0x7f0200de;
	public static final int icon_index_user = 0x7f0200df;
	public static final int icon_index_weibo = 0x7f0200e0;
	public static final int icon_index_weixin = 0x7f0200e1;
	public static final int icon_map = 0x7f0200e2;
	public static final int icon_mass = 0x7f0200e3;
	public static final int icon_past = 0x7f0200e4;
	public static final int icon_phone = 0x7f0200e5;
	public static final int icon_photograph = 0x7f0200e6;
	public static final int icon_play = 0x7f0200e7;
	public static final int icon_qq = 0x7f0200e8;
	public static final int icon_ques = 0x7f0200e9;
	public static final int icon_ques_tag = 0x7f0200ea;
	public static final int icon_renren = 0x7f0200eb;
	public static final int icon_room = 0x7f0200ec;
	public static final int icon_search = 0x7f0200ed;
	public static final int icon_set = 0x7f0200ee;
	public static final int icon_share = 0x7f0200ef;
	public static final int icon_shilu = 0x7f0200f0;
	public static final int icon_sina = 0x7f0200f1;
	public static final int icon_souhu = 0x7f0200f2;
	public static final int icon_speak = 0x7f0200f3;
	public static final int icon_tecent = 0x7f0200f4;
	public static final int icon_tel = 0x7f0200f5;
	public static final int icon_tencent_weibo = 0x7f0200f6;
	public static final int icon_time = 0x7f0200f7;
	public static final int icon_website = 0x7f0200f8;
	public static final int icon_weibo = 0x7f0200f9;
	public static final int icon_weibo_163 = 0x7f0200fa;
	public static final int icon_weibo_qq = 0x7f0200fb;
	public static final int icon_weibo_sina = 0x7f0200fc;
	public static final int icon_wy163 = 0x7f0200fd;
	public static final int icon_yclb_js_selected = 0x7f0200fe;
	public static final int icon_yclb_js_unselected = 0x7f0200ff;
	public static final int icon_ycxq_arrow = 0x7f020100;
	/**
	 * The btn1 to btn3 names each come as a selected and unselected pair, 0x0101 to 0x0106 in
	 * order. A caller indexing them by arithmetic would rely on this order holding after any
	 * rebuild.
	 */
	public static final int icon_ycxq_btn1_selected = 0x7f020101;
	public static final int icon_ycxq_btn1_unselected = 0x7f020102;
	public static final int icon_ycxq_btn2_selected = 0x7f020103;
	public static final int icon_ycxq_btn2_unselected = 0x7f020104;
	public static final int icon_ycxq_btn3_selected = 0x7f020105;
	public static final int icon_ycxq_btn3_unselected = 0x7f020106;
	public static final int icon_ycxq_coll_selected = 0x7f020107;
	public static final int icon_ycxq_coll_unselected = 0x7f020108;
	public static final int icon_ycxq_date = 0x7f020109;
	public static final int icon_ycxq_file = 0x7f02010a;
	public static final int icon_ycxq_map = 0x7f02010b;
	public static final int icon_ycxq_photo = 0x7f02010c;
	public static final int icon_ycxq_share_selected = 0x7f02010d;
	public static final int icon_ycxq_share_unselected = 0x7f02010e;
	public static final int icon_ycxq_shilu = 0x7f02010f;
	public static final int icon_ycxq_time = 0x7f020110;
	public static final int icon_ycxq_user = 0x7f020111;
	/**
	 * The image button and image box names run from 0x0112 to 0x0117 in order. Referring to them
	 * by name means a rebuild picks up any new value, while a copied literal would keep the old
	 * one.
	 */
	public static final int image_button_select_box = 0x7f020112;
	public static final int image_button_selector = 0x7f020113;
	public static final int image_rectangle_border = 0x7f020114;
	public static final int image_rectangle_box = 0x7f020115;
	public static final int image_select_box = 0x7f020116;
	public static final int image_selector_bg = 0x7f020117;
	public static final int img_error = 0x7f020118;
	public static final int jbjs_line = 0x7f020119;
	public static final int layout_guest_selector_bg = 0x7f02011a;
	/**
	 * Holds 0x0152, the highest entry in the class. The next unused value is 0x7f020153, so
	 * appending a name there, as the six trailing names were appended past 0x014c, changes no
	 * existing constant.
	 */
	public static final int line = 0x7f020152;
	/**
	 * Resumes the run at 0x011b, one past layout_guest_selector_bg's 0x011a.
	 */
	public static final int line_floor = 0x7f02011b;
	public static final int line_other = 0x7f02011c;
	public static final int line_zx = 0x7f02011d;
	public static final int list_announce_selector_bg = 0x7f02011e;
	public static final int list_bg_bottom_selector = 0x7f02011f;
	public static final int list_bg_middle_selector = 0x7f020120;
	public static final int list_bg_middle_selector2 = 0x7f020121;
	public static final int list_bg_round_selector = 0x7f020122;
	public static final int list_bg_round_selector2 = 0x7f020123;
	public static final int list_bg_round_selector3 = 0x7f020124;
	public static final int list_bg_top_selector = 0x7f020125;
	/**
	 * Trailing entry at 0x0151, one below line, which makes list_divider and line the last two
	 * indexes.
	 */
	public static final int list_divider = 0x7f020151;
	/**
	 * Resumes the run at 0x0126, after list_bg_top_selector's 0x0125.
	 */
	public static final int list_event_selector_bg = 0x7f020126;
	public static final int list_gray_selector_bg = 0x7f020127;
	public static final int list_guest_selector_bg = 0x7f020128;
	public static final int list_index_selector_bg = 0x7f020129;
	public static final int list_moreitem_selector_bg = 0x7f02012a;
	public static final int list_my_guest_selector_bg = 0x7f02012b;
	public static final int list_my_schedule_selector_bg = 0x7f02012c;
	public static final int list_schedule_selector_bg = 0x7f02012d;
	public static final int list_scheduleguestitem_selector_bg = 0x7f02012e;
	public static final int list_selector_background = 0x7f02012f;
	public static final int list_selector_bg = 0x7f020130;
	public static final int list_subject_selector_bg = 0x7f020131;
	public static final int list_wenjuan_gray_selector_bg = 0x7f020132;
	public static final int list_wenjuan_white_selector_bg = 0x7f020133;
	public static final int list_white_selector_bg = 0x7f020134;
	/**
	 * Decodes as entry 0x0135, which is 309 in decimal. Like every value here, its type byte 0x02
	 * is what marks it as a drawable rather than another kind of resource.
	 */
	public static final int login_bg = 0x7f020135;
	public static final int login_btn_selector = 0x7f020136;
	public static final int logo = 0x7f020137;
	public static final int moredata_item_indicator = 0x7f020138;
	public static final int photo_default = 0x7f020139;
	public static final int pop_image_background = 0x7f02013a;
	public static final int pop_image_rectangle_box = 0x7f02013b;
	public static final int ques_line = 0x7f02013c;
	public static final int regist_weibo_n = 0x7f02013d;
	public static final int regist_weibo_s = 0x7f02013e;
	public static final int sina_logo = 0x7f02013f;
	public static final int tab_index_bg = 0x7f020140;
	public static final int tecent_logo = 0x7f020141;
	public static final int text_guest_info_selector_bg = 0x7f020142;
	public static final int text_guide_selector_bg = 0x7f020143;
	public static final int text_quick_selector_background = 0x7f020144;
	public static final int text_schedule_datum_selector_bg = 0x7f020145;
	public static final int text_scheduleinfo_selector_bg = 0x7f020146;
	public static final int weibo_item_btn_nofocus_selector = 0x7f020147;
	public static final int weibo_item_btn_selector = 0x7f020148;
	public static final int weibo_list_indicator = 0x7f020149;
	public static final int weibo_send_tools_selector = 0x7f02014a;
	public static final int weibotitle_item_indicator = 0x7f02014b;
	/**
	 * The last alphabetical name and the last field, at 0x014c, which is 332 in decimal. The run
	 * therefore holds 333 indexes from 0 to 332, and with the six trailing entries 0x014d to
	 * 0x0152 the class covers 339 distinct values.
	 */
	public static final int welcome = 0x7f02014c;
}
