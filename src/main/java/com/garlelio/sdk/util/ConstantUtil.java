/*
 * Shared constants for the SDK: request and reply field names, preference and table keys, server
 * result codes 101 to 109, function codes 0 to 22 (10 is unused), and enumerations for account,
 * payment, card and UI choices. Values in different groups overlap freely, with 0 and 1 in most of
 * them, so an int only has meaning next to the group it came from.
 */
package com.garlelio.sdk.util;

public class ConstantUtil {
	//    SDK 版本号
	public static final double SDKVERSION = 1.002;
	/**
	 * A compile-time constant, so any branch on it is fixed when the calling code is compiled.
	 */
	public static final boolean DEBUG = true;
	//    user表的用户类型
	public static final int USER_TYPE_GUEST = 0;
	/**
	 * userType separates guest from normal users and is stored in the userType column of
	 * DBHelper's table, apart from the accountType scheme below.
	 */
	public static final int USER_TYPE_NORMAL = 1;
	//    充值是走官方还是第三方
	public static final int CHARGE_TYPE_OFFICIAL = 0;//官方
	public static final int CHARGE_TYPE_NOT_OFFICIAL = 1;//第三方
	//サーバから戻ってきた共通パラメーター
	public static final String CG_KEY_PASSWORD = "password";
	/**
	 * Like the other CG_KEY_ values, these are literal field names, so their text, not the
	 * constant name, is what travels.
	 */
	public static final String CG_KEY_NOWTIME = "nowTime";
	public static final String CG_KEY_SIGN = "sign";
	public static final String COUNTRY_MOBILE_OPERATORS = "452";
	/**
	 * 聯運直充 关于打开支付页面标志位
	 */
//    关闭所有第三方,正常状态 true--close false--open
	public static final int PAY_FLAG_NORMAL = 0;
	//	    3G网络时关闭第三方
	public static final int PAY_FLAG_3G = 1;
	//关闭所有第三方,正常状态 true--open false--open 等于都打开
	public static final int PAY_FLAG_ALL_OPEN = 2;
	//关闭所有第三方,正常状态 true--close false--close 等于都关闭
	public static final int PAY_FLAG_ALL_CLOSE = 3;
	/**
	 * HANDLER 消息码
	 */
	public static final int HANDLER_SUCCESS = 0;//成功
	/**
	 * Handler message codes 0 to 4 reuse the values of USER_TYPE, ACCOUNT_TYPE and other groups,
	 * so compare them only with message codes.
	 */
	public static final int HANDLER_FAIL = 1;//失败
	public static final int HANDLER_NETWORK_ERROR = 2;//网络错误
	public static final int HANDLER_GET_CONFIG = 3;//接口请求配置
	public static final int HANDLER_PLATFORM_LESS = 4;//金币不足
	//SharedPreferences 存储常量
	public static final String ACCOUNT_PREFERENCES = "footbalth_account";
	/**
	 * USER type 定义
	 */
	public static final int ACCOUNT_TYPE_NORMAL = 0;
	/**
	 * The four ACCOUNT_TYPE values fill the accountType column of DBHelper's table.
	 */
	public static final int ACCOUNT_TYPE_EMAIL = 1;
	public static final int ACCOUNT_TYPE_FB = 2;
	public static final int ACCOUNT_TYPE_OTHER = 3;
	/**
	 * Status codes are strings, not ints, so they must be compared with equals.
	 */
	public static final String USER_STATUS_INIT = "0";
	public static final String USER_STATUS_VALID = "1";
	public static final String USER_STATUS_INVALID = "2";
	/**
	 * 支付类型
	 */    // 0 appstore支付
	public static final int ORDER_CHANNEL_APPSTORE = 0;
	//    1 Google Play
	public static final int ORDER_CHANNEL_GOOGLEPLAY = 1;
	//    2越南卡支付
	public static final int ORDER_CHANNEL_VNPT = 2;
	//    3 OnePAY支付
	public static final int ORDER_CHANNEL_ONEPAY = 3;
	//    4 MoliPay支付
	public static final int ORDER_CHANNEL_MOL = 4;
	//    5 移动Mobile Work支付
	public static final int ORDER_CHANNEL_MWORK = 5;
	//    10 平台币支付
	public static final int ORDER_CHANNEL_PLATFORM = 10;
	/**
	 * 卡类型
	 */
	public static final int CARD_TYPE_NULL = -1;
	/**
	 * CARD_TYPE_NULL at -1 marks no card chosen; the card types themselves run from 0 to 7 without
	 * gaps.
	 */
	public static final int CARD_TYPE_MOB = 0;
	public static final int CARD_TYPE_VINA = 1;
	public static final int CARD_TYPE_VIE = 2;
	public static final int CARD_TYPE_FPT = 3;
	public static final int CARD_TYPE_ONCASH = 4;
	public static final int CARD_TYPE_MEGA = 5;
	public static final int CARD_TYPE_12CALL = 6;
	public static final int CARD_TYPE_TRUEMONEY = 7;
	/**
	 * 充值渠道
	 */
	public static final int CHANEL_APPOTA = 0;
	/**
	 * Recharge channel is 0 or 1, a scheme separate from the ORDER_CHANNEL values.
	 */
	public static final int CHANEL_NORMAL = 1;
	/**
	 * 谷歌查询具体状态码
	 */
	// 同样的交易单号的订单已经处理
	public static final int ORDER_STATUS_TRANSACTION_EXISTS = 202;
	//    验证错误 错误的代金卡或者蜂窝卡
	public static final int ORDER_STATUS_VERIFY_ERROR = 203;
	//    代金卡被使用
	public static final int ORDER_STATUS_PAY_CARD_USED = 204;
	//    代金卡不正确 错误
	public static final int ORDER_STATUS_PAY_CARD_INCORRECT = 205;
	//    处理中
	public static final int ORDER_STATUS_PROCESS = 206;//订单在处理中
	//    完成单号
	public static final int ORDER_STATUS_DOUBLE_ORDER = 201;
	//    其他错误
	public static final int ORDER_STATUS_OTHER = 207;
	/**
	 * 来源 1代表android
	 */
	public static final int SOURCE_ANDROID = 1;
	//    Other
	public static final int SOURCE_OTHER = 2;
	//    Mwork
	public static final int SOURCE_MWORK = 2;
/**
 * SOURCE_OTHER and SOURCE_MWORK both equal 2, so a received 2 cannot tell them apart; SOURCE_IOS
 * sits at 0.
 */
public static final int SOURCE_IOS = 0;
	/**
	 * 登陸方式參數
	 */
	public static final String CG_KEY_REGISTWAY = "registWay";
	public static final String CG_KEY_PRODUCTID = "productId";
	public static final String CG_KEY_TIMEZONE = "timeZone";
	/**
	 * CG_KEY_REGISTWAY takes one of these string values, "1" to "3".
	 */
	public static final String CG_REGISTWAY_CHANGIC = "1";
	public static final String CG_REGISTWAY_FACEBOOK = "2";
	public static final String CG_REGISTWAY_VISITOR = "3";
	public static final int CG_LOGIN_TYPE_WEBVIEW = 1;
	public static final String CG_PHOHETYPE_IPHONE = "1";
	public static final String CG_PHOHETYPE_ANDRIOD = "2";
	/**
	 * 聯運直充直充类型
	 */
	// 越南本地卡支付
	public static final int VIETNAM_CARDPAY = 1;
	public static final int THILAND_CARDPAY = 2;
	//GOOGLE iap
	public static final int GOOGLE_PLAY = 0;
	/**
	 * CG_KEY_ACCOUNT_TYPE and CG_KEY_ACCOUNTTYPE hold the same text "accountType", so either one
	 * names the same field.
	 */
	public static final String CG_KEY_ACCOUNT_TYPE = "accountType";
	public static final String CG_KEY_USER_TYPE = "userType";
	public static final String CG_KEY_THIRDPARTYID = "thirdPartyId";
	/**
	 * userId, userName, accountType, userType, thirdPartyId and appId have the same text as the
	 * column names in DBHelper's user_table.
	 */
	public static final String CG_KEY_USERID = "userId";
	public static final String CG_KEY_USERNAME = "userName";
	public static final String CG_KEY_REGISTER_PHONE = "registerPhone";
	public static final String CG_KEY_COUNTRY = "country";
	public static final String CG_KEY_ACCOUNTTYPE = "accountType";
	public static final String CG_KEY_THIRDID = "thirdId";
	public static final String CG_KEY_ORDERID = "orderId";
	public static final String CG_KEY_VERSION = "version";
	public static final String CG_KEY_APPID = "appId";
	public static final String CG_KEY_NET_TYPE = "netType";
	public static final String CG_KEY_ZONE_ID = "zoneId";
	public static final String CG_KEY_ROLEID = "roleId";
	public static final String CG_KEY_SIGNATURE = "signature";
	public static final String CG_KEY_SIGNATUREDATA = "signatureData";

