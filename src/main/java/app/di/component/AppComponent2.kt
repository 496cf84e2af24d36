package app.di.component

interface AppComponent2
