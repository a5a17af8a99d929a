/*
 * Shows a message from any context and picks its form at run time by the context's type.
 */
package com.dranetro.well.mycommon

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

/**
 * A dialog over an activity; a toast for any other context, which can't hold a dialog.
 */
fun showAlert(context: Context, message: String) {
    if (context is Activity) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    } else {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