	/*USER 表多用户模块*/
	public static final int POPWINDOW_ITEM_SELECT = 0;
	/**
	 * Item actions for the multi-user list: 0 selects and 1 deletes.
	 */
	public static final int POPWINDOW_ITEM_DELETE = 1;

	/**
	 * 关于玩家中心
	 */
	public static final int TOOLBAR_PERSON = 0;
	/**
	 * Player center toolbar entries run from 0 to 2.
	 */
	public static final int TOOLBAR_CUS = 1;
	public static final int TOOLBAR_OTHER = 2;

	/**
	 * 帮助与反馈
	 */
	//	常见问题
	public static final int PROBLEM_FREQUEN_INDEX = 0;
//	问题反馈
	public static final int PROBLEM_FEED_BACK = 1;
//	 我的作答
	public static final int PROBLEM_MINE = 2;

//	------------------------请求登录接口-------------------------
//	账号原密码不匹配	102
	public static final int LOGIN_ACCOUNT_PWD_WRONG = 102;

	//	------------------------请求注册接口-------------------------
//	用户已存在	101
	public static final int REGISTER_USER_EXIST = 101;
	//	账号密码格式错误	103
	public static final int REGISTER_ACCOUNT_PWD_FORMAT_WRONG = 103;

//	------------------------请求忘记密码（或修改密码接口）---------------------------
	//	令牌不存在	104
	public static final int TOKEN_NOT_EXIST = 104;
	//	账号原密码不匹配	105
	public static final int FORGETPWD_ACCOUNT_PWD_WRONG = 105;
	//	账号未绑定邮箱	106
	public static final int FORGETPWD_NOT_BIND_EMAIL = 106;

//	------------------------请求绑定邮箱接口-----------------------
	//	原密码不匹配	107
	public static final int BIND_PWD_NOT_EQUAL = 107;
	//	用户已绑定邮箱	108
	public static final int BIND_USER_HAS_BIND_EMAIL = 108;
	// 用户暂时无法绑定游游
	public static final int BIND_USER_BIND_ZONEID_ERROR = 109;

