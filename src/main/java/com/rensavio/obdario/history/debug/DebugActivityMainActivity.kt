/*
 * Shows the debug_activity_main layout as this activity's screen when it is created, with no
 * further logic.
 */
package com.rensavio.obdario.history.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rensavio.obdario.history.R

class DebugActivityMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_activity_main)
    }
}
