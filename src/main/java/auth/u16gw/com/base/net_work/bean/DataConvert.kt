/*
 * Carries the target Type that response data is parsed into, defaulting to String, plus an
 * ignoreRes flag that lets empty data through.
 */
package auth.u16gw.com.base.net_work.bean

import java.lang.reflect.Type

/**
 * 描述 　支持结果全转换为[DataConvert.getClazz]
 */
class DataConvert<T>(private val mType: Type = String::class.java, val ignoreRes: Boolean = false) : DataConvertDeal<T> {

    override fun getClazz(): Type = mType

}
