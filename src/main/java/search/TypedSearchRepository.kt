package search

interface TypedSearchRepository
