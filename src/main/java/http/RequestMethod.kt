package http

enum class RequestMethod
