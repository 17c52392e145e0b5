/*
 * Collects a game order field by field through setters that each return the builder. Text fields
 * that are never set stay empty. pay passes the fields, in constructor order, to a PlayingParam
 * and hands it to PayingActivity.entry.
 */
package auth.u16gw.com.body.paying.delegate

import android.app.Activity
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.bean.play_param.PlayingParam
import auth.u16gw.com.body.paying.PayingActivity

/**
 * The game's order, field by field; [pay] opens the pay panel for it. The user id and token are
 * the signed-in user's unless set.
 */
class PlayingParamBuilder {
    private var mPayId = ""
    private var mOrder = ""
    private var mPayType = ""
    private var mMoney = ""
    private var mLevel = ""
    private var mRoleName = ""
    private var mRoleId = ""
    private var mInfo = ""
    private var mExt = ""
    private var mExtV2 = ""
    private var mServer = ""
    /**
     * The user id and token are read when the builder is created. A sign-in that happens after
     * that is not picked up unless setUId and setToken are called.
     */
    private var mUId = UserInfo.getUserid()
    private var mToken = UserInfo.getToken()
    private var isQuery = false

    fun setPayId(payId: String) = apply { mPayId = payId }

    fun setOrder(order: String) = apply { mOrder = order }

    fun setPayType(payType: String) = apply { mPayType = payType }

    fun setMoney(money: String) = apply { mMoney = money }

    fun setLevel(level: String) = apply { mLevel = level }

    fun setRoleName(roleName: String) = apply { mRoleName = roleName }

    fun setRoleId(roleId: String) = apply { mRoleId = roleId }

    fun setInfo(info: String) = apply { mInfo = info }

    fun setExt(ext: String) = apply { mExt = ext }

    fun setExtV2(extV2: String) = apply { mExtV2 = extV2 }

    fun setServer(server: String) = apply { mServer = server }

    fun setUId(uid: String) = apply { mUId = uid }

    fun setToken(token: String) = apply { mToken = token }

    fun setOnlyQueryHistory(onlyQueryHistory: Boolean) = apply { isQuery = onlyQueryHistory }

    fun pay(activity: Activity) {
        // Arguments are positional, and every field but the last is a String, so a swapped pair
        // still compiles. The order must match PlayingParam's parameters.
        PayingActivity.entry(activity, PlayingParam(mPayId, mOrder, mPayType, mMoney, mLevel, mRoleName,
            mRoleId, mInfo, mExt, mExtV2, mServer, mUId, mToken, isQuery))
    }
}
