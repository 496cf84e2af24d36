package app.settings3

/** Provides a centralized set of application parameters. */
interface AppSettings : RetryPolicy, TimingSettings, TypeConfigSource, FeatureFlags
