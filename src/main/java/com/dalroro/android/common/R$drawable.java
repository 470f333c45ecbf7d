package com.dalroro.android.common;

public final class R$drawable {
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
