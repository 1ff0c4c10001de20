/*
 * Holds the addresses of the app's web services. Most are built at class load by appending a path
 * to DOMAIN (HTTP) or SECURE_DOMAIN (HTTPS), and the rest are standalone addresses. Addresses
 * ending in "?" or "=" expect the caller to append parameters or an id directly. mobileInfo
 * assembles a device-report query from the app version, a function id and the device model and
 * manufacturer.
 */
package com.zenrodex.util;

import android.os.Build;

import com.zenrodex.activity.BMapApiDemoApp;

/**
 * Webservice Config
 * 
 * 
 */
public class WSConfig {
	
	/**
	 * The derived fields copy DOMAIN's value during class initialization, so reassigning DOMAIN
	 * later does not change them.
	 */
	public static String DOMAIN = "http://person.fund-portal.example/gjjManager/";
	
	/**
	 * 验证、注册与修改密码走 https
	 */
	public static String SECURE_DOMAIN = "https://person.fund-portal.example/gjjManager/";
	
	/**
	 * 验证用户名
	 */
	public static String CHECKUSERNAMEURL = SECURE_DOMAIN + "checkusername?";
	/**
	 * 验证身份证
	 */
	public static String CHECKIDCARDYRL = SECURE_DOMAIN + "checkidcard?";
	/**
	 * 验证验证码
	 */
	public static String CHECKYZMURL =  SECURE_DOMAIN + "checkyzm?";
	/**
	 * 注册
	 */
	public static String REGISTERURL = SECURE_DOMAIN + "register?";

	/**
	 * 验证帐号
	 */
	public static String CHECKACCOUNTURL = SECURE_DOMAIN + "checkaccount?";

	/**
	 * 验证手机号码
	 */
	public static String CHECKPHONEURL = SECURE_DOMAIN + "checkmobile?";
	
	/**
	 * 移动端签约信息
	 */
	public static String MobileINFOURL = DOMAIN + "mobileinfo?";
	
	/**
	 * 最新资讯列表
	 */
	public static String NEWINFOLISTURL =  DOMAIN + "mobileNews";
	
	/**
	 * 资讯内容
	 */
	
	public static String NEWINFO_CONTENT = DOMAIN + "newsByIdServlet?id=";
	
	/**
	 * 业务网点查询
	 */
	public static String BIZBRANCHURL = DOMAIN + "point";
	
	/**
	 * 版本升级
	 */
	
	public static String CHECKVERSION = DOMAIN + "checkupdate";
	
	
	/**
	 * 贷款利率
	 */
	
	public static String GET_RATES = DOMAIN + "calculatorServlet";
	
	
	/**
	 * 个人基本信息
	 */
	public static String GET_PERSONINFO = DOMAIN + "privateBasic";
	
	/**
	 * 隐私声明
	 */
	public static String GET_PRIVACY_STMT = DOMAIN + "noticeByIdServlet?id=yssm";
	/**
	 * 变更业务通知
	 */
	public static String GET_BIZTRANSACTNOTIFY = DOMAIN + "noticeByIdServlet?id=blgg";

	/**
	 * 最新贷款利率
	 */
	public static String GET_LNXE = DOMAIN + "noticeByIdServlet?id=jcll";
	/**
	 * 常见问题
	 */
	public static String GET_QUESTION = DOMAIN + "noticeByIdServlet?id=cjwt";
	
	
	/**
	 * 用户协议
	 */
	public static String GET_YHXX = DOMAIN + "noticeByIdServlet?id=yhxy";
	
	
	/**
	 * 消息反馈
	 */
	
	public static String COMMIT_MESSAGE = DOMAIN + "feedBackServlet?userlevel=A";
	
	
	/**
	 * 查询贷款进度
	 */
	public static String LOAN_PROGRESS = DOMAIN + "loanInfoServlet?";
	
	/**
	 * 网点位置
	 */
	public static String GET_PONIT = WSConfig.DOMAIN + "point";
	/**
	 * 提取进度查询
	 */
	public static String QUE_QUERY = "http://www.fund-portal.example/static/2010/mindex.html";
	/**
	 * 更新版本
	 */
	public static String UPDATE_URL = "http://www.fund-portal.example/app/gjj_androidv";
	
	/**
	 * 修改密码
	 */
	public static String CHANGE_PWD = SECURE_DOMAIN + "ChangePwdServlet?";
	
	/**
	 * 忘记密码
	 */
	public static String FORGET_PWD_URL = "http://www.fund-portal.example/static/sms/forget-pass.html";
	
	/**
	 * 查询密码
	 */
	public static String PHONE_GET_URL = "http://www.fund-portal.example/static/sms/get-pass.html";
	
	/**
	 * 精简注册
	 */
	public static String NEW_REGISTER_URL = SECURE_DOMAIN + "register1?";
	
	/**
	 * 验证码发送地址
	 */
	public static String YAN_ZHEN_URL = "https://persons.fund-portal.example/SendSmsServlet?sourcetype=7&mobile=";
	/**
	 * 12329服务申请
	 */
	public static String GET_12329 = "http://www.fund-portal.example/static/sms/app_apply.html";
	
	/**
	 * 投票地址
	 */
	public static String VOTE_URL = "";
	
	
	/**
	 * The caller appends the account value directly after "pri_account=".
	 */
	public static String GET_CHONG = DOMAIN + "CHDSearchServlet?pri_account=";
	
	/**
	 * The caller appends the user id directly after "user_id=".
	 */
	public static String GET_UNIT_LIST = DOMAIN + "CxBjShowServlet?user_id=";
	
	public static String URL_TOOL_AMOUNT = "http://www.fund-portal.example/app/wap/tools_ammount.html";
	public static String URL_TOOL_GJJ_CAL = "http://www.fund-portal.example/app/wap/tools_paid_app.html";
	
	
	/**
	 * Mobile 信息 推送
	 */
	public static String mobileInfo(String id){
		
		// "\\s*" strips all whitespace from the model and manufacturer, so "AB 12" becomes "AB12".
		// No value is URL-encoded, so other characters pass through unchanged.
		return WSConfig.MobileINFOURL + "source=android" + "&version=" + BMapApiDemoApp.version
				+ "&functionid=" + id + "&model=" + Build.MODEL.toString().replaceAll("\\s*", "")
				+ "&manufacturer=" + Build.MANUFACTURER.toString().replaceAll("\\s*", "");
	}
	
}
