/*
 * Shows a waiting screen for a subscription purchase and counts seconds on the main thread. After
 * 30 ticks it navigates to the failed-purchase screen. The count starts when the view is created
 * and is cancelled in onDestroy.
 */
package com.app.billing.ui.loading

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.p74.player.R

class LoadingScreenFragment : Fragment() {
    private var backButton: ImageButton? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Number of one-second ticks done so far; countdownTask raises it by one on each run until it
     * reaches 30.
     */
    private var elapsedSeconds = 0

    private val countdownTask = object : Runnable {
        override fun run() {
            // The first post has no delay and each later one waits 1000 ms. The runs at 0 to 29 s
            // raise the count to 30, so the run at about 30 s navigates instead of posting again.
            if (elapsedSeconds < 30) {
                elapsedSeconds++
                handler.postDelayed(this, 1000)
            } else {
                // Время истекло, переходим на FailedPurchaseScreenFragment
                findNavController().navigate(R.id.action_loadingScreen_to_failedPurchaseScreen)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_subscription_loading, container, false)

        backButton = rootView.findViewById(R.id.ibtn_subscription_loading_back)

        backButton?.setOnClickListener {
            this.requireActivity().onBackPressed()
        }

        handler.postDelayed(countdownTask, 0)

        return rootView
    }

    override fun onDestroy() {
        // Drops the pending tick so the self-posting task stops and cannot navigate after the
        // fragment is destroyed.
        handler.removeCallbacks(countdownTask)
        super.onDestroy()
    }

    companion object
}
