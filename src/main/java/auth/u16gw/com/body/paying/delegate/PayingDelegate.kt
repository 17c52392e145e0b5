/*
 * Lazily created singleton that holds the pay listener for a paying session: onPlayingParam stores
 * the listener and returns a new PlayingParamBuilder, and payingEnd clears it.
 */
package auth.u16gw.com.body.paying.delegate

class PayingDelegate private constructor() {
    companion object {
        private var mInstance: PayingDelegate? = null

        @JvmStatic
        fun getInstance() = mInstance ?: PayingDelegate().apply { mInstance = this }
    }

    private var mIPayListener: IPayListener? = null

    fun getIPayListener() = mIPayListener

    /**
     * Each call replaces the earlier listener, and passing null clears it.
     */
    fun onPlayingParam(mIPayListener: IPayListener?): PlayingParamBuilder {
        this.mIPayListener = mIPayListener
        return PlayingParamBuilder()
    }

    fun payingEnd() {
        mIPayListener = null
    }
}
