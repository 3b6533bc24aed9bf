package com.syvaro.uiksjdjd.cakkse.visjdj

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The bill editor's remark field; the editor toggles its cursor as the keyboard shows and hides.
 */
class RemarkEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs)
