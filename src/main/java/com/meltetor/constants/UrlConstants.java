/*
 * Every address is HOST plus a path, so changing HOST moves them all. Entries ending in "=" expect
 * the value appended directly, and the health-date entries expect "?date=" and a date appended.
 * URL_TWEETS takes a POST with image bytes as body and the text as a query parameter, as
 * TakePhotoActivity sends it.
 */
package com.meltetor.constants;

/**
 * Addresses of the app backend. Pages are loaded in WebViews, the rest answer JSON.
 */
public class UrlConstants {

	/**
	 * HOST ends with a slash, so each path is written without a leading one.
	 */
	public static final String HOST = "http://shop.example/";

	/**
	 * Example: URL_LOGIN followed by the authorization code gives users/wxLogin?code= and then the
	 * code.
	 */
	public static final String URL_LOGIN = HOST + "users/wxLogin?code=";                  //微信登录，后接code
	/**
	 * The mobile number is appended directly after mobileNo=.
	 */
	public static final String URL_GETVALIDATION = HOST + "users/verificationCode?mobileNo="; //获取验证码，后接手机号
	public static final String URL_REGISTER = HOST + "users/register";
	public static final String URL_ALLINFO = HOST + "users/allInfo";
	public static final String URL_LOGOUT = HOST + "users/logout";
	public static final String URL_SIGN = HOST + "users/sign";
	public static final String URL_HOMEPAGE = HOST + "homePage";
	public static final String URL_USERDATA = HOST + "users/trainingData";
	public static final String URL_COURSE_CATEGORY = HOST + "courses/category";
	public static final String URL_COURSE_RECOMMEND = HOST + "courses/recommend";
	public static final String URL_COURSE_HOTTEST = HOST + "courses/hottest";
	public static final String URL_RANK = HOST + "users/friendRank";
	public static final String URL_MY_FANS = HOST + "users/fans";
	public static final String URL_MY_FOCUCE = HOST + "users/follows";
	public static final String URL_MESSAGE = HOST + "messages";
	public static final String URL_POINTS = HOST + "points";
	public static final String URL_PURCHASEHISTORIES = HOST + "purchaseHistories";
	public static final String URL_GETHEALTHDATA = HOST + "healthData/grids";
	public static final String URL_TODAYEALTHDATA = HOST + "healthData/today";
	/**
	 * Callers add "?date=" and the date themselves, since the constant has no query part.
	 */
	public static final String URL_ATDATEDATA = HOST + "healthData/atDate";           //后接?date=
	public static final String URL_SENDHEALTHDATA = HOST + "healthData";              //后接?date=
	/**
	 * Also used by course progress sharing, which adds timelineId and title to the query.
	 */
	public static final String URL_TWEETS = HOST + "tweets";                          //发布达人圈图片

	public static final String URL_LOGIN_PAGE = HOST + "login";
	public static final String URL_SEARCH = HOST + "courses/search";
	public static final String URL_HEALTH_PLAN = HOST + "courses/myPlan";
	public static final String URL_HEALTH_CUSTOMIZED = HOST + "courses/customized";
	public static final String PAY = HOST + "payments/finish";
	public static final String URL_BANK = HOST + "bank";
	public static final String URL_RECHARGE = HOST + "bank/recharge";
	public static final String URL_VIP = HOST + "vipCards";
	public static final String URL_HEALTH_DATA = HOST + "healthData/page";
	public static final String URL_CIRCLE_FOLLOW = HOST + "tweets/following";
	public static final String URL_CIRCLE_RECOMMEND = HOST + "tweets/recommended";
	public static final String URL_CIRCLE_LATEST = HOST + "tweets/latest";
}
