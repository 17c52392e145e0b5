/*
 * Collects request settings and caller parameters through chained setters, then turns them into a
 * signed, encrypted parameter packet for a RestClient or a GET URL. paramsEncrypt merges device,
 * app and user fields with the caller's PARAMS and role info in a randomly ordered TreeMap. It
 * hashes the joined values as a signature, encrypts the JSON with keys derived from the game id
 * and game key, and returns three entries under randomized keys from generateKey. build,
 * paramsJson and webUrl each call paramsEncrypt, so parameters must be set before them, and each
 * call yields fresh random keys and a new timestamp.
 */
package auth.u16gw.com.base.net_work

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import auth.u16gw.com.base.apply.ApiCrypter
import auth.u16gw.com.base.apply.AppInfo
import auth.u16gw.com.base.apply.DeviceUtil
import auth.u16gw.com.base.apply.MD5Util
import auth.u16gw.com.base.bean.UserInfo
import auth.u16gw.com.base.config.ApiPath
import auth.u16gw.com.base.config.Configurator
import auth.u16gw.com.base.global.SevenWAppGlobals
import auth.u16gw.com.base.net_work.bean.DataConvert
import auth.u16gw.com.base.net_work.callback.ICancel
import auth.u16gw.com.base.net_work.callback.IError
import auth.u16gw.com.base.net_work.callback.IFailure
import auth.u16gw.com.base.net_work.callback.IRequest
import auth.u16gw.com.base.net_work.callback.ISuccess
import auth.u16gw.com.base.net_work.callback.ISuccessJsonRaw
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils
import com.google.gson.Gson
import okhttp3.RequestBody
import java.io.File
import java.net.URLEncoder
import java.util.TreeMap

class RestClientBuilder<T>(private val mConvert: DataConvert<T>) {


    /**
     * Caller parameters from params(). They are merged over the built-in fields in paramsEncrypt,
     * so a caller key such as uid replaces the default. paramsEncrypt also writes onlyident here
     * for auth URLs, and it stays for later calls on the same builder.
     */
    private val PARAMS = HashMap<String, Any>()

    private var mUrl: String? = null
    private var mDownloadDir: String? = null
    private var mExtension: String?=null
    private var mName: String?=null
    private var mIRequest: IRequest?=null
    private var mISuccess: ISuccess<in T>? = null
    private var mSuccessJsonRaw: ISuccessJsonRaw? = null
    private var mIFailure: IFailure? = null
    private var mIError: IError? = null
    private var mICancel: ICancel? = null
    private var mFile: File? = null
    private var mBody: RequestBody? = null
    private var mLoader: Context? = null
    private var dataAuth = true

    private val mFiles:MutableList<File> = mutableListOf()

    private val gson = Gson()

