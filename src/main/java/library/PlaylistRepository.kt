package library

interface PlaylistRepository
