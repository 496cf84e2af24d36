/*
 * Stateless singleton ProductIdType that acts as a distinct identity key.
 */
package app.billing

object YearlyProductIdType : ProductIdType
