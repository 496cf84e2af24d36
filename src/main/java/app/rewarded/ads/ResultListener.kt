/*
 * Single-method callback that receives whether an ad finished.
 */
package app.rewarded.ads

fun interface ResultListener { fun onResult(isFinish: Boolean) }
