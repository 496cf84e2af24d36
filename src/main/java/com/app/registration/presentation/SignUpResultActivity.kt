/*
 * Shows a result screen after sign-up, chosen by an integer extra: either a welcome message or a
 * prompt to check an email that is passed as a second extra. onCreate must read the type first,
 * then set the content view, then fill views, because the image and texts depend on both the type
 * and the inflated layout. Tall screens get a layout with an image, and shorter ones get one
 * without it. The OK button and the back key both finish with a custom transition.
 */
package com.app.registration.presentation

import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.p74.player.R
import theme.ThemeAttributes
import app.common.NetworkUtils

class SignUpResultActivity : AppCompatActivity() {

    private lateinit var mResultImg: ImageView
    private lateinit var mResultTitleText: TextView
    private lateinit var mResultSubtitleText: TextView
    private var resultType: Int = -1
    private var resources: Resources? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached here because setupLayout reads display metrics from it.
        resources = applicationContext.resources
        readResultType()
        setupLayout()
        setupResultTexts()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The decor no longer fits system windows, so the root is padded by the system bar insets;
        // returning the insets unconsumed passes them on to the children.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.fl_activity_sing_up_result), { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
            insets
        })

        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Button>(R.id.button_ok).setOnClickListener({
            close()
        })
    }

    private fun readResultType() {
        // A missing extra makes the cast to Int throw, so the launcher must always supply
        // TYPE_OF_RESULT.
        resultType = intent.extras?.get(TYPE_OF_RESULT) as Int
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // This goes to the superclass handler directly, so the toolbar's home button skips
                // the transition set in close().
                super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        close()
    }

    private fun setupLayout() {
        // Pixel height is compared with 400 dp converted to pixels; at a density of 2.0 that is
        // 800 px, so a 1920 px screen gets the image layout.
        if (resources!!.displayMetrics.heightPixels > NetworkUtils.dpToPx(DISPLAY_HEIGHT_WITH_BIRD)) {
            setContentView(R.layout.activity_sign_up_success_with_bird)
            // Only the image layout contains image_success, so the image is set up only in this
            // branch.
            setupResultImage()
        } else {
            setContentView(R.layout.activity_sign_up_success_without_bird)
        }
    }

    private fun setupResultImage() {
        mResultImg = findViewById(R.id.image_success)
        when (resultType) {
            // The default type is rejected outright, and values other than 0 or 1 match no branch
            // and leave the image as laid out.
            TYPE_DEFAULT_UNKNOWN -> throw UnsupportedOperationException("Type of auth result is default")
            TYPE_WELCOME -> mResultImg.setImageResource(R.drawable.welcome)
            TYPE_GUEST -> mResultImg.setImageResource(R.drawable.check_email_img)
        }
    }

    private fun setupResultTexts() {
        mResultTitleText = findViewById(R.id.text_success_title)
        mResultSubtitleText = findViewById(R.id.text_success_description)
        when (resultType) {
            // Same rule as the image: -1 throws, and an unknown value leaves the layout's texts
            // unchanged.
            TYPE_DEFAULT_UNKNOWN -> throw UnsupportedOperationException("Type of auth result is default")
            TYPE_WELCOME -> {
                mResultTitleText.setText(R.string.sign_up_success)
                mResultSubtitleText.setText(R.string.welcome_auth_message)
            }
            TYPE_GUEST -> {
                mResultTitleText.setText(R.string.check_email_title)
                mResultSubtitleText.setText(buildSubtitle())
            }
        }
    }

    private fun buildSubtitle(): SpannableString {
        val USER_EMAIL_PLACEHOLDER = "%s"
        val email = intent.getStringExtra(USER_EMAIL)
        // The guest screen requires a non-blank EMAIL extra and fails fast without one.
        if (email.isNullOrBlank()) throw UnsupportedOperationException("Email cannot be null or blank")
        val subtitle = getResources().getString(R.string.check_email_subtitle)
        val coloredTextStart = subtitle.indexOf(USER_EMAIL_PLACEHOLDER)
        val coloredTextEnd = coloredTextStart + email.length
        val subtitleColored = SpannableString(subtitle.replace(USER_EMAIL_PLACEHOLDER, email))
        subtitleColored.setSpan(
            ForegroundColorSpan(ThemeAttributes.resolveColor(mResultSubtitleText, R.attr.colorPrimaryText)),
            coloredTextStart,
            coloredTextEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return subtitleColored
    }

    private fun close() {
        overridePendingTransition(R.anim.from_success_enter_animation, R.anim.success_exit_animation)
        finish()
    }

    companion object {
        private const val TYPE_OF_RESULT = "TYPE_OF_RESULT"
        private const val USER_EMAIL = "EMAIL"
        private const val TYPE_DEFAULT_UNKNOWN = -1
        private const val TYPE_WELCOME = 0
        private const val TYPE_GUEST = 1
        private const val DISPLAY_HEIGHT_WITH_BIRD = 400
    }
}
