/*
 * Helpers for avatar images: rasterizing a placeholder drawable, taking up to two initials from a
 * name, and drawing text centered in a padded bitmap. GlideContactModel uses buildBitmap as its
 * fallback image.
 */
package com.valsaro.visualvoicemail.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import java.util.Locale

object GlideContactUtil {
  /**
   * Returns the first letter and skips digits and symbols, so "(bob" gives "b".
   */
  private fun getFirstLetterIfAny(name: String): String {
    name.forEach {
      if (it.isLetter()) {
        return it.toString()
      }
    }
    return ""
  }

  /**
   * Throws for an unknown resource id; the bitmap takes the drawable's intrinsic size, not any
   * requested size.
   */
  fun buildBitmap(context: Context, placeHolder: Int): Bitmap {
    val placeHolderDrawable = ContextCompat.getDrawable(context, placeHolder)
      ?: throw RuntimeException("Invalid placeholder supplied.")

    val resourceBitmap = Bitmap.createBitmap(
      placeHolderDrawable.intrinsicWidth,
      placeHolderDrawable.intrinsicHeight,
      Bitmap.Config.ARGB_8888
    )
    val resourceCanvas = Canvas()
    resourceCanvas.setBitmap(resourceBitmap)
    placeHolderDrawable.setBounds(0, 0, placeHolderDrawable.intrinsicWidth, placeHolderDrawable.intrinsicHeight)
    placeHolderDrawable.draw(resourceCanvas)
    return resourceBitmap
  }

  fun getInitials(contactName: String): String? {
    // Splits on single spaces and uses only the first and last parts: "Ana Maria Ruiz" gives "AR",
    // "Cher" gives "C", and "42 99" gives null.
    val splitNames = contactName.split(" ")
    var initials = ""
    initials += getFirstLetterIfAny(splitNames[0])

    if (splitNames.size > 1) {
      initials += getFirstLetterIfAny(splitNames[splitNames.size - 1])
    }

    return if (initials.isNotEmpty()) initials else null
  }

  fun getTextBitmap(text: String, size: Int, color: Int): Bitmap {
    val letterTile = text.uppercase(Locale.ROOT)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.textSize = size.toFloat()
    paint.color = color
    paint.textAlign = Paint.Align.CENTER

    val baseline = -paint.ascent() // ascent() is negative
    // Each dimension gets 54 * 1.75 = 94.5 extra pixels. The baseline sits at (height / 2, integer
    // division) * 1.4, so a height of 201 puts it at 140.
    val padding = 54
    val width = (paint.measureText(letterTile) + padding * 1.75f).toInt()
    val height = (baseline + paint.descent() + padding * 1.75f).toInt()
    val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(image)
    canvas.drawText(letterTile, width / 2.0f, height / 2 * 1.4f, paint)

    return image
  }
}
