/*
 * Holds the server's endpoints as relative paths and chooses the base address they are joined to.
 * Callers take the base from getTestUrl and add one of the path constants to it. pictureUrl and
 * adpictureUrl end in "fileId=", so an id is added after them. Several paths start with the shared
 * prefix in shunge. They are built when the class initializes, so their values depend on the order
 * in which the fields are declared.
 */
package com.weltelor.utils;

import android.content.Context;

import java.io.Serializable;

/**
 * Every field is static, and Java serialization does not write static fields, so a serialized
 * instance carries no URL data.
 */
public class HttpUrls implements Serializable {

	/**
	 * This field is not final, so the joins that use it are not compile-time constants. They run
	 * in textual order during class initialization. A constant placed above this line would read
	 * null and begin with the text "null".
	 */
	private static String shunge = "crowdfunding/app/";
	/**众筹列表*/
	public static final String getcrowdfundinglistUrl = shunge+"appCrowdfundingPage.html";
	/**商品详情*/
	public static final String getmalldetailsUrl = "scoremall/goods/app/goodDetails.html";
	/**商城*/
	public static final String getmalllistUrl = shunge+"appMall.html";
	/**我的账单*/
	public static final String getmybillUrl = "app/tcuserPersonalData/appMycreditnformation.html";
	/**首页*/
	public static final String getpictureIdlist = shunge+"appHome.html";
	/**登录接口*/
	public static final String loginurl = shunge+"appLogin.html";
	/**扫码支付*/
	public static final String scanPaymentPageurl = shunge+"scanPaymentPage.html";
	/**扫码支付*/
	public static final String scanPaymenturl = shunge+"scanPayment.html";
	
	
	
	
	
