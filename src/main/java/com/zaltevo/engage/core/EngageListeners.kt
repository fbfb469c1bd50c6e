/*
 * Holds the app's optional pushed and displayed callbacks; either may be null.
 */
package com.zaltevo.engage.core

class EngageListeners {
    var pushedListener: EngageApp.OnEngageContentPushedListener? = null
    var displayedListener: EngageApp.OnEngageContentDisplayedListener? = null
}
