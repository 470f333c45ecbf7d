package cn.ixlerix.android.hyt.view;

import android.view.View;

/**
 * 证书点击事件接口
 */
public interface CertificateTextListener {
	
	/**
	 * 展开、折叠事件
	 * @param contentView
	 * @param collapseView
	 * @param content
	 * @param collapseContent
	 * @param openMaxLines
	 * @param closeFixedLines
	 * @param imeFixedLines
	 */
	public void setCollapsibleText(View contentView, View collapseView, String content, String collapseContent, int openMaxLines, int closeFixedLines, int imeFixedLines);
	
	/**
	 * 发邮件事件
	 * @param email
	 */
	public void sendEmail(String email);
}
