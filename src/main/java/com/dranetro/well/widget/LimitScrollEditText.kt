/*
 * A compound view: the binding inflates a text field and a counter into this vertical
 * LinearLayout, an input filter caps the field's length, and a watcher redraws the counter after
 * every edit.
 */
package com.dranetro.well.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dranetro.well.databinding.LayoutLimitScrollEdittextBinding

/**
 * A scrolling text field that counts the typed characters against its limit.
 */
class LimitScrollEditText(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val binding: LayoutLimitScrollEdittextBinding

    init {
        orientation = VERTICAL
        binding = LayoutLimitScrollEdittextBinding.inflate(LayoutInflater.from(context), this)
        // Input past 500 characters is dropped, pasted text included, so the counter never goes
        // above 500/500.
        binding.content.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        // Shows 0/500 before anything is typed.
        showCount(0)
        binding.content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as 0.
                showCount(s?.length ?: 0)
            }
        })
    }

    private fun showCount(count: Int) {
        binding.textCount.text = "$count/$MAX_LENGTH"
    }

    companion object {
        const val MAX_LENGTH = 500
    }
}
