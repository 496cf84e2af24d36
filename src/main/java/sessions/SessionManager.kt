package sessions

interface SessionManager
