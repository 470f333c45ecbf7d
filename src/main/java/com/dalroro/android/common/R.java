package com.dalroro.android.common;

public final class R {
public static final class anim {
    /**
     * Inline values are compile-time constants and are copied into each class that uses them when
     * that class is compiled.
     */
    public static final int pop_push_bottom_in=0x7f040000;
    public static final int pop_push_bottom_out=0x7f040001;
}

public static final class drawable {
    public static final int bg_line=0x7f020026;
    /**
     * Assigned in a static block, so this is not a constant variable. It is read at run time and
     * cannot be a switch case label.
     */
    public static final int bg_toast_letter;
	static{
		bg_toast_letter=0x7f020039;
	}
    /**
     * Inline values are compile-time constants; classes that use them must be recompiled when a
     * value changes.
     */
    public static final int btn_index=0x7f020065;
    public static final int btn_style_alert_dialog_cancel=0x7f02007f;
    public static final int btn_style_alert_dialog_cancel_normal=0x7f020080;
    public static final int edittext_border=0x7f020096;
    public static final int ic_launcher=0x7f0200a9;
    public static final int icon_back=0x7f0200b8;
    public static final int img_error=0x7f020118;
    public static final int bg_zhuanweibo_top=0x7f020050;
	/**
	 * A blank final must be assigned exactly once in a static block, or compilation fails.
	 */
	public static final int bg_photo_deafult;//背景
	static{
		bg_photo_deafult=0x7f020031;
	}
	public static final int ic_pulltorefresh_arrow;
	static{
		ic_pulltorefresh_arrow=0x7f0200b0;
	}
	public static final int btn_back_selector;
	static{
		btn_back_selector=0x7f02005d;
	}
	public static final int btn_style_alert_dialog_background=0x7f02007b;
	public static final int btn_style_alert_dialog_button=0x7f02007c;
	public static final int ic_pulltorefresh_arrow_up=0x7f0200b1;
	public static final int btn_style_alert_dialog_button_normal=0x7f02007d;
	public static final int btn_style_alert_dialog_button_pressed=0x7f02007e;
	public static final int btn_style_alert_dialog_special=0x7f020081;
	public static final int btn_style_alert_dialog_special_normal=0x7f020082;
	public static final int btn_style_alert_dialog_special_pressed=0x7f020083;
}

public static final class id {
 /**
  * Inline values are compile-time constants and are copied into classes that reference them when
  * those classes are compiled.
  */
 public static final int company=0x7f070013;
 public static final int copyright=0x7f070012;
 public static final int explanation=0x7f070011;
 public static final int fax=0x7f070017;
 public static final int servicephone=0x7f070016;
 public static final int softNameTxt=0x7f07000f;
 public static final int softVersionTxt=0x7f070010;
 public static final int technicalSupport=0x7f070015;
 public static final int website=0x7f070014;
 
 	public static final int fill=0x7f070001;
	public static final int stroke=0x7f070000;
	public static final int vertical=0x7f070003;
	public static final int horizontal=0x7f070002;
	public static final int btn_back=0x7f07000b;
	/**
	 * Blank finals declared here are assigned in the static block at the end of this class. Each
	 * must be assigned there exactly once or compilation fails.
	 */
	public static final int title_btn_left1;
	public static final int title_btn_reight1=0x7f070008;
	public static final int title_btn_reight2=0x7f070009;
	public static final int title_left_LinearLayout;
	public static final int title_right_LinearLayout;
	public static final int title_text;
	public static final int title_Layout;
	/**
	 * Inline values like this one can be used as switch case labels; the blank finals cannot.
	 */
	public static final int positiveBtn=0x7f070066;
	public static final int message=0x7f070064;
	public static final int title=0x7f070062;
	public static final int content=0x7f070063;
	public static final int footer=0x7f070065;
	public static final int negativeBtn=0x7f070067;
	public static final int sendBtn;
	public static final int progressImgTip;
	public static final int progressTips;
	public static final int progressRetryBtn;
	public static final int pop_layout=0x7f07010f;
	public static final int tipsLayout;
	public static final int tipsTxt;
	public static final int progressBar1;
	
