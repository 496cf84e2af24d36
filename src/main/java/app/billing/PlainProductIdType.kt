/*
 * Stateless singleton ProductIdType that serves as a key in product detail maps.
 */
package app.billing

object PlainProductIdType : ProductIdType
