package auth.u16gw.com.base.apply

/** The game's background configuration that Configurator stores. */
class GameConfigBean

/** Menu read-state that Configurator stores. */
class MenuButtonReadSatuWrapper

/** Holds the game configuration for use outside Configurator. */
class GameConfigHolder private constructor() {
    private var mConfig: GameConfigBean? = null

    fun setConfig(config: GameConfigBean?) {
        mConfig = config
    }

    companion object {
        val instance = GameConfigHolder()
    }
}
