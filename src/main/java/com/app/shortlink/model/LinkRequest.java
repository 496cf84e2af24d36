package com.app.shortlink.model;

/**
 * What a shared link is made from: the limits of the link host, the preview shown with the link
 * and the app link it opens.
 */
public interface LinkRequest {

    DefaultHostConfig getHostConfig();

    LinkParams getParams();

    String getLink();
}
