/*
 * Shows a non-cancelable dialog that closes only through its OK button, which dismisses it and
 * then runs the caller's feedbackAction. Before any view is inflated, onCreate applies
 * languageCode to the context's resources so that inflated strings follow that language. An empty
 * code rebuilds the configuration from the current default locale instead.
 */
package com.velvilin.rating.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.velvilin.rating.R
import com.velvilin.rating.databinding.DialogFeedbackRateBinding
import java.util.Locale

class RateFeedbackDialog
constructor(
    private val mContext: Context,
    private var languageCode: String = "",
    private val feedbackAction: () -> Unit
) : Dialog(mContext, R.style.DialogAnimeTheme) {

    private lateinit var binding: DialogFeedbackRateBinding
    private var myLocale: Locale? = null

    // The locale is applied before inflation so the binding reads strings from the updated
    // configuration. requestWindowFeature runs before setContentView because the window requires
    // that order.
    override fun onCreate(savedInstanceState: Bundle?) {
        loadLocale(languageCode)
        super.onCreate(savedInstanceState)
        binding = DialogFeedbackRateBinding.inflate(LayoutInflater.from(mContext))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.CENTER)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        // Back presses and outside taps are ignored, so feedbackAction can only run through the OK
        // button, after the dialog is dismissed.
        setCancelable(false)
        binding.btnOk.setOnClickListener(View.OnClickListener {
            dismiss()
            feedbackAction()
        })
    }

    private fun loadLocale(language: String = "") {
        if (language == "") {
            val config = Configuration()
            Locale.setDefault(Locale.getDefault())
            config.locale = Locale.getDefault()
            context.resources.updateConfiguration(config, context.resources.displayMetrics)
        } else {
            changeLang(language, context)
        }
    }

    // changing language of the app
    private fun changeLang(lang: String, context: Context) {
        if (lang.equals("", ignoreCase = true)) return
        // This sets the process-wide default locale as well as the context's resource
        // configuration, so the language change lasts beyond this dialog.
        myLocale = Locale(lang)
        Locale.setDefault(myLocale!!)
        val config = Configuration()
        config.locale = myLocale
        context.resources.updateConfiguration(config, context.resources.displayMetrics)

    }

}
