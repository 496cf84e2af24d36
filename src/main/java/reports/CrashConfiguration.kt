package reports

class CrashConfiguration
