/*
 * Binds one news item of the feed into a RecyclerView row: title, preview image, header, the first
 * track as a preview row and an expandable cut section built from the news content blocks. bind()
 * is the entry point and must run before any other method, since it sets feedElement and news.
 * Whether the cut section is open is kept in FeedAdapter.cutArticleIds, which every holder of this
 * class reads and writes by element id. Each opening, whether from the cut button, a rebind or a
 * metadata change, clears containerCutNews and rebuilds it with bindBlocks().
 */
package app.feed.ui

import android.graphics.Typeface
import android.support.v4.media.MediaMetadataCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.playback.Analytics
import app.playback.OnlineFeedPost
import app.playback.ItemMapper
import app.player.databinding.TrackItemBaseBinding
import app.track.click.DownloadTrackClickListener
import app.track.TrackMenuPopup
import theme.ThemeAttributes
import constraints.TrackConstraintHelper
import dialog.InfoDialog
import listeners.TrackClickListener
import app.attrs.dpToPx
import app.feed.model.BlockStyle
import app.feed.model.BlockType
import app.feed.model.NewsBlockEntityRanges
import app.feed.model.FeedElement
import app.feed.model.FeedType
import app.feed.model.News
import app.feed.model.NewsBlock
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import coil.Coil
import coil.request.ImageRequest
import com.p74.player.R
import net.solnoto.core.model.Track

/**
 * trackClickListener gets the bound feed element with the tapped track, and positionListener gets
 * this holder's bindingAdapterPosition when the cut section is toggled or the preview row is
 * tapped.
 */
