package auth.u16gw.com.body.tribute.receiver

import auth.u16gw.com.body.ring_up.receiver.LogInFinishReceiver

/** The centres' name for the token-expired receiver. */
typealias GiftBagV2Receiver = LogInFinishReceiver
