package cn.ixlerix.android.hyt.bean;

import com.dalroro.android.common.utils.StringUtils;

import java.io.Serializable;

/**
 * 用户
 * 
 * 
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = -7794297028058431774L;
	/**
	 * 系统用户
	 */
	public static final int TYPESYSTEM = 1;
	/**
	 * 新浪登录
	 */
	public static final int TYPESINA = 2;
	/**
	 * 腾讯
	 */
	public static final int TYPETECENT = 3;
	/**
	 * 用户主键
	 */
	public long id;
	/**
	 * 用户id
	 */
	public long uid;
	/**
	 * 电话号码
	 */
	public String tel;
	/**
	 * 真实姓名
	 */
	public String realName;
	/**
	 * Private and read only through getName, which falls back to realName.
	 */
	private String name;
	/**
	 * 昵称
	 */
	public String nick;
	/**
	 * 密码
	 */
	public String pwd;
	/**
	 * 头像
	 */
	public String avator;
	/**
	 * 手机唯一标识
	 */
	public String type;
	/**
	 * 第三方id
	 */
	public String ouId;
	/**
	 * 第三方类型
	 */
	public int ouType;
	/**
	 * 电子邮箱
	 */
	public String email;
	/**
	 * 用户类型
	 */
	public int userType;
	/**
	 * 备注说明
	 */
	public String note;
	/**
	 * 职位
	 */
	public String postion;
	/**
	 * 城市
	 */
	public String city;
	/**
	 * 所属公司
	 */
	public String company;
	/**
	 * 微信号
	 */
	public String wxNo;
	/**
	 * qq
	 */
	public String qq;

	/**
	 * @return 名字，为空时取真实姓名
	 */
	public String getName() {
		// A null or empty name is overwritten with realName and stays that way, so later calls
		// return realName without checking again.
		if (StringUtils.isEmpty(name)) {
			this.name = realName;
		}
		return name;
	}
}
