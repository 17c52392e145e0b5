package auth.u16gw.com.body.paying.delegate

/** The game's pay result: whether the order was paid, and its order number. */
interface IPayListener {
    fun onPayResult(isPaid: Boolean, order: String)
}
