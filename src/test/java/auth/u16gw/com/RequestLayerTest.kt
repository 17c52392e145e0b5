/*
 * Robolectric tests of the SDK's request layer, driving the real RestClient builder against two
 * servers. One is the local game server that TestSdk.init starts on the configured base URL; the
 * other is a MockWebServer that answers with queued canned bodies. post() wires every callback
 * into one outcome string and runs the main looper until one of them fires, and mockPost queues a
 * reply before calling it. The last test calls RequestFlowCallbacks.onConvert directly, with no
 * network involved.
 */
package auth.u16gw.com

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.u16gw.com.base.bean.LogInUser
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.net_work.RestClient
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.IError
import auth.u16gw.com.base.net_work.callback.IFailure
import auth.u16gw.com.base.net_work.callback.IRequest
import auth.u16gw.com.base.net_work.callback.ISuccess
import auth.u16gw.com.base.net_work.callback.ISuccessJsonRaw
import auth.u16gw.com.base.net_work.callback.RequestFlowCallbacks
import auth.u16gw.com.base.net_work.model.NetResult
import auth.u16gw.com.body.ring_up.receiver.LogInFinishListenerReceiver
import auth.u16gw.com.body.ring_up.receiver.LogInFinishReceiver
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The Robolectric runner supplies the main looper that waitUntil pumps, the application for
 * LocalBroadcastManager and the toast shadow that the expired-token test reads.
 */
