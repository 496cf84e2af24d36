package config

class ModuleConfiguration
