/*
 * The result of a certificate application, with the contact fields, a date and backMsg.
 */
package cn.ixlerix.android.hyt.bean;

import java.io.Serializable;

/**
 * 证件申请结果
 */
public class RegistrationCertificate implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ordername_1;
	public String phone_1;
	public String email_1;
	public String date;
	public String backMsg;
}
