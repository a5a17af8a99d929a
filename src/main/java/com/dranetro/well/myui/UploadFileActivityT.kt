/*
 * Displays the activity_upload_file layout when created; no view in it is looked up or given a
 * listener here.
 */
package com.dranetro.well.myui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranetro.well.R

class UploadFileActivityT : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_file)
    }

    fun uploadFile() {
    }
}
