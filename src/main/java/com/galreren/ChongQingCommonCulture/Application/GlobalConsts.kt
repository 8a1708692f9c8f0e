/*
 * Constants shared across the app: server base addresses, shared-preference keys, action names and
 * a cached file name. IP and IMG_IP pick the debug or release pair from MyApplication.isDebug when
 * this object is first accessed.
 */
package com.galreren.ChongQingCommonCulture.Application

object GlobalConsts {

    val RELEASE_IP = "http://m.culture-app.example"
    val RELEASE_IMG_IP = "http://img1.culture-app.example/"

    val DEBUG_IP = "http://eme.culture-app.example"
    val DEBUG_IMG_IP = "http://imgeme.culture-app.example/"

    /**
     * isDebug is fixed to true, so both of these resolve to the debug addresses.
     */
    val IP = if (MyApplication.isDebug) GlobalConsts.DEBUG_IP else GlobalConsts.RELEASE_IP
    val IMG_IP = if (MyApplication.isDebug) GlobalConsts.DEBUG_IMG_IP else GlobalConsts.RELEASE_IMG_IP


    const val VERSION_IP = "http://gateway.culture-app.example"

    val MD5_VALUE = "";

    const val httpUrl_Privacy = "http://portal.culture-app.example/chongqing/user/privateProtocol.html";

    val request_CheckVersion = 0x00

    val UserInfo_userid = "userid";
    val UserInfo_userBean = "userBean";
    val UserInfo_IsFirstOpen = "UserInfo_IsFirstOpen";
    val UserInfo_IsAgreePrivacy = "UserInfo_IsAgreePrivacyV2";
    val appIsNotch = "appIsNotch";

    val Action_hasLogin = "hasLogin";
    val Action_hasQuit = "hasQuit";

    val WinWidth = "windowWidth"
    val WinHeight = "windowHeight"

    const val FileName_adverImg = "fileName_adverImg";	//启动页跳过广告图

}
