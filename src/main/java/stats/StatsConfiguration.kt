package stats

class StatsConfiguration
