package auth.u16gw.com.base.bean

/** The API root that Configurator.urlWrapper puts before relative routes. */
data class ApiEntity(val url: String)
