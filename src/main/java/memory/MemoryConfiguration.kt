package memory

class MemoryConfiguration
