/*
 * Hosts the email binding flow in one fragment container, adding BindEmailPresenter on first
 * creation; that fragment may later swap itself for the result screen. The window is drawn edge to
 * edge, and the toolbar's navigation button goes through the same back handling as the system back
 * button.
 */
package com.app.bind_email.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.p74.player.R

class EmailBindingActivity : AppCompatActivity() {

    // Pops nested fragments first; finishes once only the first fragment is left
    override fun onBackPressed() {
        // Neither fragment is added to the back stack, so the count is normally 0.
        // popBackStackImmediate then returns false and the activity finishes.
        if (supportFragmentManager.backStackEntryCount != 1) {
            if (supportFragmentManager.popBackStackImmediate()) {
                return
            }
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_email_binding)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Content is drawn edge to edge, so the container is padded by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.container_ll)) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBarInsets.left,
                systemBarInsets.top,
                systemBarInsets.right,
                systemBarInsets.bottom
            )

            // Returning the insets unconsumed lets child views still receive them.
            insets
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener { onBackPressed() }

        // On recreation the fragment manager restores the current fragment itself; adding here
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            val fragment = BindEmailPresenter()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container_fragment, fragment, BindEmailPresenter.getTag())
                .commit()
        }
    }

    companion object {

        /**
         * Launches the activity with no extras, since the flow needs no input from the caller.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EmailBindingActivity::class.java))
        }
    }
}
