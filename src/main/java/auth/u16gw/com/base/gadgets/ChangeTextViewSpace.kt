/*
 * Lays text out in a horizontal row, with one TextView per character and equal-weight spacers
 * between them, so the characters spread across the row's width. Text made only of ASCII letters
 * stays in a single TextView instead. Both strings come from XML attributes in init, and the end
 * text is appended to the last view.
 */
package auth.u16gw.com.base.gadgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import auth.u16gw.com.R

/**
 * @Description 重写线性布局，给任意长度的文字之间均匀插入间距
 */
class ChangeTextViewSpace @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var mTextViewTxt: String?
    private var mTextViewEndTxt: String? //定制最后字符串追加显示
    private fun applySpacing(context: Context, attrs: AttributeSet?) {
        // Empty text adds no children at all, end text included.
        if (mTextViewTxt!!.isEmpty()) return
        if (isEnglish(mTextViewTxt!!)) {
            val textView = TextView(context, attrs)
            textView.text = StringBuilder(mTextViewTxt).append(mTextViewEndTxt)
            addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        } else {
            // For "123" with end text "x" the row is "1", spacer, "2", spacer, "3x". The spacers
            // have width 0 and weight 1, so they split the free space equally.
            var i = 0
            val count = mTextViewTxt!!.length
            while (i < count) {
                val textView = TextView(context, attrs)
                if (i != mTextViewTxt!!.length - 1) {
                    textView.text = mTextViewTxt!![i].toString()
                } else {
                    textView.text = StringBuilder(mTextViewTxt!![i].toString()).append(mTextViewEndTxt)
                }
                addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                if (i != mTextViewTxt!!.length - 1) {
                    val blankView = View(context)
                    addView(blankView, LayoutParams(0, 1, 1f))
                }
                i++
            }
        }
    }

    private fun isEnglish(charaString: String): Boolean {
        // matches needs the whole string to fit, so "abc" passes, but "ab c" or "ab1" fails and is
        // split per character.
        return charaString.matches("^[a-zA-Z]*".toRegex())
    }

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChangeTextViewSpace)
        mTextViewTxt = typedArray.getString(R.styleable.ChangeTextViewSpace_mTextViewTxt)
        // Null attributes become empty strings, which keeps the !! reads in applySpacing from
        // throwing. applySpacing has to run after both strings are read.
        if (mTextViewTxt == null) mTextViewTxt = ""
        mTextViewEndTxt = typedArray.getString(R.styleable.ChangeTextViewSpace_mTextViewEndTxt)
        if (mTextViewEndTxt == null) mTextViewEndTxt = ""
        typedArray.recycle()
        applySpacing(context, attrs)
    }
}
