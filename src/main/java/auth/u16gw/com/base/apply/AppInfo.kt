/*
 * Reads the host game's string settings from its manifest's application meta-data. Each getter
 * names one key and goes through a single lookup that yields an empty string when the value is
 * missing.
 */
package auth.u16gw.com.base.apply

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads the host game's settings from the <meta-data> of its manifest's <application>.
 */
object AppInfo {
    private fun metaData(context: Context, name: String): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Values stored as other types, such as a number, are turned into text with toString. A
        // missing bundle or key gives "".
        return info.metaData?.get(name)?.toString() ?: ""
    }

    @JvmStatic
    fun gameId(context: Context) = metaData(context, "u16gw_game_id")

    @JvmStatic
    fun gameKey(context: Context) = metaData(context, "u16gw_game_key")

    @JvmStatic
    fun baseUrlCrypt(context: Context) = metaData(context, "u16gw_base_url")

    @JvmStatic
    fun gameChanel(context: Context) = metaData(context, "u16gw_channel")

    @JvmStatic
    fun gameVersion(context: Context) = metaData(context, "u16gw_game_version")

    @JvmStatic
    fun boxPackageName(context: Context) = metaData(context, "u16gw_box_package")
}
