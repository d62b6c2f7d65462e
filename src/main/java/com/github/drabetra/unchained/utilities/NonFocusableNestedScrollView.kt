/*
 * A scroll container that turns off its own focusability, both normal and in touch mode, as soon
 * as it is constructed.
 */
package com.github.drabetra.unchained.utilities

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/** A NestedScrollView that takes no focus itself, so a form's fields keep it. */
class NonFocusableNestedScrollView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {
    init {
        isFocusable = false
        isFocusableInTouchMode = false
    }
}
