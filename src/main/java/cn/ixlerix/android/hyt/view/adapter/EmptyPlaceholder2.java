/*
 * Empty package-private class that declares no fields or methods.
 */
package cn.ixlerix.android.hyt.view.adapter;

class EmptyPlaceholder2 {
}
