package auth.u16gw.com.body.ring_up

/** The game's callback when the user signs out. */
interface UserRingUpExit {
    fun onLoginExit()
}
