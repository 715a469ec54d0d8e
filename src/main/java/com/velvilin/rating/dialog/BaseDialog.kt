/*
 * Base dialog whose content comes from a ViewBinding. onCreate strips the title, makes the
 * background transparent, centres the window, then builds the binding, sets it as content and
 * calls initViews.
 */
package com.velvilin.rating.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.viewbinding.ViewBinding

abstract class BaseDialog<T : ViewBinding>(context: Context) : Dialog(context) {
    protected lateinit var binding: T

    /**
     * Khởi tạo ViewBinding
     */
    abstract fun createBinding(): T

    /**
     * Khởi tạo View và setup logic
     */
    abstract fun initViews()

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreate, so this width replaces MATCH_PARENT: a 1080 px wide screen
        // gives 864 px.
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setDimAmount(0.3f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
        // binding is lateinit, so initViews can use it only because it runs after this.
        binding = createBinding()
        setContentView(binding.root)
        initViews()

    }
}
