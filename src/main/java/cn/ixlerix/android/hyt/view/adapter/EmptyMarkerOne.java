/*
 * An empty package-private class; it holds no state and has no behaviour.
 */
package cn.ixlerix.android.hyt.view.adapter;

class EmptyMarkerOne {}
