package auth.u16gw.com.base.apply

import android.content.Context
import auth.u16gw.com.base.bean.UserInfo
import java.util.UUID

object DeviceUtil {
    /** A device id made on first use and kept as UserInfo's uuid from then on. */
    @JvmStatic
    fun getUUID(context: Context): String {
        return UserInfo.getUuid().ifEmpty {
            UUID.randomUUID().toString().also { UserInfo.setUuid(it) }
        }
    }
}
