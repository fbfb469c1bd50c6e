/*
 * Holds Kotlin extension helpers for dp conversion, the soft keyboard and view visibility.
 * Fragment variants forward to their activity, and activity variants pass the focused view, or a
 * new View when nothing has focus, to the Context versions that call InputMethodManager.
 */
package com.valsaro.visualvoicemail.view.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import kotlin.math.roundToInt

/**
 * Returns float pixels scaled by display density; for example, 50dp at density 2.0 gives 100px.
 */
fun Context.convertDpToPx(dp: Float) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp,
    resources.displayMetrics
)

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or no activity.
    view?.let { activity?.hideKeyboard(it) }
}

/**
 * requireActivity throws if the fragment is not attached.
 */
fun Fragment.isKeyboardOpen(): Boolean = requireActivity().isKeyboardOpen()

fun Fragment.showKeyboard() {
    view?.let { activity?.showKeyboard(it) }
}

fun Activity.hideKeyboard() {
    hideKeyboard(currentFocus ?: View(this))
}

// The keyboard counts as open when the visible frame is more than 50dp shorter than the content view
fun Activity.isKeyboardOpen(): Boolean {
    val defaultKeyboardHeightDP = 50f
    val rect = Rect()
    getRootView().getWindowVisibleDisplayFrame(rect)
    // For example, a content view 1800px tall with a 1000px visible frame gives a difference of
    // 800, above the 100px that 50dp yields at density 2.0, so the keyboard counts as open.
    val heightDiff = getRootView().height - rect.height()
    return heightDiff > convertDpToPx(defaultKeyboardHeightDP).roundToInt()
}

fun Activity.showKeyboard() {
    showKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.showKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(view, 0)
}

fun Activity.getRootView(): View {
    // The !! throws if the activity has no content view to find.
    return findViewById<View>(android.R.id.content)!!
}

fun View.invisible() {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}
