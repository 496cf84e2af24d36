/*
 * Lists product kinds, with All as a value beside the concrete kinds.
 */
package app.billing2

enum class ProductType {
  CONSUMABLE, SUBSCRIPTION, NONCONSUMABLE, All
}
