package com.app.liveset.ui.votes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.TextEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackProposeEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackVoteEventMessage
import com.app.liveset.model.LiveSetVote
import com.app.liveset.ui.ActiveLiveSetActivity
import com.app.liveset.ui.votes.proposal.ProposalRequest
import com.p74.player.R

/**
 * The live set's vote: its tracks, the best voted first, each voted for or against; under them
 * the chat, a field to write in, and buttons that send the text as a message or propose the
 * track it finds.
 */
class VotesFragment : Fragment() {

    private val adapter = Adapter()
    private var recycler: RecyclerView? = null
    private var progress: ProgressBar? = null
    private var chat: LinearLayout? = null
    private var input: EditText? = null
    private var send: Button? = null
    private var propose: Button? = null
    private var loading = false
    private var content = true

    private val screen: ActiveLiveSetActivity?
        get() = activity as? ActiveLiveSetActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live_set_votes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recycler = view.findViewById<RecyclerView>(R.id.votes_recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        progress = view.findViewById(R.id.progress)
        chat = view.findViewById(R.id.chat_messages)
        input = view.findViewById(R.id.message_input)
        send = view.findViewById<Button>(R.id.send_button).also { button ->
            button.setOnClickListener { takeInput()?.let { screen?.sendMessage(it, null) } }
        }
        propose = view.findViewById<Button>(R.id.propose_button).also { button ->
            button.setOnClickListener { takeInput()?.let { screen?.proposeTrack(ProposalRequest(it)) } }
        }
        setInputEnabled(screen?.getPresenterState()?.isConnected() == true)
        applyState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recycler = null
        progress = null
        chat = null
        input = null
        send = null
        propose = null
    }

    private fun takeInput(): String? {
        val text = input?.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return null
        input?.setText("")
        return text
    }

    private fun setInputEnabled(enabled: Boolean) {
        send?.isEnabled = enabled
        propose?.isEnabled = enabled
    }

    fun setVotes(votes: List<LiveSetVote>) {
        adapter.votes = ArrayList(votes)
        adapter.notifyDataSetChanged()
        progress?.visibility = View.GONE
    }

    fun handleMessage(event: EventMessage) {
        when (event) {
            is TextEventMessage -> chat?.let { container ->
                val line = TextView(container.context)
                line.text = getString(R.string.live_set_chat_line, event.userName, event.text)
                container.addView(line)
            }
            is TrackProposeEventMessage -> if (adapter.votes.none { it.track.trackId == event.trackId }) {
                val track = event.track
                adapter.votes.add(LiveSetVote(track.track, track.positiveVotes, track.negativeVotes, 0))
                sortVotes()
            }
            is TrackVoteEventMessage -> {
                val index = adapter.votes.indexOfFirst { it.track.trackId == event.trackId }
                if (index >= 0) {
                    val vote = adapter.votes[index]
                    adapter.votes[index] = LiveSetVote(vote.track, event.positiveVotes, event.negativeVotes, vote.myVote)
                    sortVotes()
                }
            }
        }
    }

    private fun sortVotes() {
        adapter.votes.sortByDescending { it.positiveVotes - it.negativeVotes }
        adapter.notifyDataSetChanged()
    }

    fun onConnected() = setInputEnabled(true)

    fun onLoadingStarted() {
        progress?.visibility = View.VISIBLE
    }

    fun showLoading() = setState(loading = true, content = content)

    fun hideLoading() = setState(loading = false, content = content)

    fun showContent() = setState(loading = loading, content = true)

    fun hideContent() = setState(loading = loading, content = false)

    private fun setState(loading: Boolean, content: Boolean) {
        this.loading = loading
        this.content = content
        applyState()
    }

    private fun applyState() {
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
        recycler?.visibility = if (content) View.VISIBLE else View.GONE
        setInputEnabled(content && screen?.getPresenterState()?.isConnected() == true)
    }

    /** Marks the user's vote on the row at once; the counts follow with the server's event. */
    private fun vote(position: Int, positive: Boolean) {
        val vote = adapter.votes[position]
        screen?.updateTrackVote(vote.getTrackVote(), positive)
        adapter.votes[position] = LiveSetVote(vote.track, vote.positiveVotes, vote.negativeVotes, if (positive) 1 else -1)
        adapter.notifyItemChanged(position)
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        var votes: MutableList<LiveSetVote> = ArrayList()

        override fun getItemCount(): Int = votes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_set_vote, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(votes[position])
    }

    private inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.track_title)
        private val votes: TextView = view.findViewById(R.id.track_votes)
        private val up: ImageButton = view.findViewById(R.id.vote_up)
        private val down: ImageButton = view.findViewById(R.id.vote_down)

        fun bind(item: LiveSetVote) {
            title.text = item.track.title
            votes.text = getString(R.string.live_set_votes, item.positiveVotes, item.negativeVotes)
            up.isSelected = item.myVote > 0
            down.isSelected = item.myVote < 0
            up.setOnClickListener { vote(bindingAdapterPosition, true) }
            down.setOnClickListener { vote(bindingAdapterPosition, false) }
        }
    }
}
