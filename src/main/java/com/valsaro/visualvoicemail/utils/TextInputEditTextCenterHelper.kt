package com.valsaro.visualvoicemail.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.transition.TransitionManager
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * While the field is empty and unfocused, bottom padding equals the edit text's offset inside the
 * layout. Otherwise it is 0. Top padding is always reset to 0.
 */
class TextInputEditTextCenterHelper(
    val textInputLayout: TextInputLayout,
    val textInputEditText: TextInputEditText
) {

    init {
        /*
         Wait until it is possible to measure the layout.
          */
        textInputLayout.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Height 0 means not yet laid out. Returning true lets this frame draw, and
                    // the check repeats on the next pre-draw.
                    if (textInputLayout.height > 0) {
                        // -- Remove the listener
                        textInputLayout.viewTreeObserver.removeOnPreDrawListener(this)
                        val hasFocus = textInputEditText.hasFocus()
                        val hasText = !textInputEditText.text.isNullOrEmpty()
                        //  -- TextInputLayout measured, update the TextInputEditText
                        refactorHintPosition(
                            hasFocus,
                            hasText,
                            false
                        )
                        // Returning false cancels this draw pass, so the frame is redrawn with the
                        // new padding.
                        return false
                    }
                    return true
                }
            }
        )
        // -- Listen to changes in focus
        textInputEditText.setOnFocusChangeListener { _, hasFocus: Boolean ->
            val hasText = !textInputEditText.text.isNullOrEmpty()
            // Only focus changes animate; the first layout applies its padding without a
            // transition.
            refactorHintPosition(hasFocus, hasText, true)
        }
    }

    /*
         Sums the tops of the EditText and its parents up to the TextInputLayout,
         which gives the real top of the Hint (EditText inside the Layout)
          */
    private fun getTextInputTop() = run {

        var topPadding = 0
        var view: View = textInputEditText
        // Starts with the edit text's own top. Example: edit text top 10 inside a parent at top 40
        // gives 50. The edit text must sit under a view with textInputLayout's id, or the cast
        // fails once the parent is no longer a View.
        do {
            topPadding += view.top
            view = view.parent as View
        } while (view.id != textInputLayout.id)
        topPadding
    }

    private fun refactorHintPosition(hasFocus: Boolean, hasText: Boolean, animate: Boolean) {
        // The transition must begin before setPadding so the padding change is captured and
        // animated.
        if (animate) {
            // -- Animate
            TransitionManager.beginDelayedTransition(textInputLayout, null)
        }
        // HintText has not a focused or filled style
        if (!hasFocus && !hasText) {
            textInputEditText.setPadding(
                textInputEditText.paddingLeft,
                0,
                textInputEditText.paddingRight,
                getTextInputTop()
            )
        } else {
            // TextInputEditText has the default style:
            textInputEditText.setPadding(
                textInputEditText.paddingLeft,
                0,
                textInputEditText.paddingRight,
                0
            )
        }
    }
}
