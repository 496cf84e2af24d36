package config

/**
 * Marks the object that holds the app-wide configuration (the application).
 */
interface ConfigurationProvider
