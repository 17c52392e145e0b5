/*
 * Holds the app-wide configuration in one map keyed by ConfigKeys: game id and key, the encrypted
 * and decrypted base URL, API interceptors, token flags and the values passed to the public with
 * methods. configure runs once and fills id, key and base URL from stored values or AppInfo, then
 * marks CONFIG_READY. The URL is decrypted with a key and IV derived from the id and key. Getters
 * read the map and fall back to AppInfo, library defaults or null when a key is empty. Later with
 * calls overwrite earlier values.
 */
package auth.u16gw.com.base.config

import android.content.Context
import android.util.ArrayMap
import android.webkit.URLUtil
import auth.u16gw.com.base.apply.ApiCrypter
import auth.u16gw.com.base.apply.AppInfo
import auth.u16gw.com.base.apply.GameConfigBean
import auth.u16gw.com.base.apply.GameConfigHolder
import auth.u16gw.com.base.apply.JPlayPreference
import auth.u16gw.com.base.apply.MD5Util
import auth.u16gw.com.base.apply.MenuButtonReadSatuWrapper
import auth.u16gw.com.base.bean.ApiEntity
import auth.u16gw.com.base.config.ConfigKeys.ApiInterceptor
import auth.u16gw.com.base.config.ConfigKeys.COOKIEJAR
import auth.u16gw.com.base.config.ConfigKeys.CONFIG_READY
import auth.u16gw.com.base.config.ConfigKeys.GameBackground
import auth.u16gw.com.base.config.ConfigKeys.GameBaseUrl
import auth.u16gw.com.base.config.ConfigKeys.GameBaseUrlCrypt
import auth.u16gw.com.base.config.ConfigKeys.GameId
import auth.u16gw.com.base.config.ConfigKeys.GameKey
import auth.u16gw.com.base.config.ConfigKeys.GameLocal
import auth.u16gw.com.base.config.ConfigKeys.GameMsgRead
import auth.u16gw.com.base.config.ConfigKeys.InitReFreshToken
import auth.u16gw.com.base.config.ConfigKeys.ReFreshTokenOver
import auth.u16gw.com.base.global.SevenWAppGlobals
import auth.u16gw.com.base.net_work.cookie.JsCookieStore
import com.blankj.utilcode.util.AppUtils
import java.io.File
import java.util.Locale
import okhttp3.CookieJar
import okhttp3.Interceptor

class Configurator private constructor() {
    /**
     * Single store for every setting; getConfiguration casts whatever sits under a key to the type
     * the caller asks for.
     */
    private val mConfigs: ArrayMap<Any, Any?> = ArrayMap()
    /**
     * withInterceptor and withInterceptors append to this list, and this same list object is
     * stored under ApiInterceptor, so it grows across calls and keeps duplicates.
     */
    private val apiInterceptors = ArrayList<Interceptor>()

    /**
     * Created once, on the first getInstance call, through JVM class initialization of this
     * holder.
     */
    private object Holder {
        val INSTANCE = Configurator()
    }

    companion object {
        @JvmStatic
        fun getInstance(): Configurator {
            return Holder.INSTANCE
        }
    }

    private fun checkConfiguration() {
        val isReady = mConfigs[CONFIG_READY] as? Boolean ?: false
        if (!isReady) {
            throw RuntimeException("Configuration is not ready,call configure")
        }
    }

    private fun getBaseUrl(urlCrypt: String): String {
        // The key is the reversed MD5Util digest string of the game id; getGameId reads the stored
        // id if configure has put one there, otherwise AppInfo.
        val key = MD5Util.toMd5(getGameId()).reversed()

        // Characters 12 up to 28 (0x14 + 0x08) of the reversed digest make the 16-character IV. A
        // digest string shorter than 28 characters makes substring throw.
        val iv = MD5Util.toMd5(getGameKey()).reversed().substring(0x0c, 0x14 + 0x08)

        //解密
        return ApiCrypter.decrypt(urlCrypt, key, iv)
    }

    /**
     * Returns null for a missing key or a key stored as null; the cast is unchecked, so a value of
     * another type fails only where the caller uses it.
     */
    private fun <T> getConfiguration(key: Any): T? {
        if (mConfigs[key] == null) {
            return null
        }
        //自动类型转换
        return mConfigs[key] as T
    }

    /*获取加密串并解密*/
    private fun onBaseUrl(): String {
        val urlCrypt = AppInfo.baseUrlCrypt(SevenWAppGlobals.getContext())
        // Decrypts again on every call; getBaseUrl only reaches here while GameBaseUrl is unset.
        return getBaseUrl(urlCrypt)
    }

    private fun onDefaultConfigure() {
        // Id and key are stored before the URL is decrypted, because getBaseUrl derives its key
        // and IV from getGameId and getGameKey.
        withGameId((mConfigs[GameId] ?: AppInfo.gameId(SevenWAppGlobals.getContext())).toString())
        withGameKey((mConfigs[GameKey] ?: AppInfo.gameKey(SevenWAppGlobals.getContext())).toString())

        // The encrypted form is kept beside the decrypted one, so getBaseUrlCrypt returns the
        // input that produced GameBaseUrl.
        val urlCrypt: Any? = mConfigs[GameBaseUrlCrypt] ?: AppInfo.baseUrlCrypt(SevenWAppGlobals.getContext())
        withGameBaseUrlCrypt(urlCrypt.toString())
        withGameBaseUrl(getBaseUrl(urlCrypt.toString()))//解密
    }

