/*
 * The callbacks a request reports to: start and end, converted success, raw JSON success, cancel,
 * transport failure, and a server error with its code and message.
 */
package auth.u16gw.com.base.net_work.callback

interface IRequest {
    fun onRequestStart()

    fun onRequestEnd()
}

interface ISuccess<in T> {
    fun onSuccess(response: T?)
}

interface ICancel {
    fun onCancel()
}

interface ISuccessJsonRaw {
    fun onSuccess(response: String?)
}

interface IFailure {
    fun onFailure()
}

interface IError {
    fun onError(code: Int, msg: String)
}
