package auth.u16gw.com.body.tribute.sub_page.service.sub_page.issue.bean

import com.google.gson.annotations.SerializedName

/** One question the search found; the list row shows its title. */
data class IssueSearchBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null
) {
    override fun toString(): String = title.orEmpty()
}
