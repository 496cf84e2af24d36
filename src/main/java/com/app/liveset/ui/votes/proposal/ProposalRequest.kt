package com.app.liveset.ui.votes.proposal

/**
 * The user asks to propose the track that the query finds.
 */
data class ProposalRequest(val query: String)
