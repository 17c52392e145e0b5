package auth.u16gw.com.base.net_work.cookie

import java.io.File
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps cookies per host, in memory and in one file per host under [mDir], so they outlive the
 * process. Expired cookies are dropped when read.
 */
class JsCookieStore(private val mDir: File) : CookieJar {
    private val mCookies = HashMap<String, MutableMap<String, Cookie>>()

    @Synchronized
    private fun hostCookies(url: HttpUrl): MutableMap<String, Cookie> = mCookies.getOrPut(url.host()) {
        val file = File(mDir, url.host())
        val saved = if (file.exists()) file.readLines().mapNotNull { Cookie.parse(url, it) } else emptyList()
        saved.associateByTo(LinkedHashMap()) { it.name() + it.path() }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val host = hostCookies(url)
        cookies.forEach { host[it.name() + it.path()] = it }
        mDir.mkdirs()
        File(mDir, url.host()).writeText(host.values.filter { it.persistent() }.joinToString("\n"))
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val host = hostCookies(url)
        host.values.removeAll { it.expiresAt() < now }
        return host.values.filter { it.matches(url) }
    }
}
