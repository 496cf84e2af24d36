package constraints.reject

/**
 * One condition that a reject check asks; invoke answers whether it holds.
 */
interface Constraint {
    operator fun invoke(): Boolean
}
