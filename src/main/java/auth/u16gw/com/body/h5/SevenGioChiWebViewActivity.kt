/*
 * Opens a screen showing a title over a WebView. entry packs the title and url into the intent,
 * and onCreate reads them back.
 */
package auth.u16gw.com.body.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import auth.u16gw.com.R
import auth.u16gw.com.base.JPlayBaseActivity

/** A page with a title over a WebView on the given url. */
class SevenGioChiWebViewActivity : JPlayBaseActivity() {

    companion object {
        /**
         * The extra keys that entry and onCreate both use.
         */
        private const val TITLE = "title"
        private const val URL = "url"

        @JvmStatic
        fun entry(context: Context, title: String, url: String) {
            val intent = Intent(context, SevenGioChiWebViewActivity::class.java)
                .putExtra(TITLE, title)
                .putExtra(URL, url)
            // Android requires NEW_TASK when an activity is started from a non-activity context
            // such as the application; without it startActivity throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_web_view_activity)
        findViewById<TextView>(R.id.mWebTitle).text = intent.getStringExtra(TITLE)
        // A missing url loads an empty string.
        findViewById<WebView>(R.id.mWebView).loadUrl(intent.getStringExtra(URL).orEmpty())
    }
}
