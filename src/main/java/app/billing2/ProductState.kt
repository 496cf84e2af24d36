/*
 * Lists purchase states, keeping market-connection failures apart from general errors.
 */
package app.billing2

enum class ProductState {
  STATE_UNPURCHASED, STATE_PENDING, STATE_PURCHASED, STATE_CANCELED, STATE_ERROR, STATE_MARKET_CONNECTION_ERROR
}
