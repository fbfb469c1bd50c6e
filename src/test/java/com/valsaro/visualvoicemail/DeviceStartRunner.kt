package com.valsaro.visualvoicemail

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Test helper: Robolectric's runner, but the application starts as on a device: the manifest's
 * content providers (WorkManager's startup provider, the Engage SDK's and the exception SDK's
 * context providers, ...) are created before Application.onCreate.
 */
class DeviceStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // The stand-ins and the settings that point the app at them are in place before the application
        // starts (singletons made during onCreate, such as the Kafka client, read them then).
        sandbox.robolectricClassLoader.loadClass(LocalHosts::class.java.name).getField("INSTANCE").get(null)
            .let { it.javaClass.getMethod("start").invoke(it) }
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