	public static final int pull_listview_footer_content;
	public static final int pull_listview_footer_hint_textview;
	public static final int pull_listview_footer_progressbar;
	
	public static final int pull_listview_header_content=0x7f070118;
	public static final int pull_listview_header_text=0x7f070119;
	public static final int pull_listview_header_hint_textview=0x7f07011a;
	public static final int pull_listview_header_time=0x7f07011b;
	public static final int pull_listview_header_arrow=0x7f07011c;
	public static final int pull_listview_header_progressbar=0x7f07011d;
	
	public static final int head_contentLayout=0x7f07011e;
	public static final int head_arrowImageView;
	public static final int head_progressBar;
	public static final int head_tipsTextView;
	public static final int head_lastUpdatedTextView;
	
	public static final int weiboTitleText;
	public static final int weiboEdit;

	static{
		title_btn_left1=0x7f070005;
		title_left_LinearLayout=0x7f070007;
		title_right_LinearLayout=0x7f070006;
		title_text=0x7f07000a;
		title_Layout=0x7f070004;
		sendBtn=0x7f07003a;
		progressImgTip=0x7f070110;
		progressTips=0x7f070111;
		progressRetryBtn=0x7f070112;
		tipsLayout=0x7f0700ff;
		tipsTxt=0x7f0700c4;
		progressBar1=0x7f0700ee;
		pull_listview_footer_content=0x7f070115;
		pull_listview_footer_hint_textview=0x7f070116;
		pull_listview_footer_progressbar=0x7f070117;
		head_arrowImageView=0x7f07011f;
		head_progressBar=0x7f070120;
		head_tipsTextView=0x7f070121;
		head_lastUpdatedTextView=0x7f070122;
		weiboTitleText=0x7f070147;
		weiboEdit=0x7f070148;
	}
}

public static final class layout {
     /**
      * Inline values are compile-time constants and are copied into classes that use them.
      */
     public static final int dialog_view=0x7f030018;
     
	 /**
	  * Assigned in the static block below, so this is not a constant variable; it is read at run
	  * time and cannot be a switch case label.
	  */
	 public static final int about;//公共布局
		static{
			about=0x7f030000;
		}
		public static final int send_weibo_view;
		static{
			send_weibo_view=0x7f03005c;
		}
		
		public static final int title_bar=0x7f030066;
		
		/**
		 * 集成于自己的工程中的布局
		 */
		public static final int pull_listview_header=0x7f030052;//listView刷新头
		
		/**
		 * Assigned in the static block below; the same run-time rule applies.
		 */
		public static final int pull_listview_footer;//listView加载跟多布局
		static{
			pull_listview_footer=0x7f030051;
		}
		public static final int pull_to_refresh_head;
		static{
			pull_to_refresh_head=0x7f030053;
		}
		public static final int pop_window_bottom_view=0x7f03004e;
		public static final int progressbar_bar=0x7f03004f;
		public static final int simple_list_item_single_choice;
		static{
			simple_list_item_single_choice=0x7f03005d;
		}
}

public static final class string {
 /**
  * Inline values are compile-time constants, copied into classes that reference them when those
  * classes are compiled.
  */
 public static final int app_name=0x7f0a002e;
 public static final int about_company=0x7f0a000c;
 public static final int about_copyright=0x7f0a000b;
 public static final int about_explanation=0x7f0a000a;
 public static final int about_fax=0x7f0a0010;
 public static final int about_servicephone=0x7f0a000f;
 public static final int about_technicalSupport=0x7f0a000e;
 public static final int about_version=0x7f0a0009;
 public static final int about_website=0x7f0a000d;
	public static final int popwindow_Cancel=0x7f0a0020;
	public static final int please_wait=0x7f0a0021;
	public static final int weibo_Saysomething=0x7f0a001d;
	public static final int weibo_btn_send=0x7f0a001f;
	public static final int weibo_characters=0x7f0a001e;
	/**
	 * The blank finals from here on are assigned only in the static block at the end of this
	 * class. They are not constant variables, so they are read at run time and cannot serve as
	 * switch case labels.
	 */
	public static final int dialog_title_tip;
	public static final int dialog_title_update;
	public static final int dialog_title_about;
	public static final int dialog_btn_ok;
	public static final int dialog_btn_cancle;
	public static final int dialog_btn_quit;
	public static final int dialog_btn_update;
	public static final int dialog_btn_checkupdate;
	public static final int dialog_btn_colse;
	public static final int dialog_turn=0x7f0a001b;
	public static final int dialog_btn_selector;
	public static final int dialog_unsupported=0x7f0a001c;
	
