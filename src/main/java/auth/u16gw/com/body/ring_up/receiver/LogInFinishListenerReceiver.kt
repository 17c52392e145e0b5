/*
 * Callback a receiver runs when its broadcast arrives. GiftBagV2Activity finishes itself there.
 */
package auth.u16gw.com.body.ring_up.receiver

interface LogInFinishListenerReceiver {
    fun onLogInFinish()
}
