/*
 * One question with its answer; data class equality compares both strings.
 */
package app.faq

data class Faq (
    val question: String,
    val answer: String
)
