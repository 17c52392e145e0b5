package auth.u16gw.com.base.net_work.bean

/** The envelope of every server reply: {"code":..,"message":..,"data":..}. */
data class CommonBean(val code: Int, val message: String?)
