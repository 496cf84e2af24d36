package com.app.shortlink;

import com.app.shortlink.model.LinkRequest;

/**
 * Turns a share request into the full (long) link that carries the shared page and its preview.
 */
public interface LinkCreator {

    String create(LinkRequest request);
}
