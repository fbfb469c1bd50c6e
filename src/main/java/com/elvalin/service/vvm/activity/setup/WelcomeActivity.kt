/*
 * Declares a welcome launcher activity whose behaviour all comes from BaseLauncherActivity.
 */
package com.elvalin.service.vvm.activity.setup

import com.valsaro.visualvoicemail.view.ui.activity.BaseLauncherActivity

class WelcomeActivity : BaseLauncherActivity() {
}