    /**
     * Builds a packet key from the game id, then count random alphanumerics with one slot replaced
     * by field, then the slot index. The slot is chosen on the reversed list and the string is
     * reversed back, so field sits insertIndex places from the end of the random part. Example:
     * game id 100, randomChars aBc and insertIndex 0 give reversed cBa, then gBa, then aBg
     * reversed back, so the result is 100aBg0.
     */
    private fun generateKey(field:String):String {
        //游戏id + 随机串(其中一位替换为参数) + 插入坐标
        val builder = StringBuilder("${Configurator.getInstance().getGameId()}")
        //额外随机字符串
        val count = (2..8).random()
        val randomChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toList().map { it.toString() }.shuffled().subList(0,count).joinToString("")
        //插入坐标
        val insertIndex = (0 until count).random()
        val chars = randomChars.reversed().toList().map { it.toString() }.toMutableList()
        chars[insertIndex] = field
        builder.append(chars.joinToString("").reversed()).append(insertIndex)
        return builder.toString()
    }
    private fun paramsEncrypt(): HashMap<String,Any> {

        // num is 0 to 9 and is stored as rand. Its parity picks ascending (even) or descending
        // (odd) key order, which fixes the order in which values are joined for the signature.
        val num = (Math.random() * 10).toInt()
        val keyOrder = Comparator<String> { s1, s2 ->
            if (num % 2 == 0) {
                s1.compareTo(s2)
            } else {
                s2.compareTo(s1)
            }
        }
        val params = TreeMap<String,String>(keyOrder)
        if (UserInfo.isLoginOut()) {
            params["idfaOnly"] = DeviceUtil.getUUID(SevenWAppGlobals.getContext())
            params["is_tourist"] = "1"
        }
        params["rand"] = num.toString()
        params["aps"] = AppInfo.gameChanel(SevenWAppGlobals.getContext())
        params["device"] = DeviceUtil.getUUID(SevenWAppGlobals.getContext())
        params["idfa"] =  DeviceUtils.getUniqueDeviceId()
        // Written into PARAMS rather than params, but it still reaches params because PARAMS is
        // copied in below.
        if (mUrl == ApiPath.AUTH || mUrl == ApiPath.AUTHORIZE) {
            PARAMS["onlyident"] = DeviceUtils.getUniqueDeviceId()
        }
        params["game"] = Configurator.getInstance().getGameId()
        params["isPhone"] = if (PhoneUtils.isPhone()) "1" else "0"
        params["imei"] = DeviceUtil.getUUID(SevenWAppGlobals.getContext())
        params["phoneModel"] = if (TextUtils.isEmpty(android.os.Build.BRAND)) "" else android.os.Build.BRAND
        params["model"] = if (TextUtils.isEmpty(android.os.Build.MODEL)) "" else android.os.Build.MODEL
        params["androidVersion"] = android.os.Build.VERSION.SDK_INT.toString()
        params["sdkVersion"] = AppInfo.gameVersion(SevenWAppGlobals.getContext())
        params["key"] = Configurator.getInstance().getGameKey()
        params["action"] = mUrl?:""
        params["encrypt"] = "1"
        params["uid"] = UserInfo.getUserid()
        params["token"] = UserInfo.getToken()
        // Order matters here. Caller params overwrite built-in fields, role info overwrites both,
        // and time is set last so it always wins.
        PARAMS.forEach {
            params.put(it.key,it.value.toString())
        }
        //角色信息
        UserInfo.getUserInfoHolder().getRoleInfoParam().forEach {
            params.put(it.key,it.value.toString())
        }
        params["time"] = (System.currentTimeMillis() / 1000) .toString()
        // The signature input is every value joined in TreeMap order, including action, key and
        // game. These three are removed afterwards, so they are signed but not put in the
        // encrypted JSON. Base64.DEFAULT inserts line breaks, which are stripped next.
        val base64 = Base64.encodeToString(params.values.joinToString("").toByteArray(), Base64.DEFAULT)
        val signText = base64.replace("\n", "")
        params.remove("action")
        params.remove("key")
        params.remove("game")
        val paramsJson = gson.toJson(params)

        var encrypted = ""
        // The key is the MD5 of the game key and the IV is characters 8 to 23 of the MD5 of the
        // game id. If md5app has 24 chars or fewer, or encryption throws, encrypted stays empty
        // and the packet is still returned with an empty d entry.
        try {
            val md5app = MD5Util.toMd5(Configurator.getInstance().getGameId())
            if (md5app.length > 24) {
                val md5appkey = MD5Util.toMd5(Configurator.getInstance().getGameKey())
                val iv = md5app.substring(8, 24)
                encrypted = ApiCrypter.encrypt(paramsJson, md5appkey,iv)
            }
        }catch (e:Exception){
            e.printStackTrace()
            Log.d("paramsEncrypt","Exception ${e.message}")
        }
        // Holds the game id, the MD5 of the signature text and the encrypted JSON, each under a
        // fresh key from generateKey tagged g, s or d.
        val res = mapOf(
                generateKey("g") to Configurator.getInstance().getGameId(),
                generateKey("s") to MD5Util.toMd5(signText),
                generateKey("d") to encrypted
        )
        val packets = HashMap<String,Any>()
        packets.putAll(res)
        Log.d("paramsEncrypt","res $packets")
        return packets
    }
    /**
     * Empty input and encoding failures both return an empty string, so that query value ends up
     * blank.
     */
    private fun toURLEncoded(params:String):String {
        if (params.isEmpty()) {
            Log.d("LUO","toURLEncoded error:$params")
            return ""
        }
        try {
            return URLEncoder.encode(params, "UTF-8")
        }catch (e:Exception){
            e.printStackTrace()
        }
        return ""
    }
    fun params(key: String, value: Any): RestClientBuilder<T> {
        PARAMS[key] = value
        return this
    }
    fun onUrl(): String {
        return Configurator.getInstance().urlWrapper(mUrl)
    }
    fun params(params: Map<String, Any>?): RestClientBuilder<T> {
        params?.entries?.forEach {
            PARAMS[it.key] = it.value
        }
        return this
    }
    fun onRequest(iRequest: IRequest?): RestClientBuilder<T> {
        mIRequest = iRequest
        return this
    }

