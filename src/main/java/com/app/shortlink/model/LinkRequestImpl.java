package com.app.shortlink.model;

public class LinkRequestImpl implements LinkRequest {

    private final DefaultHostConfig hostConfig;
    private final LinkParams params;
    private final String link;

    public LinkRequestImpl(DefaultHostConfig hostConfig, LinkParams params, String link) {
        this.hostConfig = hostConfig;
        this.params = params;
        this.link = link;
    }

    @Override
    public DefaultHostConfig getHostConfig() {
        return hostConfig;
    }

    @Override
    public LinkParams getParams() {
        return params;
    }

    @Override
    public String getLink() {
        return link;
    }
}
