package functional.result

object Functions {
    fun <T> identity(value: T): T = value
}
