package analytics

interface DeviceInfoProvider
