package app.personinfo.di

/**
 * What PersonInfoComponentBase takes from outside. Its module builds both trackers by itself, so
 * nothing is asked for yet.
 */
interface PersonInfoDependencies
