/*
 * Stateless singleton ProductIdType, usable as a map key compared by identity.
 */
package app.billing

object MonthlyProductIdType : ProductIdType
