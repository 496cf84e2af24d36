package com.app.obrelio

import api.ApiServiceProvider
import com.app.feed.model.MusicSetBean
import common.Defaults
import interactor.AuthInteractor
import music.set.data.ObreLioService
import paging.LoadedPagedItems
import paging.Page

/**
 * Music-set lists from the server, each loaded page by page; requests carry the tokens of the
 * user's session.
 */
class MusicSetRepository(
    private val authInteractor: AuthInteractor,
    private val mapper: MusicSetMapper,
    private val defaults: Defaults
) {

    private val service: ObreLioService by lazy {
        ApiServiceProvider.createObreLioService(authInteractor.session)
    }

    fun getObreLio(): LoadedPagedItems<MusicSetBean> =
        LoadedPagedItems(defaults.FIRST_PAGE) { page ->
            val dto = service.fetchObreLioList(page)
            Page(mapper.map(dto.list), dto.page, dto.pagesCount)
        }

    fun searchObreLio(query: String): LoadedPagedItems<MusicSetBean> =
        LoadedPagedItems(defaults.FIRST_PAGE) { page ->
            val dto = service.searchObreLio(query, page, defaults.SEARCH_PAGE_SIZE)
            Page(mapper.map(dto.list), dto.page, dto.pagesCount)
        }

    fun getCompilationObreLio(compilationName: String): LoadedPagedItems<MusicSetBean> =
        LoadedPagedItems(defaults.FIRST_PAGE) { page ->
            val dto = service.fetchCompilationPage(compilationName, page)
            Page(mapper.map(dto.list), dto.page, dto.pagesCount)
        }
}