@RunWith(RobolectricTestRunner::class)
class RequestLayerTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh server whose
     * queued replies are served in enqueue order.
     */
    private val mock = MockWebServer()
    /**
     * Counts onRequestEnd calls over one test. The first test's three posts, one of them an error
     * reply, must add up to exactly 3.
     */
    private var requestEnds = 0

    @Before
    fun setUp() {
        // Runs before the mock starts, so the SDK is configured, any user is logged out and the
        // shared game server is already up.
        TestSdk.init()
        mock.start()
    }

    @After
    fun tearDown() {
        mock.shutdown()
    }

    /** Posts through the real builder and tells which callback got what. */
    private fun <T> post(url: String, convert: DataConvert<T>, dataAuth: Boolean = true,
                         params: Map<String, Any> = emptyMap(), beforeBuild: () -> Unit = {}): String {
        // Stays null until a callback runs. Each callback overwrites it, so if two fired, the
        // later one would win.
        var outcome: String? = null
        // The also block runs the hook after params() and dataAuth() but before build(). The third
        // login clears its own map here and still expects success, so this test requires the
        // request not to read the caller's map after params().
        RestClient.builder(convert).url(url).params(params).dataAuth(dataAuth).also { beforeBuild() }
            .onRequest(object : IRequest {
                override fun onRequestStart() {}
                override fun onRequestEnd() { requestEnds++ }
            })
            .success(object : ISuccess<T> {
                // The typed result goes through toString, so a parsed LogInUser shows up as
                // non-empty text after "success ".
                override fun onSuccess(response: T?) { outcome = "success $response" }
            })
            .successJsonRaw(object : ISuccessJsonRaw {
                override fun onSuccess(response: String?) { outcome = "raw $response" }
            })
            .error(object : IError {
                override fun onError(code: Int, msg: String) { outcome = "error $code $msg" }
            })
            .failure(object : IFailure {
                override fun onFailure() { outcome = "failure" }
            })
            .build().post()
        // Pumps the main looper for up to ten seconds and fails with "timed out" if no callback
        // has set an outcome.
        TestSdk.waitUntil { outcome != null }
        // waitUntil has already asserted that outcome is set, so the !! here cannot throw.
        return outcome!!
    }

    /**
     * By default the reply is converted with an untyped DataConvert<String>, which hands code 200
     * data to successJsonRaw.
     */
    private fun mockPost(body: String, convert: DataConvert<*> = DataConvert<String>(), dataAuth: Boolean = true, status: Int = 200): String {
        mock.enqueue(MockResponse().setResponseCode(status).setBody(body))
        // Every mockPost goes to the same /route path; only the queued body and status differ.
        return post(mock.url("/route").toString(), convert, dataAuth)
    }

    @Test
    fun encryptedFieldsReachTheServerAndATypedUserComesBack() {
        // Against the game server, the first sign-in of a name sets its password. The second call
        // below, with another password, gets code 0 and that server message back unchanged.
        val reply = post("/login", DataConvert<LogInUser>(LogInUser::class.java), params = mapOf("user" to "ann", "password" to "pw"))
        assertTrue(reply, reply.startsWith("success ") && reply.length > "success ".length)
        assertEquals("error 0 wrong password",
            post("/login", DataConvert<LogInUser>(LogInUser::class.java), params = mapOf("user" to "ann", "password" to "other")))
        // a key built at runtime, held by nothing else, still goes out
        val params = HashMap<String, Any>().apply { put(String("user".toCharArray()), "ann"); put("password", "pw") }
        // Clearing the map and asking for GC before build() checks that the runtime-built key
        // still reaches the server. Without user and password the server would answer code 0, not
        // success.
        val again = post("/login", DataConvert<LogInUser>(LogInUser::class.java), params = params, beforeBuild = { params.clear(); System.gc() })
        assertTrue(again, again.startsWith("success "))
        // Three posts, one answered with an error, give three request ends.
        assertEquals(3, requestEnds)
    }

    @Test
    fun repliesReachExactlyTheCallbackThatRequestCallbacksChooses() {
        // Code 200 with untyped conversion delivers data as JSON text: the number 12 as 12, and an
        // object serialised back to {"a":1}.
        assertEquals("raw 12", mockPost("""{"code":200,"message":"ok","data":12}"""))
        assertEquals("raw {\"a\":1}", mockPost("""{"code":200,"message":"ok","data":{"a":1}}"""))
        // Any code other than 200 goes to onError with the server's own code and message.
        assertEquals("error 7 nope", mockPost("""{"code":7,"message":"nope"}"""))
        // An empty message is replaced by a fixed fallback text while the code is kept.
        assertEquals("error 7 数据异常", mockPost("""{"code":7,"message":""}"""))
        // An HTTP 500 with an empty body reports the HTTP status as the error code.
        assertTrue(mockPost("", status = 500).startsWith("error 500"))
        // A 200 reply whose body is not JSON maps to error code 3000.
        assertTrue(mockPost("<html>").startsWith("error 3000"))
        // The same [] body fails as error 200 here, but with ignoreRes on (next line) it is
        // delivered raw.
        assertEquals("error 200 请求失败", mockPost("""{"code":200,"message":"","data":[]}"""))
        assertEquals("raw []", mockPost("""{"code":200,"message":"","data":[]}""", DataConvert<String>(ignoreRes = true)))
        // With dataAuth off, the whole body is handed over raw and code 1 is not checked.
        assertEquals("raw {\"code\":1}", mockPost("""{"code":1}""", dataAuth = false))
        // takeRequest returns the earliest recorded request, the one from the first mockPost. Its
        // form body starts with the game id 1001 that the policy URLs carry, since the encrypted
        // field's name is prefixed with it.
        val form = mock.takeRequest().body.readUtf8()
        assertTrue(form, form.startsWith("1001"))
    }

    @Test
    fun expiredTokenClearsTheUserBroadcastsAndShowsTheMessage() {
        // This token was never issued by the game server, which answers /serviceQuestionSearch
        // with code 400 when a non-empty token is unknown.
        UserInfo.saveLogInUser(LogInUser(user = "ann", userid = "1", token = "not-issued"))
        var broadcast = false
        val receiver = LogInFinishReceiver().apply {
            setListenerReceiver(object : LogInFinishListenerReceiver {
                override fun onLogInFinish() { broadcast = true }
            })
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
            .registerReceiver(receiver, LogInFinishReceiver.getIntentFilter())

        // The test itself passes no token, so the expired user's token must be added by the
        // request layer for the 400 to come back.
        val reply = post("/serviceQuestionSearch", DataConvert<String>(), params = mapOf("search" to "x"))
        assertTrue(reply, reply.startsWith("error 400"))
        // The broadcast may arrive after the error callback, so the looper is pumped again until
        // the listener flips the flag.
        TestSdk.waitUntil { broadcast }
        assertTrue(UserInfo.isLoginOut())
        // The toast shows the server's own 400 message.
        assertEquals("sign-in expired, please sign in again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun flowConvertHandlesEachShapeOfReply() {
        // Builds RequestFlowCallbacks from the expected type, the html flag and the author flag,
        // then converts one body.
        fun <T> convert(body: String?, type: Class<*> = String::class.java, html: Boolean = false, author: Boolean = true) =
            RequestFlowCallbacks<T>(type, html, author).onConvert(body)

        // Both an empty and a null body give an Error rather than a Success.
        assertTrue(convert<String>("") is NetResult.Error)
        assertTrue(convert<String>(null) is NetResult.Error)
        // Code 200 with no data field at all gives an empty-string Success.
        assertEquals(NetResult.Success(""), convert<String>("""{"code":200}"""))
        // With html set, the body is not parsed but JSON-encoded as a string. For example, a"b
        // becomes the quoted, escaped "a\"b".
        assertEquals(NetResult.Success("\"a\\\"b\""), convert<String>("a\"b", html = true))
        // With author off, the body comes back untouched even though its code is 5.
        assertEquals(NetResult.Success("{\"code\":5}"), convert<String>("{\"code\":5}", author = false))
        assertEquals("5", (convert<String>("""{"code":5,"message":"m"}""") as NetResult.Error).exception.code)
        // A typed class with an empty data object fails with code -100, while a data object
        // holding userid parses (next line).
        assertEquals("-100", (convert<Any>("""{"code":200,"data":{}}""", LogInUser::class.java) as NetResult.Error).exception.code)
        assertEquals("7", (convert<LogInUser>("""{"code":200,"data":{"userid":"7"}}""", LogInUser::class.java) as NetResult.Success).data.userid)
        assertEquals(NetResult.Success("3"), convert<String>("""{"code":200,"data":3}"""))
        // A JSON null data gives the empty string; an array data (next line) keeps its JSON text.
        assertEquals(NetResult.Success(""), convert<String>("""{"code":200,"data":null}"""))
        assertEquals(NetResult.Success("[1]"), convert<String>("""{"code":200,"data":[1]}"""))
    }
}
