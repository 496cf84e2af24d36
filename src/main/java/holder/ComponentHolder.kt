package holder

interface ComponentHolder
