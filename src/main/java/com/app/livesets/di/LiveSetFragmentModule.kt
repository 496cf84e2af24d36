package com.app.livesets.di

import androidx.fragment.app.FragmentManager

/**
 * The published set's screen's fragment manager, as its component is built with it.
 */
class LiveSetFragmentModule(val fragmentManager: FragmentManager)
