/*
 * Shows the banner only when it is requested and no preload is running.
 */
package com.valsaro.visualvoicemail.viewmodel

internal typealias BannerVisibilityCombiner = suspend (Boolean, Boolean) -> Boolean

internal val bannerVisibilityCombiner: BannerVisibilityCombiner = { showBanner, isPreloading ->
    showBanner && !isPreloading
}
