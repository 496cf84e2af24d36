package reports

class ReportConfiguration