    /*读盒子app安装状态*/
    fun getCheckBoxAppInstalled(context: Context): Boolean {
        return AppUtils.isAppInstalled(AppInfo.boxPackageName(context))
    }

    private fun withGameBaseUrl(mBaseUrl: String): Configurator {
        mConfigs[GameBaseUrl] = mBaseUrl
        return this
    }

    private fun withGameBaseUrlCrypt(gameBaseUrl: String): Configurator {
        mConfigs[GameBaseUrlCrypt] = gameBaseUrl
        return this
    }

    private fun withGameId(gameId: String): Configurator {
        mConfigs[GameId] = gameId
        return this
    }

    private fun withGameKey(gameKey: String): Configurator {
        mConfigs[GameKey] = gameKey
        return this
    }

    fun configure() {
        // Defaults run only on the first call; later calls do nothing, so id, key and URL stay as
        // first computed.
        if (!isReady()) {
            onDefaultConfigure()
            mConfigs[CONFIG_READY] = true
        }
    }

    fun getBaseUrlCrypt(): String {
        return getConfiguration(GameBaseUrlCrypt) ?: AppInfo.baseUrlCrypt(SevenWAppGlobals.getContext())
    }

    fun getGameId(): String {
        return getConfiguration(GameId) ?: AppInfo.gameId(SevenWAppGlobals.getContext())
    }

    fun getGameKey(): String {
        return getConfiguration(GameKey) ?: AppInfo.gameKey(SevenWAppGlobals.getContext())
    }

    fun getBaseUrl(): String {
        return getConfiguration(GameBaseUrl) ?: onBaseUrl()
    }

    fun cookieJar(): CookieJar {
        // With nothing stored under COOKIEJAR, each call builds a new JsCookieStore over a SevenW
        // folder in the external cache directory.
        return getConfiguration<CookieJar>(COOKIEJAR) ?: JsCookieStore(File(SevenWAppGlobals.getContext().externalCacheDir, "SevenW"))
    }

    fun getLocal(): Locale {
        return getConfiguration(GameLocal) ?: Locale.getDefault()
    }

    fun firstLaunched(isFirstLaunched: Boolean) {
        JPlayPreference.getInstance().setAppFlag("isFirstLaunched", isFirstLaunched)
    }

    fun isFirstLaunched(): Boolean {
        // Reads true until firstLaunched(false) has stored the flag.
        return JPlayPreference.getInstance().getAppFlag("isFirstLaunched", true)
    }

    fun getInitReFreshToken(): Boolean {
        return getConfiguration(InitReFreshToken) ?: false
    }

    fun getReFreshTokenOver(): Boolean {
        return getConfiguration(ReFreshTokenOver) ?: false
    }

    fun getInterceptors(): List<Interceptor> {
        // Once any interceptor is added, this is the live list itself, not a copy.
        return getConfiguration(ApiInterceptor) ?: emptyList()
    }

    fun getGameReadSatu(): MenuButtonReadSatuWrapper? {
        return getConfiguration(GameMsgRead)
    }

    fun getGameApiUrl(): ApiEntity? {
        return getConfiguration(ConfigKeys.GameApiUrl)
    }

    /*获取游戏ID、背景*/
    fun getGameBackground(): GameConfigBean? {
        return getConfiguration(GameBackground)
    }

    fun urlWrapper(url: String?): String {
        val apiEntity: ApiEntity? = getGameApiUrl()
        // Relative paths get the stored API base prepended: base "A/" and url "b/c" give "A/b/c".
        // http and https URLs come back unchanged.
        return if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            apiEntity?.let { it.url + url } ?: url.toString()
        } else url.orEmpty()
    }

    fun isReady(): Boolean {
        // A missing or non-Boolean value counts as not ready.
        return mConfigs[CONFIG_READY] as? Boolean ?: false
    }

    fun withGameApiUrl(mGameApiUrl: ApiEntity?): Configurator {
        mConfigs[ConfigKeys.GameApiUrl] = mGameApiUrl
        return this
    }

    fun withGameBackground(mGameBackground: GameConfigBean?): Configurator {
        //单独提供一个holder对外随时使用
        GameConfigHolder.instance.setConfig(mGameBackground)
        // Each call hands this value to both GameConfigHolder and the map.
        mConfigs[ConfigKeys.GameBackground] = mGameBackground
        return this
    }

    fun withGameMsgRead(mWrapper: MenuButtonReadSatuWrapper?): Configurator {
        mConfigs[GameMsgRead] = mWrapper
        return this
    }

    fun withInitReFreshToken(mInitReFreshToken: Boolean): Configurator {
        mConfigs[InitReFreshToken] = mInitReFreshToken
        return this
    }

    fun withReFreshTokenOver(mReFreshTokenOver: Boolean): Configurator {
        mConfigs[ReFreshTokenOver] = mReFreshTokenOver
        return this
    }

    fun withInterceptor(interceptor: Interceptor): Configurator {
        // The list is stored again after each add, so the key exists from the first add on.
        apiInterceptors.add(interceptor)
        mConfigs[ApiInterceptor] = apiInterceptors
        return this
    }

    fun withInterceptors(vararg interceptors: Interceptor): Configurator {
        for (i in interceptors) {
            apiInterceptors.add(i)
        }
        mConfigs[ApiInterceptor] = apiInterceptors
        return this
    }
}
