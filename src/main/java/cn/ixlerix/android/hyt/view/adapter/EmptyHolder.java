/*
 * Declares a holder class with no fields or methods.
 */
package cn.ixlerix.android.hyt.view.adapter;

class EmptyHolder {
}
