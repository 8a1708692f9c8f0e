/*
 * On start, the application stores itself and its private SharedPreferences in companion fields
 * and initialises MobSDK, so other code can reach the context, preferences and login state without
 * an instance. The companion handles login persistence. putPref writes the user id and a Base64
 * string of the serialized UserBean, getUserinfo reads that bean back, islogin checks for the id,
 * and clearPref removes both entries.
 */
package com.galreren.ChongQingCommonCulture.Application

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.galreren.ChongQingCommonCulture.Bean.UserBean
import com.galreren.ChongQingCommonCulture.Utils.LogUtil
import com.galreren.ChongQingCommonCulture.Utils.SerializableUtil
import com.mob.MobSDK

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initTBS()
        // setData must run before any use of sharepref, because sharepref is lateinit and throws
        // if it is read before this point.
        setData()
        setModular()
    }

    private fun initTBS() {
    }

    private fun setData() {
        context = this
        sharepref = getSharedPreferences(packageName, Context.MODE_PRIVATE)
        // Replaces the companion's default of true with the stored flag, or with false when the
        // flag was never written.
        isFirstStart = sharepref.getBoolean(GlobalConsts.UserInfo_IsFirstOpen, false)

    }

    private fun setModular() {
        MobSDK.init(this)

    }

    companion object {
        val isDebug = true
        var context: Application? = null
        var isFirstStart = true
        var isX5LoadSucceed  = false

        lateinit var sharepref: SharedPreferences


        fun clearPref() {
            sharepref.edit().remove(GlobalConsts.UserInfo_userid).commit()
            sharepref.edit().remove(GlobalConsts.UserInfo_userBean).commit()
        }

        fun putPref(obj: UserBean) {
            sharepref.edit().putString(GlobalConsts.UserInfo_userid, obj.userId).commit()
            val userbean = SerializableUtil.SerializableToString(obj)
            // If serialization returns null, this throws NullPointerException before the bean is
            // written, but the user id above has already been committed.
            sharepref.edit().putString(GlobalConsts.UserInfo_userBean,
                SerializableUtil.encodeBase64(userbean ?: throw NullPointerException("userinfo == null"))).commit()
        }

        fun getUserinfo(): UserBean {
            return SerializableUtil.unserialize(SerializableUtil.decodeBase64(sharepref.getString(GlobalConsts.UserInfo_userBean, "") ?: "")) as UserBean
        }


        /**
         * Returns true whenever the id key exists, which is from putPref until clearPref.
         */
        fun islogin(): Boolean {
            var userid = sharepref.getString(GlobalConsts.UserInfo_userid, null)
            if (userid != null)
                return true
            return false
        }

        /**
         * Logs and returns the app's versionName, or null when context is unset or the lookup
         * throws.
         */
        fun getVersion(): String? {
            try {
                val manager = context?.packageManager
                val info = manager?.getPackageInfo(context?.packageName!!, 0)
                return info?.versionName?.apply {
                    LogUtil.makeLog("版本号", this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
