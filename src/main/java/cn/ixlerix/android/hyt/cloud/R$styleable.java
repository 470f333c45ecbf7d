/*
 * Lists, for each custom view styleable, the attribute IDs to pass to obtainStyledAttributes, plus
 * index constants that say where each attribute's value sits in the returned TypedArray. Each
 * index equals the attribute's position in its array; for example, FlowLayout_orienta = 2 reads
 * the value for 0x7f01000c.
 */
package cn.ixlerix.android.hyt.cloud;

public final class R$styleable {
	/** Attributes that can be used with a FlowLayout. */
	public static final int[] FlowLayout = {

	0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
	/**
	 * Index 0 of FlowLayout, so it selects the value for attribute 0x7f01000a in the TypedArray.
	 */
	public static final int FlowLayout_horizontalSpacing = 0;
	public static final int FlowLayout_verticalSpacing = 1;
	public static final int FlowLayout_orienta = 2;
	public static final int FlowLayout_debugDraw = 3;

	public static final int[] FlowLayout_LayoutParams = { 0x7f01000e,
			0x7f01000f, 0x7f010010 };

	/**
	 * FlowLayout_LayoutParams is a separate array, so its indices restart at 0, even though its
	 * first ID 0x7f01000e directly follows FlowLayout's last ID 0x7f01000d.
	 */
	public static final int FlowLayout_LayoutParams_layout_newLine = 0;

	public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;

	public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;

	public static final int[] RoundedImageView = { 0x0101011d, 0x7f010011,
			0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015 };
	/**
	 * Index 0 holds 0x0101011d, whose 0x01 package byte marks a platform attribute; the app's own
	 * attributes follow at indices 1 to 5.
	 */
	public static final int RoundedImageView_android_scaleType = 0;

	public static final int RoundedImageView_corner_radius = 1;

	public static final int RoundedImageView_border_width = 2;

	public static final int RoundedImageView_border_color = 3;

	public static final int RoundedImageView_round_background = 4;

	public static final int RoundedImageView_is_oval = 5;

	public static final int[] ViewFlow = { 0x7f010000 };
	public static final int ViewFlow_sidebuffer = 0;

	public static final int[] CircleFlowIndicator = { 0x7f010001, 0x7f010002,
			0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009 };
	/**
	 * Nine attributes, 0x7f010001 to 0x7f010009, map in order to indices 0 to 8.
	 */
	public static final int CircleFlowIndicator_activeColor = 0;

	public static final int CircleFlowIndicator_inactiveColor = 1;

	public static final int CircleFlowIndicator_radiusCircle = 2;

	public static final int CircleFlowIndicator_centeredCircle = 3;

	public static final int CircleFlowIndicator_fadeOut = 4;

	public static final int CircleFlowIndicator_inactiveType = 5;

	public static final int CircleFlowIndicator_activeType = 6;

	public static final int CircleFlowIndicator_circleSeparation = 7;

	public static final int CircleFlowIndicator_activeRadius = 8;

	public static final int[] LoginView = { 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a };
	public static final int LoginView_background = 0;

	public static final int LoginView_textColor = 1;

	public static final int LoginView_textSize = 2;

	public static final int LoginView_packageName = 3;

	public static final int LoginView_rightImageName = 4;
}
