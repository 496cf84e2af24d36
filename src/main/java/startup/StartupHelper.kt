package startup

class StartupHelper
