package com.app.liveset.data.remote.response;

/**
 * The user's own vote on a track: the track id and the vote's weight.
 */
public class VoteResponse {
    private final long id;
    private final int weight;

    public VoteResponse(long id, int weight) {
        this.id = id;
        this.weight = weight;
    }

    public long getId() {
        return id;
    }

    public int getWeight() {
        return weight;
    }
}
