package service

/**
 * A service that the app finds at run time through java.util.ServiceLoader (see
 * app.services.getServices); providers list their implementations under
 * META-INF/services/service.Service.
 */
interface Service
