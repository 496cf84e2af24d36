package app.common

interface StringEncrypter
