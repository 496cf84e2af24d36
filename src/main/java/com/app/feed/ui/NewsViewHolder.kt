/*
 * Binds a News feed element into a RecyclerView item: a title, a cover image, the first track as a
 * preview row, and a collapsible "cut" section built from the article's content blocks. bindNews
 * resets the layout and sets firstTrackId from the first track. It then fills or clears the cut
 * section from the ids saved in FeedAdapter.elementsInWhichCutClicked. fillBlocks walks the blocks
 * in order and appends text, images, a carousel slider, quotes and track rows to containerCutNews,
 * skipping the preview track. The cut button and a metadata observer both rebuild that section,
 * and each rebuild starts from an emptied container so children are not duplicated. Track rows are
 * inflated through FeedTrackElementBinding and send clicks to the listeners and analytics passed
 * into the constructor.
 */
package com.app.feed.ui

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
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.app.Track
import com.app.databinding.FeedTrackElementBinding
import app.feed.model.NewsBlockEntityRanges
import app.feed.model.BlockStyle
import com.app.feed.model.FeedElement
import app.feed.model.BlockType
import com.app.feed.model.News
import app.feed.model.NewsBlock
import app.feed.model.FeedType
import com.app.tools.network_state.NetworkStateObservable
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.p74.player.R
import g0.KeyboardUtils
import download.ClickDownloadBehavior
import app.playback.Analytics
import app.playback.OnlineFeedPost
import music.MusicServiceConnection
import menu.MenuBindingHelper
import constraints.TrackConstraintHelper
import dialog.InfoDialog
import java.util.ArrayList

/**
 * Every collaborator comes from the caller, and the holder only wires them to views.
 * positionListener receives bindingAdapterPosition, which RecyclerView reports as NO_POSITION (-1)
 * when the holder has no adapter position.
 */
