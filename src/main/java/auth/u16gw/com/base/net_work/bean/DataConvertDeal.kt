package auth.u16gw.com.base.net_work.bean

import java.lang.reflect.Type

interface DataConvertDeal<T> {
    /** The type that "data" is converted to. */
    fun getClazz(): Type
}
