package search

interface SearchRepository
