package utils

class RecentQueries
