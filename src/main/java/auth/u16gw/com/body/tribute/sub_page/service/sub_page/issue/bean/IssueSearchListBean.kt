/*
 * Gson model of the search response; list stays null when absent.
 */
package auth.u16gw.com.body.tribute.sub_page.service.sub_page.issue.bean

import com.google.gson.annotations.SerializedName

data class IssueSearchListBean(
    @SerializedName("list")
    val list: List<IssueSearchBean>? = null
)
