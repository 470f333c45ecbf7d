/*
 * Gives the xml resource setting its ID: package 0x7f, type 0x05, entry 0.
 */
package cn.ixlerix.android.hyt.cloud;

public final class R$xml {
	public static final int setting = 0x7f050000;
}
