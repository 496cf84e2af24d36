package events

class EndpointConfig
