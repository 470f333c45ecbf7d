/*
 * Interface with no methods; implementing it adds no behavior and only marks the type.
 */
package cn.ixlerix.android.hyt.view;

public interface NoticeListCallback {
}
