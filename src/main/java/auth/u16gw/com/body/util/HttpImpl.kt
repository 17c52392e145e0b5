/*
 * A single shared instance, created eagerly, that asks DeviceUtils whether the device is an
 * emulator.
 */
package auth.u16gw.com.body.util

import com.blankj.utilcode.util.DeviceUtils

class HttpImpl private constructor() {

    fun isEmulator(): Boolean = DeviceUtils.isEmulator()

    companion object {
        private val mInstance = HttpImpl()

        @JvmStatic
        fun getInstance() = mInstance
    }
}