    /**
     * Fixes the encrypted packet as a JSON body at this moment, so params added after this call
     * are not included. Because mBody is then non-null, build passes an empty params map.
     */
    fun paramsJson():RestClientBuilder<T> {
        val json = gson.toJson(paramsEncrypt())
        mBody = RequestBody.create(MediaTypeParse.getParse(),json)
        return this
    }

    fun success(iSuccess: ISuccess<in T>?): RestClientBuilder<T> {
        mISuccess = iSuccess
        return this
    }

    fun successJsonRaw(iSuccess: ISuccessJsonRaw): RestClientBuilder<T> {
        mSuccessJsonRaw = iSuccess
        return this
    }

    fun failure(iFailure: IFailure?): RestClientBuilder<T> {
        mIFailure = iFailure
        return this
    }

    fun error(iError: IError?): RestClientBuilder<T> {
        mIError = iError
        return this
    }

    fun name(name: String?): RestClientBuilder<T> {
        mName = name
        return this
    }

    fun extension(extension: String?): RestClientBuilder<T> {
        mExtension = extension
        return this
    }

    fun dir(dir: String?): RestClientBuilder<T> {
        mDownloadDir = dir
        return this
    }

    /**
     * A null path clears any file set earlier.
     */
    fun file(file: String?): RestClientBuilder<T> {
       mFile = if (file != null) File(file) else null
        return this
    }

    fun file(file: File?): RestClientBuilder<T> {
        mFile = file
        return this
    }

    /**
     * Replaces rather than appends to the file list, so an empty list leaves no files.
     */
    fun files(files:List<String>):RestClientBuilder<T> {
        if (mFiles.isNotEmpty()) mFiles.clear()
        if (files.isNotEmpty()) {
            files.forEach {
                val file = File(it)
                mFiles.add(file)
            }
        }
        return this
    }

    fun loader(context: Context): RestClientBuilder<T> {
        mLoader = context
        return this
    }

    fun url(url: Int): RestClientBuilder<T> {
        // Resolves a string resource id through the global application context.
        mUrl = SevenWAppGlobals.getContext().getString(url)
        return this
    }

    fun url(url: String?): RestClientBuilder<T> {
        mUrl = url
        return this
    }

    fun cancel(iCancel: ICancel?): RestClientBuilder<T> {
        mICancel = iCancel
        return this
    }

    fun dataAuth(dataAuth: Boolean):RestClientBuilder<T> {
        this.dataAuth = dataAuth
        return this
    }

    fun raw(raw: String?):RestClientBuilder<T> {
        // A null raw becomes an empty body. As with paramsJson, a set body makes build skip
        // paramsEncrypt.
        mBody = RequestBody.create(MediaTypeParse.getParse(), raw?:"")
        return this
    }

    fun build(): RestClient<T> {
        // When raw or paramsJson has set a body, the params map is empty, so the data goes only in
        // the body.
        return RestClient(onUrl(),
            if (mBody == null) paramsEncrypt() else HashMap<String,Any>(),
            mDownloadDir,
            mExtension,
            mName,
            mIRequest,
            mISuccess,
            mICancel,
            mSuccessJsonRaw,
            mIFailure,
            mIError,
            mBody,
            mConvert,
           dataAuth,
            mFile,
            mLoader,mFiles)

    }

    fun webUrl():String {
        val builder = StringBuilder()
        val res = paramsEncrypt()
        // index tracks position so "&" goes between pairs but not after the last one. Keys are
        // appended as they are, and only values pass through toURLEncoded.
        var index = 0
        res.forEach {
            builder.append(it.key)
            builder.append("=")
            builder.append(toURLEncoded(it.value.toString()))
            if (index < res.size-1){
                builder.append("&")
            }
            index++
        }
       return Configurator.getInstance().urlWrapper(mUrl?:"") + "?"+ builder
    }

    companion object {
        private const val TAG = "RestClientBuilder"
    }
}
