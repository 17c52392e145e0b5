package auth.u16gw.com.base.apply

import android.content.Context
import java.util.UUID

object DeviceUtil {
    /** A device id made on first use and kept in the preferences from then on. */
    @JvmStatic
    fun getUUID(context: Context): String {
        val preference = JPlayPreference.getInstance()
        return preference.getCustomAppProfile("device_uuid").ifEmpty {
            UUID.randomUUID().toString().also { preference.addCustomAppProfile("device_uuid", it) }
        }
    }
}
