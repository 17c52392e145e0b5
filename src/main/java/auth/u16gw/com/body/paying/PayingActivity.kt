/*
 * Shows the paying flow in its own activity. entry() starts the activity with a serializable
 * PlayingParam extra. onCreate reads that extra back and mounts a PayingViewHolder into the panel
 * container. Tapping the outer zone, or a removeAllFromParent call from a view holder, finishes
 * the activity. Back presses are swallowed while the last view holder has a previous view, and
 * destroying the activity ends the paying session through the SDK.
 */
package auth.u16gw.com.body.paying

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import auth.u16gw.com.R
import auth.u16gw.com.base.JPlayBaseActivity
import auth.u16gw.com.base.bean.play_param.PlayingParam
import auth.u16gw.com.base.gadgets.abs_view_holder.ContentViewProxy
import auth.u16gw.com.base.gadgets.abs_view_holder.ViewHolderPanelView
import auth.u16gw.com.body.entry.U16gwSDK
import auth.u16gw.com.body.paying.view_holder.PayingViewHolder

class PayingActivity : JPlayBaseActivity(), ContentViewProxy {

    companion object {
        @JvmStatic
        fun entry(mActivity: Activity, mParam: PlayingParam) {
            val intent = Intent(mActivity, PayingActivity::class.java).apply {
                // The key must match the one read in onCreate.
                putExtra("mParam", mParam)
            }
            mActivity.startActivity(intent)
        }
    }

    private var mRootContainer: ViewHolderPanelView? = null

    override fun onBackPressedSupport() {
        // When the last view holder's content has mPreView set, back does nothing here, so the
        // activity does not close.
        if (mRootContainer?.getLastViewHolderContentView()?.mPreView != null) {
            return
        }
        super.onBackPressedSupport()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_pay_activity_frame)
        // The cast throws if the extra is missing, so start this activity only through entry().
        val mParam = intent.getSerializableExtra("mParam") as PlayingParam
        mRootContainer = findViewById<ViewHolderPanelView>(R.id.mPayingContainer)?.also {
            PayingViewHolder(this, it).apply {
                setParam(mParam)
                addToParent(this@PayingActivity)
            }
        }
        findViewById<View>(R.id.mPayingZone).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        U16gwSDK.onPaying().payingEnd()
    }

    /**
     * Removing all content closes the whole activity.
     */
    override fun removeAllFromParent() {
        finish()
    }

}
