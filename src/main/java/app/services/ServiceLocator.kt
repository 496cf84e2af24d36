package app.services

import service.Service
import java.util.ServiceLoader

// Filled on first use from ServiceLoader, then reused
@Volatile
private var services: Set<Service>? = null

fun getServices(): Set<Service> {
    return services ?: buildSet {
        // Loads with Service's own class loader, so providers visible to that loader are found.
        ServiceLoader.load(Service::class.java, Service::class.java.classLoader)
            .forEach { add(it) }
    }.also { services = it }
}
