/*
 * Gives every style and theme resource of the app a fixed int ID in package 0x7f with type byte
 * 0x0b. Such an ID can be passed where the platform takes a style resource, for example
 * Activity.setTheme or the defStyleRes argument of obtainStyledAttributes. The declaration order
 * does not follow the numbers, yet the values cover each entry from 0x0000 to 0x0045 exactly once,
 * 70 in all, with no two names sharing one.
 */
package cn.ixlerix.android.hyt.cloud;

public final class R$style {
	/**
	 * Entry 2, since 0x7f0b0002 minus the type base 0x7f0b0000 leaves 2; entries 0 and 1 belong to
	 * edittext_style and loading_small, declared further down.
	 */
	public static final int AinmPopBottom = 0x7f0b0002;
	/** 布局样式 */
	public static final int TitleStyle = 0x7f0b0003;
	public static final int TitleTextStyle = 0x7f0b0004;
	public static final int TitleBtnStyle = 0x7f0b0005;
	public static final int ButtonLayoutStyle = 0x7f0b0006;
	public static final int ButtonFontStyle = 0x7f0b0007;

	/**
	 * Entry 0x09 follows ButtonFontStyle at 0x07; entry 0x08 belongs to listViewStyle, declared
	 * near the end.
	 */
	public static final int AppTheme = 0x7f0b0009;
	public static final int StartTheme = 0x7f0b000a;
	public static final int animStyle = 0x7f0b000b;
	public static final int topTitleStyle = 0x7f0b000c;
	/** RadioButton样式 */
	public static final int quickStyle = 0x7f0b000d;
	public static final int quickStyleBig = 0x7f0b000e;
	public static final int quickStyleSmall = 0x7f0b000f;
	public static final int scheduleDateTimeStyle = 0x7f0b0011;
	public static final int schedulleMotifStyle = 0x7f0b0012;
	public static final int schedulleMeetingplaceStyle = 0x7f0b0013;

	public static final int scheduleInfoTitleStyle = 0x7f0b0016;
	public static final int scheduleInfoIntorFont = 0x7f0b0017;
	public static final int scheduleInfoIntorStyle = 0x7f0b0018;
	public static final int totalStyle = 0x7f0b0019;
	public static final int totalTimeStyle = 0x7f0b001a;
	public static final int scheduleInfoBtn = 0x7f0b001b;
	public static final int scheduleInfoGuestStyle = 0x7f0b001c;
	public static final int scheduleInfoGuestIntor = 0x7f0b001d;
	public static final int index_tab_title = 0x7f0b001e;
	public static final int announceStyle = 0x7f0b001f;
	public static final int announceTimeStyle = 0x7f0b0020;
	public static final int eventStyle = 0x7f0b0021;
	public static final int eventStyle2 = 0x7f0b0022;

	public static final int countdowntipStyle = 0x7f0b0032;
	public static final int countdownTimeStyle = 0x7f0b0033;
	public static final int accountStyle = 0x7f0b0034;

	public static final int inforHeaderLayoutStyle = 0x7f0b0039;
	public static final int inforFontStyle = 0x7f0b003a;
	/**
	 * ScrollViewStyle at 0x37 and ScrollViewLayoutStyle at 0x38 are declared after 0x3a, but they
	 * fill the gap between loginKeyEditStyle at 0x36 and inforHeaderLayoutStyle at 0x39.
	 */
	public static final int ScrollViewStyle = 0x7f0b0037;
	public static final int ScrollViewLayoutStyle = 0x7f0b0038;
	public static final int MyGmicLayoutStyle = 0x7f0b003c;
	public static final int MyGmicFontStyle = 0x7f0b003d;
	public static final int MyGmicFontBlackStyle = 0x7f0b003e;
	public static final int MyGmicFontGrayStyle = 0x7f0b003f;
	public static final int imageViewStyle = 0x7f0b0040;
	public static final int inforTitleStyle = 0x7f0b0042;
	public static final int inforOtherStyle = 0x7f0b0043;
	public static final int inforOtherGrayStyle = 0x7f0b0044;
	public static final int inforOtherTAStyle = 0x7f0b0045;
	/** 边框样式 */
	public static final int edittext_style = 0x7f0b0000;
	/** 动画 */
	public static final int loading_small = 0x7f0b0001;
	public static final int userEditTextStyle = 0x7f0b003b;
	public static final int userLoginTextStyle = 0x7f0b0041;
	/**
	 * guestInfoStyle through infoCentenStyle take entries 0x26 to 0x31 in order, filling most of
	 * the gap between eventStyle2 at 0x22 and countdowntipStyle at 0x32; entries 0x23 to 0x25 are
	 * declared below.
	 */
	public static final int guestInfoStyle = 0x7f0b0026;
	public static final int favoriteStyle = 0x7f0b0027;
	public static final int edittextStyle = 0x7f0b0028;
	public static final int TextInputTagStyle = 0x7f0b0029;
	public static final int TextInputTagStyle2 = 0x7f0b002a;
	public static final int txtBtnStyle = 0x7f0b002b;
	public static final int lineStyle = 0x7f0b002c;
	public static final int exhibitorStyle = 0x7f0b002d;
	public static final int exhibitorsonStyle = 0x7f0b002e;
	public static final int infoCentenPaddingStyle = 0x7f0b002f;
	public static final int fontStyle = 0x7f0b0030;
	public static final int infoCentenStyle = 0x7f0b0031;
	public static final int listViewStyle = 0x7f0b0008;

	public static final int eventStyle3 = 0x7f0b0023;
	public static final int padding = 0x7f0b0015;
	public static final int listFooterStyle = 0x7f0b0014;
	/**
	 * listviewHeaderStyle at 0x10 is the entry skipped between quickStyleSmall at 0x0f and
	 * scheduleDateTimeStyle at 0x11.
	 */
	public static final int listviewHeaderStyle = 0x7f0b0010;

	/** 登录样式 */
	public static final int loginKeyStyle = 0x7f0b0035;
	public static final int loginKeyEditStyle = 0x7f0b0036;
	public static final int popupAnimation = 0x7f0b0024;
	public static final int planStyle = 0x7f0b0025;
}
