package app.pagination

import app.result.PagedResult

interface PaginationDataSource<T : Any, P : PageCursor> {

    /**
     * Загрузка новой страницы
     * @param page - запрос на странцу
     * @return [PagedResult]
     */
    suspend fun fetchPage(page: PageRequest): PagedResult<PagedChunk<T, P>>
}
