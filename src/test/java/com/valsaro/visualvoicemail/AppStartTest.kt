/*
 * Starts the app through DeviceStartRunner, which creates the manifest's Application and providers
 * first. It checks that the launcher intent names WelcomeActivity, and that this activity starts
 * SetupActivity and finishes. It then shows SetupActivity, drains the main looper, and reads the
 * screen through Screen. Screen walks the decor view tree for visible texts, and it forces a
 * full-size layout before drawing the window into a PNG.
 */
package com.valsaro.visualvoicemail

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvalin.service.vvm.activity.setup.WelcomeActivity
import com.valsaro.visualvoicemail.model.VvmKoinApplication
import com.valsaro.visualvoicemail.view.ui.activity.SetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the app runs as a device starts it (VvmKoinApplication, then the launcher activity),
 * against the stand-ins of stubs/ on this machine. It prints what the first screen shows and saves
 * a picture of it as target/start-screen.png. Run alone with `mvn test -Dtest=AppStartTest`.
 */
@RunWith(DeviceStartRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class AppStartTest {
    @Test
    fun launcherOpensTheFirstSetupScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Fails if the manifest's application class was not the one the runner created.
        assertTrue(app is VvmKoinApplication)
        // The `!!` turns a manifest with no launcher activity into an immediate failure.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(WelcomeActivity::class.java.name, launch.component!!.className)

        // setup() drives create, start and resume, so WelcomeActivity must start its successor
        // during those calls.
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup().get()
        // Pops the first intent the activity started; if there was none, the `!!` on the next line
        // fails.
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(SetupActivity::class.java.name, next.component!!.className)
        assertTrue(welcome.isFinishing)

        // visible() attaches the window, so the decor view belongs to a real hierarchy with a
        // size.
        val setup = Robolectric.buildActivity(SetupActivity::class.java, next).setup().visible().get()
        // Runs the tasks posted to the main thread, so content the screen sets later is in place
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = Screen.texts(setup)
        texts.forEach { println("SCREEN: $it") }
        Screen.save(setup, File("target/start-screen.png"))
        // Asserted after saving, so a blank screen still leaves its picture behind.
        assertTrue(texts.isNotEmpty())
    }

    /** What a person sees: the visible texts of the window, and its picture. */
    object Screen {
        fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

        private fun collect(view: View, into: MutableList<String>) {
            // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            // Texts come in depth-first order, a parent before its children.
            if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
        }

        fun save(activity: Activity, file: File) {
            val root = activity.window.decorView
            val metrics = activity.resources.displayMetrics
            // With w360dp-h800dp-xhdpi (density 2) this measures exactly 720 by 1600 pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
            val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and mkdirs creates target/ when it is
            // missing.
            file.parentFile?.mkdirs()
            // PNG is lossless, so the quality of 100 has no effect; `use` closes the stream.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
