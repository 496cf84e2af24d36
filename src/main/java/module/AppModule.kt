package module

class AppModule
