// Stand-in for vectormaster's VectorMasterView (the library is served only by JCenter, not reachable
// here). A plain View that loads the vector drawable named by the layout attribute app:vector_src,
// keeps each <path> as a PathModel that the app can look up by android:name and recolour, and fills
// the paths scaled from the vector's viewport to the view.
package com.sdsmdg.harjot.vectormaster

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.PathParser
import com.sdsmdg.harjot.vectormaster.models.PathModel
import org.xmlpull.v1.XmlPullParser

class VectorMasterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paths = mutableListOf<PathModel>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var viewportWidth = 0f
    private var viewportHeight = 0f

    init {
        val src = attrs?.getAttributeResourceValue(APP_NS, "vector_src", 0) ?: 0
        if (src != 0) resources.getXml(src).use(::load)
    }

    /** The path of that android:name, or null when the vector has none. */
    fun getPathModelByName(name: String): PathModel? = paths.firstOrNull { it.name == name }

    private fun load(parser: XmlResourceParser) {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "vector" -> {
                    viewportWidth = parser.getAttributeFloatValue(ANDROID_NS, "viewportWidth", 0f)
                    viewportHeight = parser.getAttributeFloatValue(ANDROID_NS, "viewportHeight", 0f)
                }
                "path" -> {
                    val data = parser.getAttributeValue(ANDROID_NS, "pathData") ?: continue
                    paths += PathModel(
                        parser.getAttributeValue(ANDROID_NS, "name"),
                        PathParser.createPathFromPathData(data),
                        fillColor(parser)
                    )
                }
            }
        }
    }

    private fun fillColor(parser: XmlResourceParser): Int {
        val ref = parser.getAttributeResourceValue(ANDROID_NS, "fillColor", 0)
        if (ref != 0) return context.getColor(ref)
        val value = parser.getAttributeValue(ANDROID_NS, "fillColor") ?: return Color.TRANSPARENT
        return Color.parseColor(value)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (viewportWidth <= 0f || viewportHeight <= 0f) return
        canvas.save()
        canvas.scale(width / viewportWidth, height / viewportHeight)
        for (model in paths) {
            paint.color = model.fillColor
            canvas.drawPath(model.path, paint)
        }
        canvas.restore()
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
        const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }
}
