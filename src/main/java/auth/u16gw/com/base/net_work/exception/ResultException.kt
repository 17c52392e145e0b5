package auth.u16gw.com.base.net_work.exception

/** A reply the server refused, with its code and message. */
class ResultException(val code: String, override val message: String?) : Exception(message)
