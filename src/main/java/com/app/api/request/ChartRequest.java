package com.app.api.request;

/**
 * A page of a chart; type names the chart (for example "top"), null leaves the choice to the
 * task.
 */
public class ChartRequest extends ApiRequest {

    private final String type;

    public ChartRequest(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getPage() {
        return String.valueOf(page);
    }
}
