package com.dalroro.android.common;

public final class R$id {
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
