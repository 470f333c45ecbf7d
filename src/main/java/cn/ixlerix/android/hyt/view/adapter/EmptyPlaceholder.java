package cn.ixlerix.android.hyt.view.adapter;

/**
 * 占位用
 */
class EmptyPlaceholder
{
}
