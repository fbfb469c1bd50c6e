/*
 * Names four back-navigation outcomes: initial, dismiss or save a dialog, or pop the back stack.
 */
package com.valsaro.visualvoicemail.viewmodel

@Suppress("IllegalIdentifier", "EnumNaming")
enum class BackActionEnum
{
    INITIAL, DISMISS_DIALOG, SAVE_DIALOG, POP_BACK_STACK
}
