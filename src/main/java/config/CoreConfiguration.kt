package config

class CoreConfiguration
