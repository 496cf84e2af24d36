package events

class EventQueue
