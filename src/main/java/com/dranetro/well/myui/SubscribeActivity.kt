/*
 * Shows the subscription screen and closes it when the finish icon is tapped, returning to
 * whichever activity started it.
 */
package com.dranetro.well.myui

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.dranetro.well.R

class SubscribeActivity :AppCompatActivity(){

    private lateinit var ivFinish:ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)

        ivFinish = findViewById(R.id.iv_finish)
        ivFinish.setOnClickListener {
            finish()
        }

    }


}