	/**
	 * 注册	0
	 */
	public static final int FUNC_CODE_REGISTER = 0;
	/**
	 * 登录	1
	 */
	public static final int FUNC_CODE_LOGIN = 1;
	/**
	 * 快速注册	2
	 */
	public static final int FUNC_CODE_FALST_REGISTER = 2;
	/**
	 * 忘记（或修改）密码	3
	 */
	public static final int FUNC_CODE_FORGET_PWD = 3;
	/**
	 * 绑定游客	4
	 */
	public static final int FUNC_CODE_BIND_VISITOR = 4;
	/**
	 * 校验密码	5
	 */
	public static final int FUNC_CODE_VERIFY_PWD = 5;
	/**
	 * 修改密码	6
	 */
	public static final int FUNC_CODE_CHANGE_PWD = 6;
	/**
	 * 绑定邮箱	7
	 */
	public static final int FUNC_CODE_BIND_EMAIL = 7;
	/**
	 * 订单列表	8
	 */
	public static final int FUNC_CODE_ORDER_LIST = 8;
	/**
	 * 代金卡充值	9
	 */
	public static final int FUNC_CODE_CARD_PAY = 9;
	/**
	 * 官方 WebView 充值	15
	 */
	public static final int FUNC_CODE_CARD_PAY_BY_WEBVIEW = 15;
	/**
	 * 打开WEB页面	16
	 */
	public static final int FUNC_CODE_OPEN_WEBVIEW = 16;
	/**
	 * 官方 迭代 充值	17
	 */
	public static final int FUNC_CODE_OFFICIAL_DIAO_PAY = 17;
	/**
	 * 官方预校验充值	18
	 */
	public static final int FUNC_CODE_PRE_OFFICIAL_PAY = 18;
	/**
	 * 获取消息	19
	 */
	public static final int FUNC_CODE_GET_MESSAGE = 19;
	/**
	 * 平台币充值	20
	 */
	public static final int FUNC_CODE_PLATFORM_PAY = 20;
	/**
	 * 查询平台币数量	21
	 */
	public static final int FUNC_CODE_QUERY_PLATFORM_COIN = 21;
	/**
	 * 查询订单状态	22
	 */
	public static final int FUNC_CODE_QUERY_ORDER_STATU = 22;
	/**
	 * 修改订单	13
	 */
	public static final int FUNC_CODE_MODIFY_ORDER = 13;
	/**
	 * 初始化SDK	11
	 */
	public static final int FUNC_CODE_INIT_SDK = 11;
	/**
	 * 获取配置信息	12
	 */
	public static final int FUNC_CODE_GET_PRODUCT_CONFIG = 12;
	/**
	 * 绑定区服	14
	 */
	public static final int FUNC_CODE_BIND_ZONE = 14;
}
