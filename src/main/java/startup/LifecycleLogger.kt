package startup

class LifecycleLogger
