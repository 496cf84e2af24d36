/*
 * Shows only the loading layout and has no behavior of its own.
 */
package com.app.premium.presentation.loading

import androidx.fragment.app.Fragment
import com.p74.player.R

internal class PremiumLoadingFragment : Fragment(R.layout.fragment_premium_loading)