	public static final int pull_to_refresh_pull_label;
	public static final int pull_to_refresh_release_label;
	public static final int pull_to_refresh_refreshing_label;
	

	
	public static final int progressTip;
	public static final int progress_retryBtnName;
	public static final int progress_notResult;
	public static final int progress_loadError;
	public static final int progress_netError;
	
	public static final int photo_alertTitle;
	public static final int photo_cancelName;
	public static final int photo_chooseGrallery;
	public static final int photo_chooseCamera;
	public static final int photo_choosePhoto;
	
	public static final int pull_footer_hint_normal;
	
	/**
	 * Inline ones, unlike the blank finals around them, can be used as case labels.
	 */
	public static final int pull_footer_hint_ready=0x7f0a0005;
	public static final int pull_to_refresh_footer_pull_label=0x7f0a0006;
	public static final int pull_to_refresh_update;
	public static final int pull_to_refresh_notmore;
	public static final int pull_to_refresh_dateformat;
	public static final int kernelVersion;//内核版本
	public static final int mobileResolution=0x7f0a0033;//终端分辨率
	public static final int publishChannel;//客户端发布渠道
	public static final int builderNumber;//构建号
	public static final int firmwareConfiguationVersion;//固件、配置版本
	public static final int supportNetwork;//【直接支持】的网络制式
	public static final int browserKernel;//浏览器内核
	
	
	public static final int app_sn;
	
	public static final int isTouch=0x7f0a0034;//滑屏触控
	
	public static final int wx_interactiveTip=0x7f0a002d;
	public static final int photo_not_load_sdcard=0x7f0a002c;//请插入SDCard
	public static final int softwareName;//软件名称
	public static final int softwareVersion;//软件版本
	public static final int softwareVersionCode=0x7f0a0031;//软件版本

	static{
		dialog_title_tip=0x7f0a0011;
		dialog_title_update=0x7f0a0012;
		dialog_title_about=0x7f0a0013;
		dialog_btn_ok=0x7f0a0014;
		dialog_btn_cancle=0x7f0a0015;
		dialog_btn_quit=0x7f0a0016;
		dialog_btn_update=0x7f0a0017;
		dialog_btn_checkupdate=0x7f0a0018;
		dialog_btn_colse=0x7f0a0019;
		dialog_btn_selector=0x7f0a001a;
		pull_to_refresh_pull_label=0x7f0a0000;
		pull_to_refresh_release_label=0x7f0a0001;
		pull_to_refresh_refreshing_label=0x7f0a0002;
		progressTip=0x7f0a0022;
		progress_retryBtnName=0x7f0a0023;
		progress_notResult=0x7f0a0024;
		progress_loadError=0x7f0a0025;
		progress_netError=0x7f0a0026;
		photo_alertTitle=0x7f0a0028;
		photo_cancelName=0x7f0a0029;
		photo_chooseGrallery=0x7f0a002a;
		photo_chooseCamera=0x7f0a002b;
		photo_choosePhoto=0x7f0a0027;
		pull_footer_hint_normal=0x7f0a0004;
		pull_to_refresh_update=0x7f0a0003;
		pull_to_refresh_notmore=0x7f0a0007;
		pull_to_refresh_dateformat=0x7f0a0008;
		kernelVersion=0x7f0a0035;
		publishChannel=0x7f0a0032;
		builderNumber=0x7f0a0036;
		firmwareConfiguationVersion=0x7f0a0037;
		supportNetwork=0x7f0a0038;
		browserKernel=0x7f0a0039;
		app_sn=0x7f0a003a;
		softwareName=0x7f0a002f;
		softwareVersion=0x7f0a0030;
	}
}
}
