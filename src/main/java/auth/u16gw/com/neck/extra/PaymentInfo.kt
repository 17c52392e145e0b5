package auth.u16gw.com.neck.extra

/** An order handed to the Heepay service. */
class PaymentInfo {
    var tokenID: String? = null
    var agentId: String? = null
    var billNo: String? = null
}
