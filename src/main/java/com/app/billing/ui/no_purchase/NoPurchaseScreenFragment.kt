/*
 * Shows subscription offers and starts purchases through an injected SubscriptionPresenter. The
 * presenter is injected in onAttach and the views are looked up in onCreateView. The fragment
 * attaches itself to the presenter in onResume and detaches in onPause. The presenter pushes
 * product data through showSubscriptions, which sends each item by productIdType to the promo,
 * monthly or yearly section. Button clicks call presenter.purchase with a product id type. The
 * view fields are nullable and set with safe calls, so binding before onCreateView has no visible
 * effect.
 */
package com.app.billing.ui.no_purchase

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.google.android.material.textview.MaterialTextView
import com.p74.player.R
import app.billing.MonthlyProductIdType
import app.billing.TrialProductIdType
import app.purchase.bridge.SubscriptionPresenter
import app.purchase.bridge.SubscriptionView
import app.di.component.AppComponentProvider
import subscription.SubscriptionData
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Currency

class NoPurchaseScreenFragment :
    Fragment(),
    SubscriptionView {
    private var backButton: ImageButton? = null

    private var promoMessageText: MaterialTextView? = null
    private var promoSubscribeButton: Button? = null

    private var monthPriceText: MaterialTextView? = null
    private var monthMessageText: MaterialTextView? = null
    private var monthSubscribeButton: Button? = null
    private var monthCommentText: MaterialTextView? = null

    private var yearPriceForMonthText: MaterialTextView? = null
    private var yearMessageText: MaterialTextView? = null
    private var yearSubscribeButton: Button? = null
    private var yearCommentText: MaterialTextView? = null

    /**
     * Runs from onAttach so the presenter exists before onResume attaches it. The application
     * context must implement AppComponentProvider, or the cast throws ClassCastException.
     */
    private fun injectDependencies(context: Context) {
        val app = context.applicationContext as AppComponentProvider
        app.applicationComponent().billingComponentFactory().create().inject(this)
    }

    /**
     * The presenter reaches the Activity through this SubscriptionView property. requireActivity
     * throws IllegalStateException when the fragment is not attached.
     */
    override val activity: Activity
        get() = requireActivity()

    /**
     * Set by the inject call in onAttach. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: SubscriptionPresenter

    /**
     * Fills the monthly section with the product's formattedPrice as is. A null or empty
     * freeTrialPeriod selects the plain tariff strings. Any other value selects the free-trial
     * strings for the message, the button and the comment.
     */
    private fun bindMonthlyOffer(subscription: SubscriptionData) {
        val monthPrice = subscription.productInfo.formattedPrice
        monthPriceText?.text = getString(R.string.month_subscription_price_message, monthPrice)
        val marketName = getString(R.string.subscription_market_name)

        if (subscription.productInfo.freeTrialPeriod.isNullOrEmpty()) {
            monthMessageText?.text = this.getString(R.string.tariff_subscription_message, marketName)
            monthSubscribeButton?.text = this.getString(R.string.tariff_subscription_subscribe_button, monthPrice)
            monthCommentText?.text = this.getString(R.string.month_subscription_comment, monthPrice)
        } else {
            monthMessageText?.text = this.getString(R.string.tariff_subscription_free_trial_message, marketName)
            monthSubscribeButton?.text = this.getString(R.string.month_subscription_subscribe_button, monthPrice)
            monthCommentText?.text = this.getString(R.string.month_subscription_free_trial_comment, monthPrice)
        }
    }

    /**
     * The promo message always shows the price. The button shows the price only when there is no
     * trial; otherwise it shows trial text with no price.
     */
    private fun bindPromoOffer(subscription: SubscriptionData) {
        val monthPrice = subscription.productInfo.formattedPrice
        promoMessageText?.text = this.getString(R.string.promo_subscription_message, monthPrice)

        if (subscription.productInfo.freeTrialPeriod.isNullOrEmpty()) {
            promoSubscribeButton?.text = this.getString(R.string.promo_subscription_price_button, monthPrice)
        } else {
            promoSubscribeButton?.text = this.getString(R.string.promo_subscription_free_trial_button)
        }
    }

    /**
     * Shows a per-month figure only when priceAmountMicros is non-null. The message, button and
     * comment are set only when there is no free trial; otherwise those views keep whatever text
     * they already had.
     */
    private fun bindYearlyOffer(subscription: SubscriptionData) {
        val monthPrice = subscription.productInfo.formattedPrice
        val marketName = getString(R.string.subscription_market_name)

        subscription.productInfo.priceAmountMicros?.let {
            // RoundingMode.DOWN truncates instead of rounding, so the per-month figure never shows
            // more than the exact twelfth. The pattern takes its decimal separator from the
            // default locale.
            val df = DecimalFormat("0.00")
            df.roundingMode = RoundingMode.DOWN

            // Price in micros, spread over 12 months
            val yearPrice = (it.toDouble() / 1000000) / 12

            // For example, 11 990 000 micros becomes 11.99, divided by 12 gives 0.99916, which
            // formats as 0.99 rather than 1.00. Likewise, 1 000 000 000 micros gives 83.33.
            val priceForMonthText = df.format(yearPrice)

            // The currency symbol comes from the ISO code and is appended after the number with a
            // space. Currency.getInstance throws IllegalArgumentException for a code it does not
            // know.
            yearPriceForMonthText?.text = getString(
                R.string.month_subscription_price_message,
                priceForMonthText + " " + Currency.getInstance(subscription.productInfo.priceCurrencyCode).symbol
            )
        }

        if (subscription.productInfo.freeTrialPeriod.isNullOrEmpty()) {
            yearMessageText?.text = this.getString(R.string.tariff_subscription_message, marketName)
            // The button and comment use this product's full formattedPrice, not the per-month
            // figure shown above.
            yearSubscribeButton?.text = this.getString(R.string.tariff_subscription_subscribe_button, monthPrice)
            yearCommentText?.text = this.getString(R.string.year_subscription_comment, monthPrice)
        }
    }

    /**
     * Items with any other productIdType are ignored. If two items share a type, the later one
     * overwrites the texts of the earlier one. A TrialProductIdType item fills both the promo and
     * the monthly sections.
     */
    override fun showSubscriptions(subscriptionData: List<SubscriptionData>) {
        subscriptionData.forEach {
            if (it.productIdType == TrialProductIdType) {
                bindPromoOffer(it)
                bindMonthlyOffer(it)
            } else if (it.productIdType == MonthlyProductIdType) {
                bindYearlyOffer(it)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, after super.onAttach, means presenter is set before onCreateView wires
        // the click listeners and before onResume uses it.
        this.injectDependencies(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_subscription_market, container, false)

        backButton = rootView.findViewById(R.id.ibtn_market_subscription_back)

        promoMessageText = rootView.findViewById(R.id.mtv_promo_subscription_message)
        promoSubscribeButton = rootView.findViewById(R.id.btn_promo_subscription_subscribe)

        monthPriceText = rootView.findViewById(R.id.mtv_month_subscription_price)
        monthMessageText = rootView.findViewById(R.id.mtv_month_subscription_message)
        monthSubscribeButton = rootView.findViewById(R.id.btn_month_subscription_subscribe)
        monthCommentText = rootView.findViewById(R.id.mtv_month_subscription_comment)

        yearPriceForMonthText = rootView.findViewById(R.id.mtv_year_subscription_price_for_month)
        yearMessageText = rootView.findViewById(R.id.mtv_year_subscription_message)
        yearSubscribeButton = rootView.findViewById(R.id.btn_year_subscription_subscribe)
        yearCommentText = rootView.findViewById(R.id.mtv_year_subscription_comment)

        backButton?.setOnClickListener {
            this.requireActivity().onBackPressed()
        }

        // The month and promo buttons both buy TrialProductIdType, and the year button buys
        // MonthlyProductIdType. This matches the sections that showSubscriptions fills for each
        // type.
        monthSubscribeButton?.setOnClickListener {
            presenter.purchase(TrialProductIdType)
        }

        yearSubscribeButton?.setOnClickListener {
            presenter.purchase(MonthlyProductIdType)
        }

        promoSubscribeButton?.setOnClickListener {
            presenter.purchase(TrialProductIdType)
        }

        return rootView
    }

    override fun onPause() {
        // Pairs with attachView in onResume, so the presenter holds this view only between those
        // two callbacks.
        presenter.detachView()
        super.onPause()
    }

    override fun onResume() {
        presenter.attachView(this)
        super.onResume()
    }

    companion object
}
