package banner

class ActivityResult
