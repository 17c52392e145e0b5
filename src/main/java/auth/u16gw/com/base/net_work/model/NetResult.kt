/*
 * Either converted data or a ResultException carrying the server's code and message; a when
 * expression over it must handle both cases.
 */
package auth.u16gw.com.base.net_work.model

import auth.u16gw.com.base.net_work.exception.ResultException

sealed class NetResult<out T> {
    data class Success<out T>(val data: T) : NetResult<T>()

    data class Error(val exception: ResultException) : NetResult<Nothing>()
}
