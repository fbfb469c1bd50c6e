package com.valsaro.visualvoicemail.model

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import com.valsaro.visualvoicemail.oobe.Initial
import com.valsaro.visualvoicemail.viewmodel.SetupViewModel
import com.zaltevo.engage.core.EngageInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppStartTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun applicationStartsAndKoinBuildsTheSetupScreensViewModel() {
        // WorkManager and the Engage SDK come up before the application, as their providers do on a
        // device; then VvmKoinApplication is attached and created as the framework does it.
        val context = RuntimeEnvironment.getApplication()
        WorkManager.initialize(context, Configuration.Builder().build())
        Robolectric.setupContentProvider(EngageInitProvider::class.java, "com.elvalin.service.vvm.engageinitprovider")
        val app = VvmKoinApplication()
        Application::class.java.getDeclaredMethod("attach", Context::class.java)
            .apply { isAccessible = true }
            .invoke(app, context)
        app.onCreate()

        val setupViewModel = GlobalContext.get().get<SetupViewModel>()
        assertEquals(Initial, setupViewModel.setupState.value)
    }
}
