package result

object ResultFactory {

    fun <S> success(value: S): Result<Nothing, S> = Result.Success(value)

    fun <E> failure(error: E): Result<E, Nothing> = Result.Failure(error)
}
