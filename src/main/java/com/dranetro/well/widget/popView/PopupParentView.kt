package com.dranetro.well.widget.popView

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The content container of a popup.
 */
class PopupParentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
