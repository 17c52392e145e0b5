/*
 * Names the configuration entries, from the API interceptor and cookie jar to the game's id, key
 * and URLs.
 */
package auth.u16gw.com.base.config

enum class ConfigKeys {
    ApiInterceptor,
    COOKIEJAR,
    CONFIG_READY,
    GameBackground,
    GameBaseUrl,
    GameBaseUrlCrypt,
    GameId,
    GameKey,
    GameLocal,
    GameMsgRead,
    InitReFreshToken,
    ReFreshTokenOver,
    GameApiUrl
}
