package com.galreren.ChongQingCommonCulture.Bean

import com.galreren.ChongQingCommonCulture.Base.BaseBean

/**
 * 用户信息实体
 */
data class UserBean (
        /* 用户备注 */
        var userRemark : String? = null,
        /*团队用户数量*/
        var teamUserSize : String? = null,
        /* 用户城市*/
        var userCity : String? = null,
        /*用户登录密码 */
        var userPwd : String? = null,
        /* 用户QQ */
        var userQq : String? = null,
        /* 是否登录*/
        var userIsLogin : String? = null,
        /* 用户邮箱 */
        var userEmail : String? = null,
        /* 用户身份证号码*/
        var userCardNo : String? = null,
        /*用户类型*/
        var userType : String? = null,
        /* 用户地址 */
        var userAddress : String? = null,
        /* 用户手机号 */
        var userMobileNo : String? = null,
        /*用户ID*/
        var userId : String? = null,
        /*用户名*/
        var userName : String? = null,
        /* 用户头像URL*/
        var userHeadImgUrl : String? = null,
        /* 用户区域*/
        var userArea : String? = null,
        /* 用户积分 */
        var userIntegral : String? = null,
        /* 评论状态*/
        var commentStatus : String? = null,
        /* 注册码*/
        var registerCode : String? = null,
        /* 用户电话 */
        var userTelephone : String? = null,
        /* 注册次数 */
        var registerCount : String? = null,
        /*用户昵称*/
        var userNickName : String? = null,
        /*用户生日*/
        var userBirth : String? = null,
        /* 用户省份*/
        var userProvince : String? = null,
        /* 用户性别 */
        var userSex : String? = null,
        /* 注册来源 */
        var registerOrigin : String? = null,
        /* 是否被禁用*/
        var userIsDisable : String? = null,
        /*用户年龄*/
        var userAge : String? = null
) : BaseBean(){

}
