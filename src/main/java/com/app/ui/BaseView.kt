package com.app.ui

/**
 * A screen that a presenter attaches to and detaches from; the contracts that extend it list what
 * the presenter may show on it.
 */
interface BaseView
