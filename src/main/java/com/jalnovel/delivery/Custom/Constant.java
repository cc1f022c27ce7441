/*
 * Holds the server endpoint addresses as string constants. Each one is built by appending a script
 * path to one shared base address. The class also holds the tag key "icontag". The activities in
 * this document post form data to LOGIN, RESISTER, YZM and ADU through Volley; the other endpoints
 * are not used in them.
 */
package com.jalnovel.delivery.Custom;

public class Constant {
	/**
	 * Every endpoint below is concatenated onto this base when the class initialises, so changing
	 * it moves all of them together.
	 */
	public static final String ip="https://www.app-server.example";
	
	/**
	 * 用户登录
	 * */
	public static final String LOGIN = ip+"/app/land.php";
	
	/**
	 * 判断用户类型
	 * */
	public static final String USER_TYPE = ip+"/app/panduan.php";
	
	public static final String  SOURCE_SEARCH = ip+"/app/tuisong.php";
	
	/**
	 * 发送发布信息
	 * */
	public static final String AUSER_ISSUE = ip+"/app/irelease.php";
	
	/**
	 * 注册
	 * */
	public static final String RESISTER = ip+"/app/registration.php";
	
	/**
	 * 用户信息
	 * */
	public static final String USER_MESSAGE = ip+"/app/ainformation.php";
	
	public static final String BGT = ip+"/app/bgt.php";
	
	/**
	 * 再次发布
	 * */
	public static final String AGAIN_ISSUE = ip+"/app/issued.php";
	
	public static final String JUDGE_PHONE = ip+"/app/user.php";
	
	/**
	 * 短信提醒
	 * */
	public static final String MESSAGE_PART = ip+"/app/cxministry.php";
	
	/**
	 * 短信详情
	 * */
	public static final String MESSAGEPARTDEAILS = ip+"/app/xxbxq.php";
	
	public static final String ATTENTION = ip+"/app/guanzhu.php";
	
	/**
	 * 增值发票
	 * */
	public static final String INVOICE_DETAILS = ip+"/app/shopping.php";
	
	/**
	 * 系统提醒
	 * */
	public static final String SYSTEM_NOTICE = ip+"/app/announcement.php";
	
	public static final String ATTENTION_DETAILS = ip+"/app/wdgz.php";
	
	/**
	 * 意见反馈
	 * */
	public static final String SUGGEST = ip+"/app/suggestion.php";
	
	public static final String INDENTADU = ip+"/app/release.php";
	
	/**
	 * 城市地址
	 * */
	public static final String CITY = ip+"/app/dizi.php";
	
	public static final String CITY_SELECT = ip+"/app/dizi1.php";
	
	/**
	 * 添加路线
	 * */
	public static final String ADU = ip+"/app/private.php";
	
	public static final String ADU_PASSWORD = ip+"/app/revisio.php";
	
	public static final String AUSER_ADU = ip+"/app/icar.php";

	public static final String BUSER_ADU = ip+"/app/attention.php";
	
	/**
	 * 投诉
	 * */
	public static final String COMPLAINT = ip+"/app/complaint.php";
	
	/**
	 * 获取验证码
	 * */
	public static final String YZM = ip+"/app/yz.php";
	
	/*tag标签*/
	public final static String ICONTAG="icontag";
		
}
