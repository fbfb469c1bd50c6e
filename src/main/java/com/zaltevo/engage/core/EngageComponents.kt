package com.zaltevo.engage.core

import com.zaltevo.engage.core.component.IContactComponent
import com.zaltevo.engage.core.component.IFirebaseComponent
import com.zaltevo.engage.core.component.IOverlayComponent
import com.zaltevo.engage.core.service.analytics.IAnalyticsManager

/**
 * The optional components a host app may plug in; each stays null, and its feature off, until
 * set.
 */
class EngageComponents {
    var firebaseComponent: IFirebaseComponent? = null
    /** The overlay and contacts modules, when they are part of the app, are found by name like the overlay's parser. */
    var overlayComponent: IOverlayComponent? = runCatching {
        Class.forName("com.zaltevo.engage.overlay.OverlayComponent").getDeclaredConstructor().newInstance() as IOverlayComponent
    }.getOrNull()
    var contactComponent: IContactComponent? = runCatching {
        Class.forName("com.zaltevo.engage.contacts.ContactsComponent").getDeclaredConstructor().newInstance() as IContactComponent
    }.getOrNull()

    fun getAnalyticsManager(): IAnalyticsManager = EngageInjector.analyticsManager()
}
