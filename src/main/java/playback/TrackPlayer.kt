package playback

interface TrackPlayer
