package utils

object Utils
