package nativead

class NativeAd
