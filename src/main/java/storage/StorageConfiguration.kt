package storage

class StorageConfiguration
