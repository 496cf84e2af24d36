package paging

import app.result.PagedResult
import resource.Resource
import resource.toPagedResult

/**
 * The resource as a paged result: its data, or its exception and that exception's message.
 */
val <T> Resource<T>.asPagedResult: PagedResult<T>
    get() = toPagedResult()
