package com.app.obrelio

import api.ApiServiceProvider
import com.app.feed.model.MusicSetBean
import common.Defaults
import interactor.AuthInteractor
import music.set.data.MusicSetsService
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

    private val service: MusicSetsService by lazy {
        ApiServiceProvider.createMusicSetsService(authInteractor.session)
    }

    fun getMusicSets(): LoadedPagedItems<MusicSetBean> =
        LoadedPagedItems(defaults.FIRST_PAGE) { page ->
            val dto = service.fetchMusicSetsList(page)
            Page(mapper.map(dto.list), dto.page, dto.pagesCount)
        }

    fun searchMusicSets(query: String): LoadedPagedItems<MusicSetBean> =
        LoadedPagedItems(defaults.FIRST_PAGE) { page ->
            val dto = service.searchMusicSets(query, page, defaults.SEARCH_PAGE_SIZE)
            Page(mapper.map(dto.list), dto.page, dto.pagesCount)
        }

    fun getCompilationMusicSets(compilationName: String): LoadedPagedItems<MusicSetBean> =
        LoadedPagedItems(defaults.FIRST_PAGE) { page ->
            val dto = service.fetchCompilationPage(compilationName, page)
            Page(mapper.map(dto.list), dto.page, dto.pagesCount)
        }
}
