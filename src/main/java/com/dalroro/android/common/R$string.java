package com.dalroro.android.common;

public final class R$string {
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
