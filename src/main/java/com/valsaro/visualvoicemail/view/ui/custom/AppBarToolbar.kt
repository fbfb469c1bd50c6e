/*
 * A ConstraintLayout that inflates a MaterialToolbar through CustomAppbarBinding and wraps it with
 * a small set of methods. Construction reads the AppBarToolbar styleable by index for title, title
 * color, focusability and menu, applies them to the inner toolbar, and may request accessibility
 * focus. Public methods delegate to the toolbar held in binding; the toolbar property refers to
 * the same view, so callers can also configure it directly.
 */
package com.valsaro.visualvoicemail.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.appbar.MaterialToolbar
import com.valsaro.visualvoicemail.R
import com.valsaro.visualvoicemail.databinding.CustomAppbarBinding
import com.valsaro.visualvoicemail.utils.AccessibilityUtil

class AppBarToolbar(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var binding : CustomAppbarBinding

    var toolbar : MaterialToolbar

    init {
        // Values are read by position in the styleable array: 0 title, 1 color, 2 focusable flag,
        // 3 menu resource.
        val type = context.obtainStyledAttributes(attrs, R.styleable.AppBarToolbar, 0, 0)
        val title = type.getString(0)
        // A missing color falls back to the black color resource.
        val color = type.getColor(1, ContextCompat.getColor(context,R.color.black))
        // 0 means no menu was given, and is checked below before inflating.
        val menuId = type.getResourceId(3, 0)
        val isFocusable = type.getBoolean(2, true)

        // Safe to recycle here because every needed value is already copied into locals.
        type.recycle()

        // attachToParent true adds the inflated layout as a child of this view.
        binding = CustomAppbarBinding.inflate(LayoutInflater.from(context),this, true)

        toolbar = binding.materialToolbar

        setTitle(title)
        // The title doubles as the content description; both are null when no title attribute is
        // set.
        setContentDescription(title)

        setTitleTextColor(color)

        if (menuId != 0) {
            binding.materialToolbar.inflateMenu(menuId)
        }

        if(isFocusable){
            AccessibilityUtil.setAccessibilityFocus(binding.materialToolbar)
        }
    }

    fun setContentDescription(description : String?) {
        binding.materialToolbar.contentDescription = description
    }


    fun setTitle(title : String?) {
        binding.materialToolbar.title = title
    }

    fun setupWithNavController(navController: NavController, appBarConfiguration: AppBarConfiguration){
        binding.materialToolbar.setupWithNavController(navController, appBarConfiguration)
    }

    fun setNavigationIconTint(colorId : Int) {
        // colorId is a color resource ID, resolved without a theme.
        binding.materialToolbar.setNavigationIconTint(resources.getColor(colorId, null));
    }

    fun setNavigationIcon(drawable: Int? = null) {
        // The default null produces a null drawable, which removes the navigation icon.
        val overflowIcon = drawable?.let { drawableId -> ContextCompat.getDrawable(context,drawableId) }
        binding.materialToolbar.setNavigationIcon(overflowIcon)
    }

    /**
     * Returns whatever child sits at index 1 of the inner toolbar; fewer than two children makes
     * get throw IndexOutOfBoundsException.
     */
    fun getNavigationIcon() = get(1)

    fun setNavigationOnClickListener(listener:()->Unit) = binding.materialToolbar.setNavigationOnClickListener { listener() };

    fun navigationContentDescription(description:Int) {
        binding.materialToolbar.setNavigationContentDescription(context.getString(description))
    }


    fun inflateMenu(@MenuRes menuId: Int) {
        // Clearing first means items from the constructor's menu or an earlier call are replaced,
        // not appended to.
        binding.materialToolbar.menu.clear()
        binding.materialToolbar.inflateMenu(menuId)
    }

    fun menuVisble(id:Int, visible: Boolean) {
        // findItem returns null for an id absent from the current menu, so such an id throws
        // NullPointerException here.
        binding.materialToolbar.menu.findItem(id).setVisible(visible);
    }

    fun menuEnable(id:Int, visible: Boolean) {
        // The flag named visible sets the enabled state; the null case behaves as in menuVisble.
        binding.materialToolbar.menu.findItem(id).isEnabled = visible;
    }

    fun setContentDescription(@StringRes id: Int) {
        binding.materialToolbar.contentDescription = context.getString(id);
    }

    private fun setTitleTextColor(@ColorInt color: Int) {
        binding.materialToolbar.setTitleTextColor(color);
    }

    fun setOnMenuItemClickListener(listener:Toolbar.OnMenuItemClickListener) {
        binding.materialToolbar.setOnMenuItemClickListener(listener);
    }

    // Child view of the toolbar at the given index
    private operator fun get(locationInToolbar:Int):View{
        val toolbar = binding.materialToolbar;
        val view = toolbar.getChildAt(locationInToolbar)

        // getChildAt returns null for an out-of-range index, which is turned into an exception
        // naming the index and child count.
        return view ?: throw IndexOutOfBoundsException("Index: $locationInToolbar, Size: ${toolbar.childCount}")
    }
}
