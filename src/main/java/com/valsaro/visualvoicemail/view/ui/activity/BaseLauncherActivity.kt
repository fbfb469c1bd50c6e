/*
 * Startup entry point: on creation it reports which class the package manager resolves as this
 * package's launcher, then hands control to setup and closes itself.
 */
package com.valsaro.visualvoicemail.view.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.valsaro.visualvoicemail.timber.Jargs
import com.valsaro.visualvoicemail.timber.Timber

/**
 * Logs the class name of the package's launch activity and forwards to [SetupActivity].
 */
open class BaseLauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applicationContext.let {
            it.packageName.apply {
                // The safe calls give a null name when the package has no launch intent or
                // component, and that null is still logged.
                it.packageManager.getLaunchIntentForPackage(this)?.component?.className.also { name ->
                    Timber.tag("BaseLauncherActivity").d(
                        "Launcher class name",
                        Jargs.string("className", name)
                    )
                }
            }
        }
        startActivity(Intent(applicationContext, SetupActivity::class.java))
        // Finishing right after starting setup keeps this activity off the back stack.
        finish()
    }
}