class NewsViewHolder(
    private val musicServiceConnection: MusicServiceConnection,
    private val viewLifecycleOwner: LifecycleOwner,
    itemView: View,
    private val trackMenu: MenuBindingHelper,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val trackClickListener: (FeedElement, Track) -> Unit,
    private val clickDownloadBehavior: ClickDownloadBehavior,
    private val positionListener: (Int) -> Unit,
    private val isPurchasedObservable: ObservableBoolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both lateinit fields are set at the start of bindNews, so any helper below that runs before
     * the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var news: News
    private lateinit var feedElement: FeedElement

    // Id of the track shown in the preview container
    private var firstTrackId: Long = 0

    // The metadata observer of the latest bind; the next bind removes it before adding its own.
    private var metadataObserver: Observer<MediaMetadataCompat>? = null

    private val title: TextView = itemView.findViewById(R.id.newsTitle)
    private val image: ImageView = itemView.findViewById(R.id.newsImage)
    private val gradient: View = itemView.findViewById(R.id.newsGradient)
    private val cutButton: Button = itemView.findViewById(R.id.newsCutButton)

    private val articleHeader: TextView = itemView.findViewById(R.id.articleHeader)
    /**
     * Holds every view that fillBlocks builds. It is emptied with removeAllViews before each
     * rebuild because fillBlocks only appends.
     */
    private val containerCutNews: ViewGroup = itemView.findViewById(R.id.containerCutNews)
    /**
     * Holds only the first track's row, and addFirstTrack empties it on each bind.
     */
    private val previewTrackContainer: ViewGroup =
        itemView.findViewById(R.id.previewTrackContainer)

    /**
     * A single slider from the layout is shared by every carousel of this holder, and addSlider
     * moves it into containerCutNews.
     */
    private val slider: ImageSlider = itemView.findViewById(R.id.slider)

    /**
     * Order matters here. setLayoutItemsFirstValues sets firstTrackId before
     * setClickedElementValues calls fillBlocks, which uses that id to keep the preview track out
     * of the cut section.
     */
    fun bindNews(feedElement: FeedElement) {
        this.feedElement = feedElement
        news = feedElement.content as News
        setLayoutItemsFirstValues()
        addHeaderTwo()
        containerCutNews.removeAllViews()

        setClickedElementValues()

        // When the playing item is one of this news' tracks other than the preview track, the cut
        // is forced open and rebuilt. Any other item restores the state saved in elementsInWhichCutClicked. Null
        // metadata changes nothing.
        metadataObserver?.let { musicServiceConnection.metadata.removeObserver(it) }
        musicServiceConnection.metadata.observe(viewLifecycleOwner, Observer<MediaMetadataCompat> { mediaMetadata ->
            if (mediaMetadata != null) {
                // The container is emptied first because the branches below rebuild it, and the
                // else branch only clears it when the element is not saved as expanded.
                containerCutNews.removeAllViews()

                val mediaId = mediaMetadata.description.mediaId
                // mediaId is a string, so each track id is compared in its decimal form; for
                // example, trackId 42 matches only the mediaId "42".
                val track: Track? =
                    news.tracks.firstOrNull { it.trackId.toString() == mediaId }

                // The preview track already has its own row, so playing it leaves the cut in the
                // state saved for this element.
                if (track != null && track.trackId != firstTrackId) {
                    containerCutNews.isVisible = true
                    setCutButtonText(containerCutNews.isVisible)
                    fillBlocks()
                } else {
                    setClickedElementValues()
                }
            }
        }.also { metadataObserver = it })

        // A click flips the visibility and reports the position. It then records or drops the
        // element id, so setClickedElementValues restores the same state on later binds.
        cutButton.setOnClickListener {
            containerCutNews.isVisible = !containerCutNews.isVisible
            setCutButtonText(containerCutNews.isVisible)
            positionListener(bindingAdapterPosition)

            with(feedElement) {
                if (!containerCutNews.isVisible) {
                    FeedAdapter.elementsInWhichCutClicked.remove(this.id.toInt())
                    containerCutNews.removeAllViews()
                } else {
                    FeedAdapter.elementsInWhichCutClicked.add(this.id.toInt())
                    fillBlocks()
                }
            }
        }
        setImagePreview(news.imageUrl)
    }

    /**
     * The expanded state outlives rebinding through FeedAdapter.elementsInWhichCutClicked, keyed by the element
     * id as an Int.
     */
    private fun setClickedElementValues() {
        // A match means this element was left expanded, so the cut is shown and filled again.
        val isSelectedIdsInFeedElementId = FeedAdapter.elementsInWhichCutClicked.firstOrNull {
            it == this.feedElement.id.toInt()
        }

        if (isSelectedIdsInFeedElementId != null) {
            containerCutNews.isVisible = true
            setCutButtonText(containerCutNews.isVisible)
            fillBlocks()
        } else {
            containerCutNews.isVisible = false
            setCutButtonText(containerCutNews.isVisible)
            containerCutNews.removeAllViews()
        }
    }

    private fun addHeaderTwo() {
        // If several HEADER_TWO blocks are non-blank, the last one wins. With none, the header
        // is empty.
        articleHeader.text = ""
        news.content.blocks.forEach { block ->
            if (block.type == BlockStyle.HEADER_TWO.tag && block.text.isNotBlank()) {
                articleHeader.text = block.text
            }
        }
    }

    /**
     * Worked example: <Carousel>[{"imgUrl":"a"},{"imgUrl":"b","imgText":"c"}]</Carousel> is
     * reduced by parseCarouselString to imgUrl:a,imgUrl:b,imgText:c, which yields the URLs a and b
     * and the caption c.
     */
    private fun addCarousel(blockText: String) {
        val mediaBlocksText = parseCarouselString(blockText)

        val listImgUrls = mutableListOf<String>()
        val listImgText = mutableListOf<String>()
        val imageList = ArrayList<SlideModel>()


        // Pieces that contain neither key are dropped. A piece that contains both keys is treated
        // as a URL, because imgUrl is checked first.
        mediaBlocksText.split(',').forEach { text ->
            when {
                text.contains("imgUrl") -> {
                    listImgUrls.add(text.replace("imgUrl:", ""))
                }
                text.contains("imgText") -> {
                    listImgText.add(text.replace("imgText:", ""))
                }
            }
        }

        // With no imgText, an empty string is used, so a caption view is still added after each
        // image.
        val photoCaption: String = listImgText.firstOrNull() ?: ""

        // A single URL becomes a plain image. With more URLs, every pass takes the one shared
        // slider and its caption out and re-adds the slider with the growing list. Two URLs end
        // as the slider with both slides, followed by a single caption. Only the first imgText
        // is used as the caption.
        listImgUrls.forEach {
            val insideImageTextView = TextView(itemView.context)
            stylePhotoCaption(insideImageTextView, photoCaption)
            if (listImgUrls.size == 1) addImage(it)
            else addSlider(slider, it, imageList,)
            containerCutNews.addView(insideImageTextView)
        }
    }

    // Keeps only the characters accepted by every predicate
    private fun filterCarouselString(text: String): String {
        val predicates = listOf<(Char) -> Boolean>(
            { it != '"' },
            { it != '}' },
            { it != '{' },
            { it != '[' },
            { it != ']' }
        )
        // A character survives only if no predicate rejects it, so quotes, braces and square
        // brackets are removed everywhere, including inside URLs and captions.
        return text.filter { char ->
            predicates.all { predicate -> predicate(char) }
        }
    }

    /**
     * Both carousel tags are removed before the brackets and quotes, leaving a comma-separated
     * list of key:value pieces for addCarousel.
     */
    private fun parseCarouselString(text: String): String {
        return filterCarouselString(
            text
                .replace("</Carousel>", "")
                .replace("<Carousel>", "")
        )
    }

    /**
     * Either tag alone is enough, so a block holding only an opening or only a closing tag still
     * goes through addCarousel.
     */
    private fun isTextContainsCarousel(newsBlock: NewsBlock): Boolean {
        return newsBlock.text.contains("<Carousel>") || newsBlock.text.contains("</Carousel>")
    }

    /**
     * This runs once per prohibited tag: a tag found in the text hides the view, and a tag not
     * found sets the text again. The view ends hidden if at least one tag occurs, and it gets no
     * text at all when prohibitions is empty.
     */
    private fun processUnstyledTextMediaBlocks(
        text: String,
        textView: TextView,
        prohibitions: List<String>
    ) {
        prohibitions.forEach {
            if (text.contains(it)) {
                textView.isVisible = false
            } else
                textView.text = text
        }
    }

    /**
     * This is an exact, case-sensitive prefix test, so leading whitespace makes it fail.
     */
    private fun isImagePhotoDescription(text: String): Boolean {
        return text.startsWith("Фото:")
    }

    private fun fillBlocks() {
        // Views are appended in block order and the container is never cleared here, so callers
        // empty it first. Block types other than these four add nothing; a HEADER_TWO block
        // appears only through addHeaderTwo.
        news.content.blocks.forEach { block ->
            when (block.type) {
                BlockStyle.UNSTYLED.tag -> {
                    if (block.text.isNotBlank()) {

                        // -- Carousel inside unstyled text
                        if (isTextContainsCarousel(block)) {
                            // The carousel views come before the text view of the same block,
                            // because setUnstyledText runs after addCarousel.
                            addCarousel(block.text)
                        }
                        setUnstyledText(block.text)
                    }
                }
                BlockStyle.TRACK.tag -> {
                    news.tracks.forEach { track ->
                        if (track.trackId != firstTrackId && track.trackId == block.text.toLong()) {
                            setTrackContainer(containerCutNews, track)
                        }
                    }
                }
                BlockStyle.ATOMIC.tag -> {
                    // Each entity range points into entityMap, and setInnerImage adds an image
                    // only for IMAGE entities.
                    block.entityRanges.forEach { element -> setInnerImage(element) }
                }
                BlockStyle.BLOCKQUOTE.tag -> {
                    val quoteTextView = TextView(itemView.context)
                    val textItalicStyle = setItalicStyle(block.text)
                    quoteTextView.text = textItalicStyle
                    setMargins(quoteTextView)
                    containerCutNews.addView(quoteTextView)
                }
            }
        }
    }

    private fun isImageAlbumDescription(text: String): Boolean {
        return text.startsWith("Обложка:")
    }

    private fun setInnerImage(element: NewsBlockEntityRanges) {
        val key = element.key
        // entityMap is keyed by the string form of the range key, so key 3 looks up "3". A missing
        // entry or any other type adds nothing.
        val atomic = news.content.entityMap[key.toString()]
        if (atomic != null && atomic.type == "IMAGE") addImage(atomic.data.src)
    }

    private fun setCutButtonText(isVisible: Boolean) {
        if (isVisible) cutButton.setText(R.string.cut_button_opened)
        else cutButton.setText(R.string.cut_button_closed)
    }

    private fun setImagePreview(imgUrl: String) {
        // The cover image loads asynchronously. size(500) requests 500 pixels in both dimensions,
        // and the default feed drawable is shown while loading and after a failure.
        val imageLoader = Coil.imageLoader(image.context)
        val request = ImageRequest.Builder(image.context)
            .data(imgUrl)
            .target(image)
            .apply {
                crossfade(true)
                size(500)
                placeholder(R.drawable.ic_default_feed_element_image)
                error(R.drawable.ic_default_feed_element_image)
            }
            .build()
        imageLoader.enqueue(request)
    }

    private fun setUnstyledText(text: String) {
        val unstyledTextView = TextView(itemView.context)
        // The tags from BlockType.getAllTags decide whether this text view is hidden, as described
        // in processUnstyledTextMediaBlocks.
        val prohibitions = BlockType.getAllTags()

        processUnstyledTextMediaBlocks(text, unstyledTextView, prohibitions)

        // check if text include data block of image description
        if (isImagePhotoDescription(text)) {
            unstyledTextView.gravity = Gravity.CENTER_HORIZONTAL
        }

        // Both caption prefixes get the dimmed colour, but only the photo prefix is also centred.
        if (isImagePhotoDescription(text) || isImageAlbumDescription(text)) {
            unstyledTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white_50
                )
            )
        }

        setMargins(unstyledTextView)
        containerCutNews.addView(unstyledTextView)
    }

    /**
     * Captions are centred, drawn at half opacity and given the standard block margins.
     */
    private fun stylePhotoCaption(textView: TextView, photoCaption: String) {
        textView.gravity = Gravity.CENTER_HORIZONTAL
        textView.alpha = 0.5F
        textView.text = photoCaption
        setMargins(textView)
    }

    private fun setItalicStyle(text: String): SpannableString {
        val spannableString = SpannableString(text)
        // The italic span covers the whole text, from index 0 to its length.
        spannableString.setSpan(
            StyleSpan(Typeface.ITALIC),
            0,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Resets what every bind shares: the cut is collapsed, and the preview row, gradient and title
     * are set. setClickedElementValues may reopen the cut right after this.
     */
    private fun setLayoutItemsFirstValues() {
        containerCutNews.isVisible = false
        setCutButtonText(containerCutNews.isVisible)
        addFirstTrack()
        gradient.isVisible = true
        title.text = news.title
    }

    private fun addFirstTrack() {
        // When the news has no tracks, the container is left empty and firstTrackId keeps the
        // value from the previous bind.
        if (previewTrackContainer.childCount != 0) previewTrackContainer.removeAllViews()
        if (news.tracks.isNotEmpty()) {
            firstTrackId = news.tracks[0].trackId
            setTrackContainer(previewTrackContainer, news.tracks[0])
        }
    }

    private fun setMargins(view: View) {
        // Width fills the parent and height wraps the content. The only margin is a bottom gap of
        // NEWS_BLOCK_MARGIN_BOTTOM converted through KeyboardUtils.dpToPx.
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, KeyboardUtils.dpToPx(NEWS_BLOCK_MARGIN_BOTTOM))
        view.layoutParams = params
    }

    private fun addImage(imgUrl: String) {
        // Each call creates a new ImageView, shadowing the header image field. The view is
        // appended to containerCutNews at once, and Coil fills it later.
        val image = ImageView(itemView.context)

        val imageLoader = Coil.imageLoader(image.context)
        val request = ImageRequest.Builder(image.context)
            .data(imgUrl)
            .target(image)
            .apply {
                crossfade(true)
                size(500)
                placeholder(R.drawable.ic_default_feed_element_image)
                error(R.drawable.ic_default_feed_element_image)
            }
            .build()
        imageLoader.enqueue(request)

        containerCutNews.addView(image)
    }

    private fun addSlider(
        slider: ImageSlider,
        imgUrl: String,
        imageList: ArrayList<SlideModel>
    ) {
        // One list is shared by all calls within a single addCarousel run, and setImageList
        // receives the whole list each time, so the slider shows every URL added so far.
        imageList.add(SlideModel(imgUrl))
        slider.isVisible = true
        slider.setImageList(imageList, ScaleTypes.CENTER_CROP)
        // The slider and the caption after it are taken out and the slider is added again; the
        // article's earlier blocks stay.
        val sliderIndex = containerCutNews.indexOfChild(slider)
        if (sliderIndex >= 0) containerCutNews.removeViews(sliderIndex, containerCutNews.childCount - sliderIndex)
        else (slider.parent as? ViewGroup)?.removeView(slider)
        containerCutNews.addView(slider)
    }

    /**
     * The parameter shadows the containerCutNews field. It is either previewTrackContainer or the
     * cut container, and the == check below tells them apart.
     */
    private fun setTrackContainer(containerCutNews: ViewGroup, track: Track) {
        val view = LinearLayout(itemView.context)

        val inflater = LayoutInflater.from(itemView.context)

        // -- if preview - не нужно добавлять view, inflater сам это сделает
        // -- if not preview - create view, add to container, set margins, inflate to created view

        val isFirstTrack = track.trackId == firstTrackId

        val isPreviewTrackContainer = containerCutNews == previewTrackContainer

        var itemBinding: FeedTrackElementBinding? = null

        when (isPreviewTrackContainer) {
            true -> {
                // In the preview case the click handler goes on the container itself, and the
                // binding is inflated straight into it with attachToParent set to true.
                containerCutNews.setOnClickListener {
                    if (isFirstTrack) positionListener(bindingAdapterPosition)
                    Analytics.track(
                        OnlineFeedPost(feedElement.id, FeedType.NEWS)
                    )

                    trackClickListener(feedElement, track)
                }

                itemBinding = FeedTrackElementBinding.inflate(inflater, containerCutNews, true)
            }
            false -> {
                // Other tracks each get their own LinearLayout wrapper, which is added and given
                // margins before the binding is inflated into it.
                containerCutNews.addView(view)
                view.isVisible = true
                setMargins(view)

                view.apply {
                    setOnClickListener {
                        if (isFirstTrack) positionListener(bindingAdapterPosition)
                        Analytics.track(
                            OnlineFeedPost(feedElement.id, FeedType.NEWS)
                        )

                        trackClickListener(feedElement, track)
                    }
                    itemBinding = FeedTrackElementBinding.inflate(inflater, view, true)
                }

            }
        }


        // Both branches assign itemBinding, so this block always runs. Download and menu clicks
        // send the same OnlineFeedPost event before acting, and executePendingBindings applies the
        // new values at once instead of on the next frame.
        itemBinding?.apply {
            this.track = track
            this.trackConstraintHelper = this@NewsViewHolder.trackConstraintHelper
            this.networkStateObservable = NetworkStateObservable.getInstance()
            this.isPurchasedObservable = this@NewsViewHolder.isPurchasedObservable
            trackForeignAgent.setOnClickListener {
                InfoDialog(itemView.context)
                    .show()
            }
            stateButton.setOnClickListener {
                Analytics.track(
                    OnlineFeedPost(feedElement.id, FeedType.NEWS)
                )
                clickDownloadBehavior.onDownloadClick(track, it.context)
            }
            trackDotMenu.setOnClickListener {
                Analytics.track(
                    OnlineFeedPost(feedElement.id, FeedType.NEWS)
                )

                trackMenu.show(this.trackPopupAnchor, track)
            }

            executePendingBindings()
        }
    }

    companion object {
        /**
         * The bottom gap between stacked blocks, in dp; setMargins converts it to pixels.
         */
        private const val NEWS_BLOCK_MARGIN_BOTTOM: Int = 14
    }
}
