package globalid

class GlobalIdStore
