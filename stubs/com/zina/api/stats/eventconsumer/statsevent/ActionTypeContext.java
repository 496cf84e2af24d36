// Stand-in for ActionTypeContext of the listening-statistics SDK (package
// com.zina.api.stats.eventconsumer.statsevent), which no package registry serves: whether a
// reported track action came from the user or was done automatically by the app.
package com.zina.api.stats.eventconsumer.statsevent;

public enum ActionTypeContext {
    USER,
    AUTO
}