	/**
	 * Chooses which base address getTestUrl returns. No shown code assigns it, so while it stays
	 * false the method returns url.
	 */
	private static boolean istext = false;
	/**
	 * This base address is returned only while istext is true.
	 */
	private static  String testUrl = "http://www.appserver.example:8080/";
	/**
	 * Read once, when the class initializes. If the app.server.url system property is set, it
	 * replaces the built-in default; changes made to the property later are not seen.
	 */
	private static  String url = System.getProperty("app.server.url", "https://www.appserver.example/");
	/**
	 * The built-in addresses end with a slash, so a relative path such as loginurl can be added
	 * directly. A value supplied through the system property must end with a slash for the same to
	 * hold.
	 */
	public static String getTestUrl(Context mContext){
		if(istext){
			return testUrl;
		}
		else{
			return url;
		}

	}
	/**推荐商品*/
	public  static final String recommendGoodList = "scoremall/app/recommendGoodList.html";
	/**新品首发*/
	public  static final String newGoodList = "scoremall/app/newGoodList.html";
	/**热销热卖*/
	public  static final String hotSellGoodList = "scoremall/app/hotSellGoodList.html";
	/**特惠卖场*/
	public  static final String specialSellGoodList = "scoremall/app/specialSellGoodList.html";
	/**推荐店铺*/
	public  static final String recommendShopList = "scoremall/app/recommendShopList.html";
	/**图片链接路径*/
	public  static final String pictureUrl = "scoremall/front/tgoodsfile/getGoodsFileById.html?fileId=";
	/**购物车列表查询*/
	public  static final String myCartList = "app/tcuserPersonalData/myCartList.html";
	/**当前登录用户所有ADD*/
	public  static final String addressList = "app/tcuserPersonalData/addressList.html";
	/**移入搜藏*/
	public  static final String favorite = "crowdfunding/front/app/favorite.html";
	/**删除收货地址*/
	public  static final String del = "scoremall/front/address/app/del.html";
	/**添加收货地址*/
	public  static final String saveOrUpdate = "scoremall/front/address/app/saveOrUpdate.html";
	/**添加购物车商品*/
	public  static final String addCarts = "scoremall/front/cartMar/app/addCarts.html";
	/**图片路径*/
	public  static final String adpictureUrl = "platform/system/sysFile/getFileById.html?fileId=";
	/**我的收货地址接口*/
	public  static final String submitRevice = "app/tcuserPersonalData/submitRevice.html";
	/**编辑个人资料接口*/
	public  static final String editUserMsg = "app/tcuserPersonalData/editUserMsg.html";
	/**众筹投资接口*/
	public  static final String appInvestment = shunge+"appInvestment.html";
	/**检查众筹次数 提交订单前检查*/
	public  static final String checkInvest = "crowdfunding/front/app/checkInvest.html";
	/**众筹投资方法 提交众筹订单*/
	public  static final String doInvest = "crowdfunding/front/app/doInvest.html";
	/**商品链接接口*/
	public  static final String appGoodAndAppAdvertisement = shunge+"appGoodAndAppAdvertisement.html";
	/**购买提交订单*/
	public  static final String buyGoods = "scoremall/goods/app/buyGoods.html";
	/**编辑账户资料：app/tcuserPersonalData/editAccountData.html*/
	public  static final String editAccountData = "app/tcuserPersonalData/editAccountData.html";
	/**服务购买订单查询:app/tcuserPersonalData/buyOrderList.html;*/
	public  static final String buyOrderList = "app/tcuserPersonalData/buyOrderList.html";
	/**推广二维码：app/tcuserPersonalData/appMyspreadCode.html;*/
	public  static final String appMyspreadCode = "app/tcuserPersonalData/appMyspreadCode.html";
	/**账户安全中心：app/tcuserPersonalData/accountSafeCenter.html;*/
	public  static final String accountSafeCenter = "app/tcuserPersonalData/accountSafeCenter.html";
	/**修改登录密码：app/tcuserPersonalData/changeAccountPwd.html;*/
	public  static final String changeAccountPwd = "app/tcuserPersonalData/changeAccountPwd.html";
	/**修改交易密码：app/tcuserPersonalData/changeAccountTradingPwd.html;*/
	public  static final String changeAccountTradingPwd = "app/tcuserPersonalData/changeAccountTradingPwd.html";
	/**绑定银行卡接口：app/tcuserPersonalData/bindBandCard.html;*/
	public  static final String bindBandCard = "app/tcuserPersonalData/bindBandCard.html";
	/**发送手机接口：app/sendWeixinRegisterCheckCode.html;*/
	public  static final String sendWeixinRegisterCheckCode = "app/sendWeixinRegisterCheckCode.html";
	/**购买：退货订单列表：app/tcuserPersonalData/buyRetureOrders.html*/
	public  static final String buyRetureOrders = "app/tcuserPersonalData/buyRetureOrders.html";
	/**购买：开启退货单：scoremall/front/tgoodsRetureinfo/app/buyRetureAdds.html*/
	public  static final String buyRetureAdds = "scoremall/front/tgoodsRetureinfo/app/buyRetureAdds.html";
	/**购买：添加退货单物流单号：scoremall/front/tgoodsRetureinfo/app/updateRetureOrderNum.html;*/
	public  static final String updateRetureOrderNum = "scoremall/front/tgoodsRetureinfo/app/updateRetureOrderNum.html";
	/**购买：取消退货单：scoremall/front/tgoodsRetureinfo/app/buyUpdateCancelOrders.html*/
	public  static final String buyUpdateCancelOrders = "scoremall/front/tgoodsRetureinfo/app/buyUpdateCancelOrders.html";
	/**购买：清空购物车：scoremall/front/cartMar/app/bulkDele.html*/
	public  static final String bulkDele = "scoremall/front/cartMar/app/bulkDele.html";
	/**购买：使用收货地址结算订单列表收货商品信息：scoremall/front/cartMar/app/settlementGood.html*/
	public  static final String settlementGood = "scoremall/front/cartMar/app/settlementGood.html";
	/**购买：确认收货，对待处理订单进行操作：scoremall/front/tgoodsorderinfo/app/updateOrder.html*/
	public  static final String updateOrder = "scoremall/front/tgoodsorderinfo/app/updateOrder.html";
	/**检查更新：app/version/control/andriod.html;*/
	public  static final String checkupdate = "app/version/control/andriod.html";
	
	/**注册：app/register.html;*/
	public  static final String register = "app/register.html";
	/**获取邮箱验证码：app/privately/safe/sendEmailValiCode.html;*/
	public  static final String sendEmailValiCode = "app/privately/safe/sendEmailValiCode.html";
	/**验证邮箱验证码：app/privately/safe/validateEmailCode.html;*/
	public  static final String validateEmailCode = "app/privately/safe/validateEmailCode.html";
	/**填写安全问题：app/privately/safe/fillSafeQuestion.html;*/
	public  static final String fillSafeQuestion = "app/privately/safe/fillSafeQuestion.html";
	/**身份认证：app/Identity/certification.html;*/
	public  static final String certification = "app/Identity/certification.html";
	/**获取身份信息：app/Identity/identityPage.html;*/
	public  static final String identityPage = "app/Identity/identityPage.html";
	/**获安全手机号码设置：app/privately/safe/bindPhone.html;*/
	public  static final String bindPhone = "app/privately/safe/bindPhone.html";
}