internal class NewsViewHolder(
    private val musicServiceConnection: ItemMapper,
    private val viewLifecycleOwner: LifecycleOwner,
    itemView: View,
    private val trackMenu: TrackMenuPopup,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackClickListener: (FeedElement, Track) -> Unit,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val positionListener: (Int) -> Unit
) :
    RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Bottom margin in dp, converted to pixels by addMargin for every view added to the cut
         * section; 14 dp becomes 42 px on a 3x density screen.
         */
        private const val MARGIN = 14
    }

    /**
     * Id of the preview track, which is the first of news.getTracks(). It is set only when the news has
     * tracks, and that track is left out of the cut content so it isn't shown twice.
     */
    private var newsTrackId = 0L

    /**
     * Set at the start of each bind() call and read by the track listeners, so a click always
     * reports the element bound at click time.
     */
    private lateinit var feedElement: FeedElement

    private lateinit var news: News

    private val newsTitle: TextView = itemView.findViewById(R.id.newsTitle)
    private val newsImage: ImageView = itemView.findViewById(R.id.newsImage)
    private val newsGradient: View = itemView.findViewById(R.id.newsGradient)
    private val newsCutButton: Button = itemView.findViewById(R.id.newsCutButton)
    private val articleHeader: TextView = itemView.findViewById(R.id.articleHeader)
    private val containerCutNews: ViewGroup = itemView.findViewById(R.id.containerCutNews)
    private val previewTrackContainer: ViewGroup =
        itemView.findViewById(R.id.previewTrackContainer)
    private val slider: ImageSlider = itemView.findViewById(R.id.slider)

    /**
     * Kept in a field so that bind() can remove this same instance before observing again.
     */
    private val metadataObserver = Observer<MediaMetadataCompat?> {
        onMetadataChanged(it)
    }

    /**
     * Both prefix checks test only the start of the raw block text, so a match anywhere later in
     * the text does not count.
     */
    private fun startsWithPhoto(text: String) = text.startsWith("Фото:")
    private fun startsWithCover(text: String) = text.startsWith("Обложка:")

    /**
     * Either tag alone is enough, so a block holding only an opening or only a closing tag is
     * still treated as a gallery.
     */
    private fun isCarouselBlock(newsBlock: NewsBlock): Boolean {
        return newsBlock.text.contains("<Carousel>") || newsBlock.text.contains("</Carousel>")
    }

    private fun stripCarouselTags(text: String): String {
        return stripUnsupportedTags(text.replace("</Carousel>", "").replace("<Carousel>", ""))
    }

    private fun applyUnstyledText(
        text: String,
        unstyledTextView: TextView,
        mediaBlockKey: List<String>
    ) {
        // Each key is tested on its own: a text containing any key hides the view, while a key the
        // text lacks still writes the text into it. The loop does nothing if the list is empty.
        for (key in mediaBlockKey) {
            if (text.contains(key)) unstyledTextView.visibility = View.GONE
            else unstyledTextView.text = text
        }
    }

    private fun updateCutArticleState() {
        // The id is compared after toInt(), the same conversion used when onCutButtonClick adds
        // and removes ids, so both sides match.
        val article = FeedAdapter.cutArticleIds.firstOrNull { e -> e == (feedElement.id.toInt()) }
        if (article != null) {
            containerCutNews.visibility = View.VISIBLE
            setCutButtonText(containerCutNews.visibility == View.VISIBLE)
            // The container was emptied by the caller, so building the blocks here does not
            // duplicate views.
            bindBlocks()
        } else {
            containerCutNews.visibility = View.GONE
            setCutButtonText(containerCutNews.visibility == View.VISIBLE)
            // Views are removed on close so that a later opening, which appends, starts from an
            // empty container.
            containerCutNews.removeAllViews()
        }
    }

    private fun setCutButtonText(isCutArticleVisible: Boolean) {
        if (isCutArticleVisible) newsCutButton.setText(R.string.cut_button_opened)
        else newsCutButton.setText(R.string.cut_button_closed)
    }

    private fun loadPreviewImage(imagePreview: String) {
        val imageLoader = Coil.imageLoader(newsImage.context)
        val request = ImageRequest.Builder(newsImage.context).data(imagePreview).target(newsImage)
        request.crossfade(true)
        // The second call sets a 500 ms fade. Placeholder and error use the same default drawable,
        // so a failed or empty URL still shows an image.
        request.crossfade(500)
        request.placeholder(R.drawable.ic_default_feed_element_image)
        request.error(R.drawable.ic_default_feed_element_image)
        imageLoader.enqueue(request.build())
    }

    private fun bindAtomicBlock(newsBlockEntityRanges: NewsBlockEntityRanges) {
        val atomicBlockKey = newsBlockEntityRanges.key

        // The entity map is keyed by the key's string form; a key with no entry gives null and
        // nothing is added.
        val entity = news.contentJson.entityMap[atomicBlockKey.toString()]
        when {
            // Only entities of type IMAGE produce a view; every other type is skipped.
            entity?.type == "IMAGE" -> {
                addImageView(entity.data.src)
            }
        }
    }

    private fun makeItalic(text: String): SpannableString {
        val plainQuote = SpannableString(text)
        // The italic span covers the whole text, from index 0 to its length.
        plainQuote.setSpan(
            StyleSpan(Typeface.ITALIC),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return plainQuote
    }

    private val Char.isNotClosingBracket: Boolean
        get() = this != ']'

    private val Char.isNotOpenBracket: Boolean
        get() = this != '['

    private val Char.isNotQuote: Boolean
        get() = this != '\"'

    private val Char.isNotCloseBrace: Boolean
        get() = this != '}'

    private val Char.isNotOpenBrace: Boolean
        get() = this != '{'

    /**
     * Drops every quote, brace and square bracket character wherever it appears, so {["a"]}
     * becomes a. Other characters stay in order.
     */
    private fun stripUnsupportedTags(text: String): String {
        return text.filter { c ->
            c.isNotQuote &&
                    c.isNotCloseBrace &&
                    c.isNotOpenBrace &&
                    c.isNotOpenBracket &&
                    c.isNotClosingBracket
        }
    }

    private fun bindBlocks() {
        // Views are appended in the order of the content blocks, and block types not listed here
        // are skipped.
        news.contentJson.blocks.forEach { newsBlock ->
            when (newsBlock.type) {
                BlockStyle.UNSTYLED.tag -> {
                    if (newsBlock.text.isNotBlank()) {
                        // A carousel block adds its gallery and then also goes through
                        // addUnstyledText with the same raw text.
                        if (isCarouselBlock(newsBlock)) addImageGallery(newsBlock.text)
                        addUnstyledText(newsBlock.text)
                    }
                }

                BlockStyle.TRACK.tag -> {
                    // The block text must be a numeric track id, since toLong throws
                    // NumberFormatException otherwise. The preview track is skipped because it
                    // already has its own row.
                    news.getTracks().forEach { track ->
                        if (track.id != newsTrackId && track.id == newsBlock.text.toLong())
                            addTrackView(containerCutNews, track)
                    }
                }

                BlockStyle.ATOMIC.tag -> {
                    newsBlock.entityRanges.forEach { newsBlockEntityRanges ->
                        bindAtomicBlock(newsBlockEntityRanges)
                    }
                }

                BlockStyle.BLOCKQUOTE.tag -> {
                    val textView = TextView(itemView.context)
                    textView.text = makeItalic(newsBlock.text)
                    addMargin(textView)
                    containerCutNews.addView(textView)
                }
            }
        }
    }

    private fun bindNews() {
        // The section starts closed on every bind; updateCutArticleState, called later in bind(),
        // reopens it if needed.
        containerCutNews.visibility = View.GONE
        setCutButtonText(containerCutNews.visibility == View.VISIBLE)

        bindTrackPreview()

        newsGradient.visibility = View.VISIBLE
        newsTitle.text = news.title
    }

    private fun addMargin(view: View) {
        val marginParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The view's own layout params are replaced: full width, wrapped height and only a bottom
        // margin.
        marginParams.setMargins(0, 0, 0, MARGIN.dpToPx())
        view.layoutParams = marginParams
    }

    private fun addTrackView(container: ViewGroup, track: Track) {
        val containerForTrack = LinearLayout(itemView.context)
        val inflater = LayoutInflater.from(itemView.context)
        // True only for the preview row, because bindBlocks never passes the track whose id equals
        // newsTrackId.
        val isPlayingTrack = track.id == newsTrackId
        val binding: TrackItemBaseBinding =
            if (container == previewTrackContainer) {
                TrackItemBaseBinding.inflate(inflater, container, true)
            } else {
                container.addView(containerForTrack)
                containerForTrack.visibility = View.VISIBLE
                addMargin(containerForTrack)
                TrackItemBaseBinding.inflate(inflater, containerForTrack, true)
            }
        binding.track = track
        binding.playbackState = trackConstraintHelper
        binding.listener = object : TrackClickListener {
            override fun onTrackClick(track: Track, withCounter: Boolean) {
                // Counted as a news post interaction before the download click is handled.
                Analytics.send(OnlineFeedPost(feedElement.id, FeedType.NEWS))
                clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter)
            }

            // A tap on the row itself plays its track, as the row's click does.
            override fun onTrackClick(track: Track, position: Int, withCounter: Boolean) {
                Analytics.send(OnlineFeedPost(feedElement.id, FeedType.NEWS))
                trackClickListener.invoke(feedElement, track)
            }
        }
        // The action button ignores the track and only shows the info dialog.
        binding.actionButton.setOnClickListener {
            onTrackViewClick(it)
        }
        val trackMenuAnchor = binding.root.findViewById<View>(R.id.trackMenuAnchor)
        binding.root.findViewById<View>(R.id.trackMenuButton).setOnClickListener {
            onTrackMenuClick(trackMenuAnchor, track, it)
        }
        binding.root.setOnClickListener {
            onTrackRowClick(isPlayingTrack, track, it)
        }

        // Applies the bound track, state helper and listener now, before the row is next drawn.
        binding.executePendingBindings()
    }

    private fun onTrackViewClick(view: View) {
        InfoDialog(itemView.context).show()
    }

    private fun onTrackMenuClick(trackMenuAnchor: View, track: Track, view: View) {
        Analytics.send(OnlineFeedPost(feedElement.id, FeedType.NEWS))
        trackMenu.showMenu(trackMenuAnchor, track)
    }

    private fun onTrackRowClick(isPlayingTrack: Boolean, track: Track, view: View) {
        // Only the preview row reports the adapter position, and it does so before the analytics
        // event and the play callback.
        if (isPlayingTrack) positionListener.invoke(this.bindingAdapterPosition)
        Analytics.send(OnlineFeedPost(feedElement.id, FeedType.NEWS))
        trackClickListener.invoke(feedElement, track)
    }

    private fun addUnstyledText(text: String) {
        val textView = TextView(itemView.context)
        applyUnstyledText(text, textView, BlockType.getAllTags())

        // The prefix checked by startsWithPhoto both centres the text and greys it; the one
        // checked by startsWithCover only greys it.
        if (startsWithPhoto(text)) textView.gravity = Gravity.CENTER_HORIZONTAL
        if (startsWithPhoto(text) || startsWithCover(text)) textView.setTextColor(
            ThemeAttributes.resolveColor(
                itemView,
                R.attr.colorSecondaryText
            )
        )

        addMargin(textView)
        containerCutNews.addView(textView)
    }

    private fun styleTextView(textView: TextView, text: String) {
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.alpha = 0.5F
        textView.text = text
        addMargin(textView)
    }

    private fun addImageGallery(text: String) {
        // Worked example: {"imgUrl":"u1","imgText":"t"},{"imgUrl":"u2"} loses its tags, quotes and
        // braces and becomes imgUrl:u1,imgText:t,imgUrl:u2. Splitting on commas then gives the
        // URLs u1 and u2 and the caption t.
        val carouselTags = stripCarouselTags(text)

        val urlMatches = mutableListOf<String>()
        val textMatches = mutableListOf<String>()
        val slideModelList = arrayListOf<SlideModel>()
        carouselTags.split(',').forEach { part ->
            when {
                part.contains("imgUrl") -> {
                    val string = part.replace("imgUrl:", "")
                    urlMatches.add(string)
                }

                part.contains("imgText") -> {
                    val imgText = part.replace("imgText:", "")
                    textMatches.add(imgText)
                }
            }
        }
        // Only the first caption is used, and every image gets that same caption; without any
        // caption it is empty text.
        val pairs = textMatches.getOrElse(0) { "" }
        urlMatches.forEach { urlMatch ->
            val textView = TextView(itemView.context)
            styleTextView(textView, pairs)
            // One URL gives a plain image view; two or more become slides of the shared slider,
            // and each caption view is added after its image or slider.
            if (urlMatches.size == 1) addImageView(urlMatch)
            else addSlide(slider, urlMatch, slideModelList)
            containerCutNews.addView(textView)
        }
    }

    private fun bindTrackPreview() {
        // Clears the row left by an earlier bind so the preview never holds two tracks.
        if (previewTrackContainer.childCount != 0) previewTrackContainer.removeAllViews()
        if (news.getTracks().isNotEmpty()) {
            // Set before addTrackView so that the new row reads it as the playing track and
            // bindBlocks skips that track.
            newsTrackId = news.getTracks()[0].id
            addTrackView(previewTrackContainer, news.getTracks()[0])
        }
    }

    private fun bindHeader() {
        // Cleared first so a header from the previous item does not stay; if several HEADER_TWO
        // blocks are non-blank, the last one wins.
        articleHeader.text = ""
        news.contentJson.blocks.forEach { newsBlock ->
            if (newsBlock.type == BlockStyle.HEADER_TWO.tag && newsBlock.text.isNotBlank())
                articleHeader.text = newsBlock.text
        }
    }

    private fun addImageView(src: String) {
        val imageView = ImageView(itemView.context)

        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context).data(src).target(imageView)
        request.crossfade(true)
        request.crossfade(500)
        request.placeholder(R.drawable.ic_default_feed_element_image)
        request.error(R.drawable.ic_default_feed_element_image)
        imageLoader.enqueue(request.build())

        containerCutNews.addView(imageView)
    }

    private fun addSlide(
        slider: ImageSlider,
        imageUrl: String,
        slideModelList: ArrayList<SlideModel>
    ) {
        // slideModelList belongs to one gallery call and grows by one URL per call, so the slider
        // shows every URL added so far.
        slideModelList.add(SlideModel(imageUrl))
        slider.visibility = View.VISIBLE
        slider.setImageList(slideModelList, ScaleTypes.CENTER_CROP)
        // Each call passes the list so far to the slider, which is moved into the container once.
        if (slider.parent != containerCutNews) {
            (slider.parent as? ViewGroup)?.removeView(slider)
            // removeAllViews on the container detaches the slider too, so a later opening adds it
            // back here.
            containerCutNews.addView(slider)
        }
    }

    fun bind(feedElement: FeedElement) {
        this.feedElement = feedElement
        this.news = feedElement.elementPresentation as News
        bindNews()
        bindHeader()
        // Clears views from a previously bound item, because updateCutArticleState appends to the
        // container when it reopens the section.
        containerCutNews.removeAllViews()

        updateCutArticleState()

        // Removing before observing keeps a single registration of this observer when a recycled
        // holder is bound again.
        musicServiceConnection.metadata().removeObserver(metadataObserver)
        musicServiceConnection.metadata().observe(viewLifecycleOwner, metadataObserver)

        newsCutButton.setOnClickListener {
            onCutButtonClick(feedElement, it)
        }

        // The preview image loads last and asynchronously through Coil into newsImage.
        loadPreviewImage(news.imagePreview)
    }

    /**
     * Null metadata changes nothing. If the metadata's media id equals a non-preview track's id,
     * the article opens to show that track. Otherwise the open state is restored from
     * cutArticleIds.
     */
    private fun onMetadataChanged(it: MediaMetadataCompat?) {
        if (it != null) {
            // Any non-null metadata, even for a track outside this news, clears the section and
            // rebuilds it from the current state.
            containerCutNews.removeAllViews()
            val activeTrack = news.getTracks().firstOrNull { track ->
                "${track.id}" == it.description.mediaId
            }
            // A playing track that is the preview track, or that is not in this news, leaves the
            // open state to cutArticleIds.
            if (activeTrack != null && activeTrack.id != newsTrackId) {
                containerCutNews.visibility = View.VISIBLE
                setCutButtonText(containerCutNews.visibility == View.VISIBLE)
                bindBlocks()
            } else {
                updateCutArticleState()
            }
        }
    }

    private fun onCutButtonClick(feedElement: FeedElement, it: View) {
        // Toggles between VISIBLE and GONE; any other visibility state is treated as closed and
        // opens the section.
        containerCutNews.visibility =
            if (containerCutNews.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        setCutButtonText(containerCutNews.visibility == View.VISIBLE)

        // Called before the section's content is built or removed.
        positionListener(this@NewsViewHolder.bindingAdapterPosition)

        if (containerCutNews.visibility == View.VISIBLE) {
            // The id is recorded so that a later bind, or metadata that doesn't open the section,
            // restores it as open.
            FeedAdapter.cutArticleIds.add(feedElement.id.toInt())
            bindBlocks()
        } else {
            FeedAdapter.cutArticleIds.remove(feedElement.id.toInt())
            containerCutNews.removeAllViews()
        }
    }
}
