/*
 * Converts a raw response string into a NetResult and returns it rather than invoking callbacks.
 * The checks run in order. An empty body gives an Error. isHtmRes wraps the body as a JSON string.
 * A non-author request returns the whole object's text. Otherwise the CommonBean code must be 200
 * before "data" is extracted.
 */
package auth.u16gw.com.base.net_work.callback

import auth.u16gw.com.base.net_work.bean.CommonBean
import auth.u16gw.com.base.net_work.exception.ResultException
import auth.u16gw.com.base.net_work.model.NetResult

import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonParser

import java.lang.reflect.Type

/**
 * 描述 　将response 进行json解析
 */
class RequestFlowCallbacks<T>(private val mConvert: Type, private val isHtmRes: Boolean,private val isAuthor:Boolean) {
    private val gson = GsonBuilder().create()

    fun onConvert(
        call: String?,
    ): NetResult<T> {
        //返回result为空
        if (call.isNullOrEmpty()) return NetResult.Error(ResultException(
            "respond is null",
            "respond is null"))


        // Putting the body into a map and reading back the primitive's toString yields a quoted,
        // escaped JSON literal, so abc becomes "\"abc\"".
        if(isHtmRes){
            return NetResult.Success(gson.toJson(mutableMapOf("data" to call)).run {
                JsonParser().parse(this).asJsonObject.get("data").toString() as T
            })
        }

        val element = JsonParser().parse(call)
        // A body that is not a JSON object throws here, and nothing in this method catches it.
        val asJsonObject = element.asJsonObject

        if(!isAuthor){
            return NetResult.Success(asJsonObject.toString() as T)
        }

        val bean = gson.fromJson(element, CommonBean::class.java)

        return if (bean.code == 200) {
            if (mConvert != String::class.java && !mConvert::class.java.isPrimitive) {

                val data = asJsonObject.get("data")

                LogUtils.dTag("getNewsDetail","gson.toJson(data) ${gson.toJson(data)}")
                // Empty containers become an Error with code "-100" and the envelope's message.
                if (gson.toJson(data) == "[]" || gson.toJson(data) == "{}") {
                    NetResult.Error(ResultException("-100", bean.message))
                } else {
                    NetResult.Success(gson.fromJson(data, mConvert))
                }
            } else {
                // A missing key is mapped to JsonNull, so the when below yields "".
                val data = asJsonObject.get("data") ?: JsonNull.INSTANCE

                LogUtils.d("CommonBean", "data $data")

                when {
                    // JSON null and a missing data become "". Objects and arrays are returned as JSON text.
                    data.isJsonPrimitive -> NetResult.Success(data.asString as T)
                    data.isJsonNull -> NetResult.Success("" as T)
                    data.isJsonObject || data.isJsonArray -> //处理data为{}/[]时，返回data.toString
                        NetResult.Success(data.toString() as T)
                    else ->
                        //处理data全返回为String或未定义的情况
                        NetResult.Success(data.asString as T)
                }
            }
        } else {
            // The numeric code is carried as text in the ResultException.
            NetResult.Error(ResultException(bean.code.toString(), bean.message))
        }

    }
}
