/*
 * Runs the main screen: a drawer picks a mode, and each mode fills one tabbed pager with its own
 * adapter, while a toolbar search field can swap the pager content as long as search is open.
 * Drawer clicks, restored preferences and external requests all go through switchToMode, which
 * pops the fragment back stack, installs a fresh adapter, stores the mode in AppPreferences and
 * rebuilds the tabs. currentMode and currentToolbarState are the shared state that the menu,
 * analytics logging and search read. On each resume the remote config is reloaded and its callback
 * offers the first ready start dialog, then onResumeFragments restores mode and page, jumping to
 * the popular page if the stored idle time has passed. Search runs showSearch, then runSearch,
 * then closeSearch or hideSearch, and registered SearchViewListeners are told of every show and
 * hide.
 */
package com.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import b4.BillingStartDialogItem
import com.app.App
import com.app.adapters.BaseFragmentStatePagerAdapter
import com.app.adapters.PlayListFragmentPagerAdapter
import com.app.adapters.SolnotoFragmentPagerAdapter
import com.app.adapters.SolnotoSearchFragmentPagerAdapter
import com.app.adapters.playhistory.PlayHistoryPageAdapter
import com.app.authorization.personinfo.ui.PersonInfoActivity
import com.app.authorization.ui.AuthorizationMethodsActivity
import com.app.data.MusicScanWorker
import com.app.dialogs.subscribe_offer.SubscribeOfferBottomSheetDialogFragment
import app.downloadqueue.DownloadQueueBottomSheetDialog
import com.app.feed.model.MusicSetBean
import com.app.feed.ui.FeedElementPageAdapter
import com.app.model.DelayAutoCompleteTextView
import header.NavigationHeader
import com.app.services.DeviceMessagingService
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.MainTabsController
import com.app.ui.custom.PaginableViewPager
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.app.ui.fragments.SolnotoListFragment
import com.app.warningdialog.presentation.view.WarningStartDialogItem
import com.google.android.material.tabs.TabLayout
import com.p74.player.R
import e5.DeepLinksInteractor
import g0.KeyboardUtils
import com.app.Logger
import h1.FeedbackHelper
import module.MainActivityModule
import navigation.NavigationViewController
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import drawer.NavigationDisabledItemIndexInteractor
import drawer.NeedShowHamburgerBadgeIconUseCase
import m3.SubscriptionNavigator
import n7.StartDialogBuilder
import n7.StartDialogItem
import app.core.AppPreferences
import n9.SearchHistory
import na.PermissionRequestClickListener
import na.PermissionStartDialogItem
import net.solnoto.mobile.ui.player.MiniPlayerView
import net.solnoto.mobile.ui.widget.CompositeToolbar
import o6.InAppMessageUiElement
import oa.UpdateStartDialogItem
import com.app.analytics.event.EventParams
import section.SectionId
import section.SectionType
import section.SpecialSections
import r8.RemoteConfig
import permissions.PermissionChecker
import s8.RemoteSettings
import provider.AppProvider
import t0.ExtraStartDialogItem
import app.personinfo.PersonInfoInteractor
import badge.BadgeHelper
import v6.PerformanceMonitoringReadableSettings
import v6.PerformanceMonitoringService
import v8.ShareContentHandler
import v9.DialogStyleBuilder
import w3.ProductSpecificationsDialogItem
import w8.IndexingService
import app.billing2.ProductSpecifications
import premium.NeedPremiumNotifyUseCase

/**
 * Main screen with the music modes.
 */
class MainActivity : ZNPlayerFragmentActivity(), RemoteConfig.Listener,
    ShareContentHandler.Callback {
    /**
     * Start reason that restoreScreenState checks. MODE_START_NOTIFICATION_MUSICSET opens the
     * saved music set, and MODE_START_NOTIFICATION_LOADING falls back to the default mode. In this
     * class it is written only by startMusicSet and switchToDefaultMode.
     */
    private var startActivityMode = 0
    /**
     * The field is private and only startMusicSet sets MODE_START_NOTIFICATION_MUSICSET, together
     * with this field, so it is always assigned before switchToMusicSetFromNotification reads it.
     */
    private lateinit var startActivityMusicSetBean: MusicSetBean
    /**
     * One pager whose adapter is replaced on every mode switch, and also when search opens in
     * modes -1 and 0. A null adapter plus an empty search field is what isPageNotInit treats as a
     * fresh screen.
     */
    private lateinit var pager: PaginableViewPager
    /**
     * Created once in initFragmentManager and then reused. It goes into the pager when search
     * opens in modes -1 and 0, and runSearch refreshes it in modes -1, 0 and 4.
     */
    private lateinit var solnotoSearchPagerAdapter: SolnotoSearchFragmentPagerAdapter
    /**
     * Set by the first back press that has nothing left to pop. A second press while it is true
     * closes the screen, and the timer task clears it after 3000 ms.
     */
    private var confirmClose = false
    /**
     * A new Timer is made on each first press, and it is cancelled after the closing press.
     */
    private var confirmCloseTimer: Timer? = null
    /**
     * Bound in onCreate. Its text is the query, and empty text makes runSearch hide search and
     * makes closeSearch hide instead of clear.
     */
    lateinit var atvSearch: DelayAutoCompleteTextView

    /**
     * Keeps showStartDialog to at most one start dialog on screen. It is set before show, and it
     * is cleared by the dismiss listener or when show throws.
     */
    private var isActiveDialog = false
    /**
     * Taken after setSupportActionBar. updateHamburgerMenuIcon changes the indicator and refreshes
     * the drawer menu only while this is non-null.
     */
    private var actionbar: ActionBar? = null
    /**
     * Modes used here: -1 uses the feed adapter, 0 the home adapter, 1 the playlist adapter and 3
     * the play-history adapter. A request for 4 opens search and is stored as 0. Only switchToMode
     * and a forced startSearch change it.
     */
    private var currentMode = 0
    /**
     * Built in initNavigation, which needs drawerLayout already bound. onDestroy detaches the
     * drawer listener from it.
     */
    private lateinit var navigationViewController: NavigationViewController
    /**
     * Read from onCreate onward by InAppMessageUiElement and ShareContentHandler, so it has to be
     * assigned by then. onCreate calls injectDependency before either of those uses.
     */
    lateinit var deepLinksInteractor: DeepLinksInteractor
    /**
     * Latest value of the billing repository flow, collected while the activity is started. It
     * stays null until the flow emits. The resume dialog item reads it through a lambda, so it
     * sees the value current when the dialog is built.
     */
    var currentProductSpecifications: ProductSpecifications? = null

    /**
     * Holds the title and the search layout added under SEARCH_VIEW_TAG. showSearch and hideSearch
     * animate between the two.
     */
    private lateinit var toolbar: CompositeToolbar
    /**
     * Hidden for modes -1 and 3, and made visible again at the start of every switchToMode.
     */
    private lateinit var tabLayoutGroup: View

    // 6590 - search is shown in the toolbar, 6591 - search is hidden
    private var currentToolbarState = 6591

    /**
     * Asked on each drawer open whether the premium item should be marked as notified.
     */
    lateinit var needPremiumNotifyUseCase: NeedPremiumNotifyUseCase

    /**
     * Decides both the hamburger icon and the launcher badge count, 1 or 0, in
     * updateHamburgerMenuIcon.
     */
    lateinit var needShowHamburgerBadgeIconUseCase: NeedShowHamburgerBadgeIconUseCase
    /**
     * This interactor and the next one are only handed to NavigationViewController in
     * initNavigation.
     */
    lateinit var personInfoInteractor: PersonInfoInteractor
    lateinit var navigationDisabledItemIndexInteractor: NavigationDisabledItemIndexInteractor
    /**
     * Taken from App in onCreate. The activity adds itself as listener and loads on every resume,
     * and removes itself in onDestroy, so onLoadedRemoteSettings can arrive after any resume.
     */
    private lateinit var remoteConfig: RemoteConfig
    /**
     * Read together with the service below in setPerformanceMonitor after each remote settings
     * load.
     */
    private lateinit var performanceMonitoringReadableSettings: PerformanceMonitoringReadableSettings
    private lateinit var performanceMonitoringService: PerformanceMonitoringService

    /**
     * An extra tab-selection listener next to the pager link. setTabScrollListener passes a scroll
     * listener into it.
     */
    private val onTabSelectedListenerAdapter = MainTabsController()
    private lateinit var tabLayout: TabLayout
    /**
     * Must be bound before initNavigation passes it to the navigation controller.
     */
    private lateinit var drawerLayout: DrawerLayout

    /**
     * Shown or hidden by changeInAppMessageVisibility, depending on whether the remote settings
     * carry an in-app message.
     */
    private lateinit var inAppMessageUiElement: InAppMessageUiElement

    /**
     * Added in initNavigation and removed in onDestroy by reference, so it has to stay this one
     * fixed instance.
     */
    private val mainDrawerLayoutListener = MainDrawerLayoutListener()

    /**
     * Started in onStart and stopped in onStop, so it runs only while the activity is visible.
     */
    private lateinit var indexingService: IndexingService

    /**
     * Only drawer open and close events matter here; slide and state changes are ignored.
     */
    inner class MainDrawerLayoutListener : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) = Unit

        override fun onDrawerStateChanged(newState: Int) = Unit

        override fun onDrawerOpened(drawerView: View) {
            updateHamburgerOnDrawerClose()
            // The premium item is marked as seen only while the use case asks for it. The icon refresh
            // afterwards also updates the menu badge.
            if (isNeedAnimatePremiumMenuItem()) {
                navigationViewController.markPremiumNotified()
                disableNotifyPremiumMenuItem()
            }
        }

        override fun onDrawerClosed(drawerView: View) {
            handleDrawerClosed()
        }
    }

    /**
     * For each selected page it logs an event for the current mode, stores the page index in
     * AppPreferences and loads an ad with a cached ad allowed. selectAndStoreFirstPage and
     * notifyPageSelectIfNeed also call it by hand with 0, for cases where the pager fires no
     * selection.
     */
    private val pageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                setFirebaseEventWhenOnClick(i)
                AppPreferences.setCurrentPageIndex(this@MainActivity, i)
                adPresenter?.loadAd(useCachedAd = true)
            }
        }

    /**
     * Bound in onCreate from R.id.mini_player.
     */
    override lateinit var miniPlayerView: MiniPlayerView

    /**
     * Given to the permission start dialog item and to the permission helper's result handling.
     * Both paths lead back to the helper's request methods, with this activity as the caller.
     */
    private val permissionRequestClickListener = object : PermissionRequestClickListener {
        override fun onRequestLocationPermission() = requestLocationPermission()

        override fun onRequestBackgroundLocationPermission() = requestBackgroundLocationPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs first, because later steps read deepLinksInteractor and the interactors
        // passed to the navigation controller.
        injectDependency()
        setContentView(R.layout.main)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The search layout is attached to the toolbar here, ahead of the atvSearch lookup below.
        toolbar.addLayout(R.layout.search_field, SEARCH_VIEW_TAG)

        actionbar = supportActionBar
        actionbar?.setDisplayHomeAsUpEnabled(true)
        // Plain hamburger at start; updateHamburgerMenuIcon may later swap it for the upgrade
        // icon.
        actionbar?.setHomeAsUpIndicator(R.drawable.ic_hamburger)
        setTitle(R.string.app_name)

        drawerLayout = findViewById(R.id.drawer_layout)
        BadgeHelper.init(this)
        atvSearch = findViewById(R.id.atvSearch)
        adPlace = findViewById<RelativeLayout>(R.id.adPlace)
        pager = findViewById(R.id.pager)
        tabLayoutGroup = findViewById(R.id.tab_layout_group)
        setElevation(adPlace)
        setElevation(toolbar)
        setElevation(tabLayoutGroup)
        tabLayout = tabLayoutGroup.findViewById(R.id.tab_layout)
        // These two listeners link pager and tabs both ways: swiping moves the tab indicator, and
        // tapping a tab moves the pager.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
        tabLayout.addOnTabSelectedListener(onTabSelectedListenerAdapter)

        miniPlayerView = findViewById(R.id.mini_player)

        // A tap opens search if it is closed. If search is already shown, the tap only brings back
        // the keyboard.
        atvSearch.setOnClickListener {
            if (!isActiveSearch()) {
                showSearch()
            } else {
                KeyboardUtils.showKeyboard(atvSearch)
            }
        }
        // Up to three pages on each side of the current one stay alive, so nearby tabs are not
        // rebuilt on swipe.
        pager.offscreenPageLimit = 3
        pager.addOnPageChangeListener(pageChangeListener)
        // initEvents needs atvSearch bound, initNavigation needs drawerLayout, and
        // initFragmentManager creates the search adapter that showSearch installs.
        initEvents()
        initFragmentManager()
        initNavigation()
        val app = application as App
        remoteConfig = app.getRemoteConfig()
        // The in-app message element gets the event logger and deepLinksInteractor along with its
        // view.
        inAppMessageUiElement = InAppMessageUiElement(
            this,
            findViewById<View>(R.id.in_app_message),
            eventLogger!!,
            deepLinksInteractor
        )
        indexingService = IndexingService(this)
        performanceMonitoringReadableSettings = app.getPerformanceMonitoringSettings()
        performanceMonitoringService = app.getPerformanceMonitoringService()
        AppProvider.get(this).onMainActivityCreated()
        // Enqueued as unique work, so repeated creates do not stack scans.
        startMusicScanWorker()
        // The launch intent is checked here; onNewIntent does the same for later intents.
        checkShareContent(intent)
        // repeatOnLifecycle starts this block each time the activity reaches STARTED and cancels
        // it when it stops, so the token update runs once per start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                DeviceMessagingService.updateToken(this@MainActivity)
            }
        }
        // Collected only while started, and each emission replaces currentProductSpecifications.
        // With a null billingRepository, nothing is collected.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                billingRepository?.getProductSpecifications()?.collect {
                    currentProductSpecifications = it
                }
            }
        }
    }

    /**
     * Item visibility is set later, in onPrepareOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onDestroy() {
        // The drawer listener, the pager adapter and the remote settings listener are detached
        // before the activity is torn down.
        navigationViewController.removeDrawerListener(mainDrawerLayoutListener)
        pager.adapter = null
        remoteConfig.removeListener(this)
        super.onDestroy()
    }

    /**
     * Runs on each remote settings load. It tries the start dialog list first, then refreshes the
     * fingerprint check, hamburger icon, performance and connection monitors, and finally the
     * in-app message.
     */
    override fun onLoadedRemoteSettings(data: RemoteSettings) {
        showOnLoadedRemoteSettingsDialog()
        onRemoteSettingsLoaded()
        checkCertificateFingerprint()
        updateHamburgerMenuIcon()
        setPerformanceMonitor()
        setConnectionQualityMonitor()
        // A message present in the settings shows the in-app banner; a null one hides it.
        changeInAppMessageVisibility(data)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    /**
     * A new intent sent to the running activity gets the same share check as the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkShareContent(intent)
    }

    /**
     * Home opens the drawer. Clear-history shows its toast right away, without waiting for the
     * clearing coroutine started in clearHistory.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigationViewController.openDrawer()
                true
            }
            R.id.clear_listen_history -> {
                clearHistory()
                Toast.makeText(this, R.string.listening_was_cleared, Toast.LENGTH_SHORT).show()
                true
            }
            R.id.download_queue -> {
                // Each tap builds a new dialog, which loads the queue before it shows.
                getDownloadQueueBottomSheetDialog().loadDownloadQueueAndShowDialog()
                true
            }
            R.id.search -> {
                showSearch()
                true
            }
            R.id.search_close -> {
                closeSearch()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs after each invalidateOptionsMenu call from switchToMode, showSearch, hideSearch and the
     * toolbar animation listener.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val clearHistory = menu.findItem(R.id.clear_listen_history)
        val searchClose = menu.findItem(R.id.search_close)
        val search = menu.findItem(R.id.search)
        val downloadQueue = menu.findItem(R.id.download_queue)
        // Clear-history appears only in mode 3 with search fully closed and not animating. The
        // download queue item appears only in mode 1.
        if (isClearHistoryItemVisible()) {
            clearHistory.isVisible = true
        } else {
            clearHistory.isVisible = false
        }
        if (isDownloadQueueItemVisible()) {
            downloadQueue.isVisible = true
        } else {
            downloadQueue.isVisible = false
        }
        // Search and close-search swap with currentToolbarState; any other state leaves both as
        // they are.
        when (currentToolbarState) {
            6591 -> {
                searchClose.isVisible = false
                search.isVisible = true
            }
            6590 -> {
                searchClose.isVisible = true
                search.isVisible = false
            }
            else -> Unit
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Location permission request
        if (requestCode == 1001) {
            AppProvider.get(this).getPermissionHelper()
                .onRequestPermissionsResult(grantResults, this, permissionRequestClickListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Billing is refreshed here and again in onResumeFragments.
        billingRepository?.refresh()
        val checker = PermissionChecker()
        // While PermissionChecker reports the permission missing, the description screen is
        // launched again on every resume.
        if (!checker.isGranted(this)) {
            PermissionDescriptionActivity.start(this)
        }
        Logger.log(
            "MainActivity",
            "getInternetType - " + KeyboardUtils.getInternetType() + " getOperatorName - " + KeyboardUtils.getOperatorName()
        )
        // The listener is added before load, so a load that finishes quickly still reaches
        // onLoadedRemoteSettings.
        remoteConfig.addListener(this)
        remoteConfig.load()
        checkCertificateFingerprint()
        SubscribeOfferBottomSheetDialogFragment.showIfNeeded(
            this.supportFragmentManager,
            AppProvider.get(this)
        )
        // The resume list holds only the product specifications item, which reads
        // currentProductSpecifications when the dialog is built.
        showOnResumeViewDialog()
    }

    /**
     * switchToMode returns early while the fragment manager state is saved. At this point that
     * state has been restored, so the restore can actually switch modes.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        restoreScreenState()
        billingRepository?.refresh()
    }

    /**
     * Clearing after super drops everything the superclass saved, fragment state included, so a
     * recreated activity starts empty and restoreScreenState rebuilds the screen from AppPreferences.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // Paired with the stop in onStop.
        indexingService.start()
    }

    override fun onStop() {
        indexingService.stop()
        super.onStop()
    }

    /**
     * Back presses are handled in order: close the drawer, then close search, then pop a fragment,
     * then the two-press exit.
     */
    override fun onBackPressed() {
        if (navigationViewController.isDrawerOpen()) {
            navigationViewController.closeDrawer()
            return
        }
        if (isActiveSearch()) {
            closeSearch()
            return
        }
        // All back stack work is skipped after state save, since popBackStackImmediate throws
        // then. Any exception is logged and the press is swallowed.
        try {
            if (!supportFragmentManager.isStateSaved) {
                // Try to pop fragment.
                if (!supportFragmentManager.popBackStackImmediate()) {
                    // Example: the first press shows the exit toast and arms a 3000 ms timer. A
                    // second press within that time calls super.onBackPressed; a press after it
                    // starts over.
                    if (!confirmClose) {
                        confirmClose = true
                        Toast.makeText(this, R.string.exit, Toast.LENGTH_SHORT).show()
                        confirmCloseTimer = Timer()
                        // The TimerTask runs on the Timer's own thread, not the main thread.
                        confirmCloseTimer?.schedule(object : TimerTask() {
                            override fun run() {
                                confirmClose = false
                            }
                        }, 3000)
                    } else {
                        super.onBackPressed()
                        confirmCloseTimer?.cancel()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError(this, e)
        }
    }

    /**
     * A new listener is told the current search state right away, so it does not have to query it.
     */
    fun addSearchViewListener(searchViewListener: SearchViewListener) {
        searchViewListeners.add(searchViewListener)
        when (currentToolbarState) {
            6590 -> searchViewListener.onSearchShown()
            6591 -> searchViewListener.onSearchHidden()
        }
    }

    fun removeSearchViewListener(searchViewListener: SearchViewListener) {
        searchViewListeners.remove(searchViewListener)
    }

    /**
     * Passed straight to MainTabsController; the signature allows null.
     */
    fun setTabScrollListener(listener: MainTabsController.TabScrollListener?) {
        onTabSelectedListenerAdapter.setTabScrollListener(listener)
    }

    /**
     * Hide keyboard for our search field on click outside.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (atvSearch.hasFocus()) {
            if (KeyboardUtils.isKeyboardVisible) {
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    // l[0] and l[1] are the field's left and top on screen, compared with the raw
                    // screen position of the touch. Example: a field at (100, 50) sized 300 by 40
                    // hides the keyboard for a touch at rawX 450, past 400, and keeps it for a
                    // touch at (200, 70).
                    val l = IntArray(2)
                    atvSearch.getLocationOnScreen(l)
                    val x: Int = l[0]
                    val y: Int = l[1]
                    val w: Int = atvSearch.width
                    val h: Int = atvSearch.height
                    val rawX: Float = ev.rawX
                    val rawY: Float = ev.rawY
                    if (rawX < x || rawX > x + w || rawY < y || rawY > y + h) {
                        KeyboardUtils.hideKeyboard(atvSearch)
                    }
                }
            }
        }
        // The event is always passed on, so the touch still reaches its target.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A null or empty query does nothing. A forced search sets mode 0 without swapping the
     * adapter; showSearch then installs the search adapter because 0 is handled there.
     */
    override fun startSearch(searchRequest: String?, isForceSearchSolnotoMusic: Boolean) {
        if (searchRequest.isNullOrEmpty()) {
            return
        }
        if (isForceSearchSolnotoMusic) {
            currentMode = 0
        }

        enablePaging()
        atvSearch.setText(searchRequest)
        showSearch(true)
        runSearch()
    }

    /**
     * Clearing runs in lifecycleScope. When play history is on screen its adapter is also emptied;
     * the safe cast gives null for any other adapter.
     */
    private fun clearHistory() {
        lifecycleScope.launch {
            AppProvider.get(this@MainActivity).appComponent.getPlayHistoryInteractor().clearHistory()
            if (currentMode == 3) {
                (pager.adapter as? PlayHistoryPageAdapter)?.clearData()
            }
        }
    }

    /**
     * Only stores the set. It is opened on the next restoreScreenState that finds the pager not
     * yet set up.
     */
    override fun startMusicSet(musicSetBean: MusicSetBean) {
        startActivityMode = MODE_START_NOTIFICATION_MUSICSET // for open correct musicset from notification
        startActivityMusicSetBean = musicSetBean //we save musicset from notification for open later
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Soft input is set to always hidden before the result is passed on, so the keyboard stays
        // down on return.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCloseApplication() {
        super.onCloseApplication()
        AppProvider.get(this).closeApplication()
    }

    private fun changeInAppMessageVisibility(data: RemoteSettings) {
        val inAppMessage = data.getInAppMessage()
        if (inAppMessage != null) {
            inAppMessageUiElement.show(inAppMessage)
        } else {
            inAppMessageUiElement.hide()
        }
    }

    /**
     * navigationItem is the drawer index, which differs from the mode for play history: mode 3
     * selects item 2.
     */
    private fun changeMode(@StringRes titleId: Int, adapter: BaseFragmentStatePagerAdapter, navigationItem: Int) {
        setTitle(titleId)
        pager.adapter = adapter
        navigationViewController.selectItem(navigationItem)
    }

    /**
     * When preferences flag the fingerprint, an analytics event with the package name is logged.
     * This runs on every resume and every remote settings load.
     */
    private fun checkCertificateFingerprint() {
        if (AppPreferences.isFakeCertificateFingerprint(this)) {
            val params = EventParams()
            params.put("package_name", KeyboardUtils.getAppPackageName(this))
            eventLogger?.logEventWithParams("fake_certificate_fingerprint_detected", params)
        }
    }

    /**
     * A null intent falls back to the activity's current intent. The handler gets this activity as
     * its callback and is not stored.
     */
    private fun checkShareContent(intent: Intent?) {
        val shareIntent = intent ?: getIntent()
        ShareContentHandler(applicationContext, shareIntent, this, deepLinksInteractor)
    }

    /**
     * The refresh re-reads the badge use case after the premium item was marked notified.
     */
    private fun disableNotifyPremiumMenuItem() {
        updateHamburgerMenuIcon()
    }

    private fun enablePaging() {
        pager.setPagingEnabled(true)
    }

    private fun getDownloadQueueBottomSheetDialog(): DownloadQueueBottomSheetDialog {
        return DownloadQueueBottomSheetDialog(this, this)
    }

    /**
     * The lambda delays reading currentProductSpecifications until the item asks for it.
     */
    private fun getOnResumeDialogPriority(): List<StartDialogItem> {
        val productSpecificationsDialogItem = ProductSpecificationsDialogItem { currentProductSpecifications }
        return listOf(productSpecificationsDialogItem)
    }

    /**
     * Fresh items are built from AppProvider on each call. The list runs warning, update, billing,
     * extra, then permission.
     */
    private fun getOnStartDialogPriority(): List<StartDialogItem> {
        return listOf(
            WarningStartDialogItem(AppProvider.get(this).getWarningDialogInteractor()),
            UpdateStartDialogItem(AppProvider.get(this).getUpdateDialogInteractor()),
            BillingStartDialogItem(
                AppProvider.get(this).getBillingInteractor(),
                AppProvider.get(this).getSubscriptionInteractor()
            ),
            ExtraStartDialogItem(),
            PermissionStartDialogItem(
                permissionRequestClickListener,
                AppProvider.get(this).getLocationUsabilityDialogAdConfig(),
                AppProvider.get(this).getLocationUsabilityDialogSettings(),
                AppProvider.get(this).getPermissionHelper()
            )
        )
    }

    private fun initEvents() {
        val atvSearchActionListener: TextView.OnEditorActionListener =
            TextView.OnEditorActionListener { _, actionId, event ->
                var result = false
                // Search, Done and Next IME actions, and a hardware Enter key, all run the search
                // and consume the event. Other actions return false.
                try {
                    val isKeyDown = (event != null
                        && event.keyCode == KeyEvent.KEYCODE_ENTER)
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || isKeyDown
                    ) {
                        runSearch()
                        result = true
                    }
                } catch (ex: Exception) {
                    Logger.logError(this, ex)
                }
                result
            }
        // Listen enter
        atvSearch.setOnEditorActionListener(atvSearchActionListener)
        atvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Erasing all text while search is open runs showSearch without animation. In modes -1
            // and 0 that pops the back stack and puts the search adapter back.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty() && isActiveSearch()) {
                    showSearch(false)
                }
            }
        })
        // Picking a dropdown suggestion runs the search unless the field is empty.
        atvSearch.setOnItemClickListener { _: AdapterView<*>?, _: View?, _: Int, _: Long ->
            if (!isEmptySearchField()) {
                runSearch()
            }
        }
    }

    private fun initFragmentManager() {
        solnotoSearchPagerAdapter = SolnotoSearchFragmentPagerAdapter(supportFragmentManager)
    }

    private fun initNavigation() {
        // Both header actions close the drawer before starting the next activity.
        val loginClickListener = object : NavigationHeader.Callbacks {
            override fun onSignInClick() {
                eventLogger?.logEvent("login_main_click")
                navigationViewController.closeDrawer()
                val intent = Intent(this@MainActivity, AuthorizationMethodsActivity::class.java)
                startActivity(intent)
            }

            override fun onUserInfoClick() {
                navigationViewController.closeDrawer()
                val intent = Intent(this@MainActivity, PersonInfoActivity::class.java)
                startActivity(intent)
            }
        }
        // Drawer positions are not mode numbers: position 2 opens mode 3, and -3 opens the site.
        // Positions 3, 4 and 6 set no resource name, so nothing is logged for them below.
        val itemSelectedListener = NavigationViewController.MenuItemClickListener { position ->
            navigationViewController.closeDrawer()
            var resourceName: String? = null
            when (position) {
                -3 -> {
                    KeyboardUtils.openSolnotoSite(this)
                    resourceName = "DrawerList select Solnoto.fm"
                }
                -1 -> {
                    navigateTo(-1)
                    resourceName = "DrawerList select NEWS"
                }
                0 -> {
                    navigateTo(0)
                    resourceName = "DrawerList select SOLNOTO_MODE"
                }
                1 -> {
                    navigateTo(1)
                    resourceName = "DrawerList select PLAYLIST_MODE"
                }
                2 -> {
                    navigateTo(3)
                    resourceName = "DrawerList select PLAY_HISTORY_MODE"
                }
                3 -> {
                    FeedbackHelper.open(this)
                }
                4 -> {
                    showSubscribeActivity()
                }
                5 -> {
                    showSettings()
                    resourceName = "DrawerList select Settings"
                }
                6 -> {
                    startAppRate()
                    eventLogger?.logEvent("open_market_for_rate_from_drawer_list")
                }
                7 -> {
                    showSupport()
                    resourceName = "DrawerList select Support"
                }
            }
            if (resourceName != null) {
                Logger.log(TAG, resourceName)
            }
        }
        // The drawer listener is added right after construction, and onDestroy removes the same
        // instance.
        navigationViewController = NavigationViewController(
            drawerLayout,
            itemSelectedListener,
            loginClickListener,
            personInfoInteractor,
            navigationDisabledItemIndexInteractor
        ).apply {
            addDrawerListener(mainDrawerLayoutListener)
        }
    }

    /**
     * True from showSearch until hideSearch changes the state, whatever the animation progress.
     */
    fun isActiveSearch(): Boolean {
        return currentToolbarState == 6590
    }

    /**
     * Also false while the toolbar animates, because isSearchClosed requires isAnimatingToolbar to
     * be false.
     */
    private fun isClearHistoryItemVisible(): Boolean {
        return currentMode == 3 && isSearchClosed()
    }

    private fun isDownloadQueueItemVisible(): Boolean {
        return currentMode == 1
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text alike.
     */
    private fun isEmptySearchField(): Boolean {
        return TextUtils.isEmpty(atvSearch.getText())
    }

    private fun isNeedAnimatePremiumMenuItem(): Boolean {
        return needPremiumNotifyUseCase.invoke()
    }

    /**
     * True only before any adapter is set, and only with no typed query. After that, restores just
     * resync the drawer item.
     */
    private fun isPageNotInit(): Boolean {
        return pager.adapter == null && isEmptySearchField()
    }

    private fun isSearchClosed(): Boolean {
        return currentToolbarState == 6591 && !isAnimatingToolbar
    }

    private fun injectDependency() {
        // Builds a subcomponent with MainActivityModule for this activity and injects into it.
        AppProvider.get(this).appComponent.plus(MainActivityModule(this)).inject(this)
    }

    private fun navigateTo(mode: Int) {
        // Used by drawer clicks. After the switch, page 0 is stored and reported as selected.
        switchToMode(mode)
        selectAndStoreFirstPage()
    }

    private fun notifyPageSelectIfNeed(position: Int) {
        if (position == 0) {
            // Page was not changed (always was on last), will be called manually.
            pageChangeListener.onPageSelected(0)
        }
    }

    private fun requestBackgroundLocationPermission() {
        AppProvider.get(this).getPermissionHelper().requestBackgroundLocationPermission(this)
    }

    private fun requestLocationPermission() {
        AppProvider.get(this).getPermissionHelper().requestLocationPermission(this)
    }

    /**
     * Reset tab position if user did not open app for LIMIT time.
     */
    private fun resetPositionIfNeed(): Boolean {
        var result = false
        // A stored value of -1 turns the reset off.
        val mins = AppPreferences.getPositionResetMinutes(this)
        if (mins != -1L) {
            // Convert to millis.
            val limit: Long = mins * 60 * 1000
            val now = System.currentTimeMillis()
            val lastReset = AppPreferences.getLastResetTime(this)
            // The first run only records the time and does not reset.
            if (lastReset == -1L) {
                // Set first reset time, do not reset now.
                AppPreferences.setLastResetTime(this, now)
            } else {
                // Reset time was set before.
                val difference = now - lastReset
                // The stored time moves only when a reset happens, so the difference counts from
                // the previous reset. Example: last reset at 1,000,000 and now 2,900,000 gives
                // 1,900,000, which is at least 1,800,000, so the screen jumps to mode 0 at the
                // popular section and returns true.
                if (difference >= limit) {
                    // Store the new reset time.
                    AppPreferences.setLastResetTime(this, now)
                    switchToModeAndSelectPage(
                        0,
                        SectionId.SECTION_POPULAR.position
                    )
                    result = true
                }
            }
        }
        return result
    }

    private fun restoreScreenState() {
        // A due reset wins over everything else. Then a LOADING start goes to the default mode, a
        // fresh pager restores the last saved mode, and otherwise only the drawer check mark is
        // resynced.
        if (resetPositionIfNeed()) {
            // No need do other logic.
            return
        }
        if (startActivityMode == MODE_START_NOTIFICATION_LOADING) {
            switchToDefaultMode()
        } else if (isPageNotInit()) {
            switchToLastSavedItem()
        } else {
            setCheckedLastNavigationItem()
        }
    }

    private fun selectAndStoreFirstPage() {
        // Store first page as fresh.
        AppPreferences.setCurrentPageIndex(this, 0)
        // Called by hand so page 0 gets the same logging and ad load as a real selection.
        pageChangeListener.onPageSelected(0)
    }

    private fun setCheckedLastNavigationItem() {
        // Maps the stored mode to a drawer index: 3 becomes item 2, and unknown values fall back
        // to 0.
        val lastMode = AppPreferences.getLastMode(this)
        when (lastMode) {
            -1 -> navigationViewController.selectItem(-1)
            0 -> navigationViewController.selectItem(0)
            1 -> navigationViewController.selectItem(1)
            3 -> navigationViewController.selectItem(2)
            else -> navigationViewController.selectItem(0)
        }
    }

    private fun setConnectionQualityMonitor() {
        // The connection quality monitor is initialised only when the location usability dialog
        // settings are enabled.
        val isEnabledTest = AppProvider.get(this).getLocationUsabilityDialogSettings().isEnabled()
        if (isEnabledTest) {
            AppProvider.get(this).getConnectionQualityMonitor().initialize()
        }
    }

    /**
     * page - Page after user click.
     */
    private fun setFirebaseEventWhenOnClick(page: Int) {
        // Nothing is logged before an adapter exists. Modes 0 and 1 go to per-page helpers.
        if (pager.adapter == null) {
            return
        }
        when (currentMode) {
            -1 -> eventLogger?.logEvent("on_feed_screen_click")
            0 -> setFirebaseEventWhenOnClickHome(page)
            1 -> setFirebaseEventWhenOnClickMyMusic(page)
            3 -> eventLogger?.logEvent("on_play_history_screen_click")
        }
    }

    private fun setFirebaseEventWhenOnClickHome(page: Int) {
        // Compared with section positions, and a page matching none logs nothing. If two sections
        // share a position, the first matching branch wins.
        when (page) {
            SectionId.SECTION_POPULAR.position -> eventLogger?.logEvent("on_popular_screen_click")
            SpecialSections.sections.dailyPlaylist().position -> eventLogger?.logEvent("on_daily_playlist_screen_click")
            SectionId.SECTION_OBRELIO_LIST.position -> eventLogger?.logEvent("on_obrelio_screen_click")
            SectionId.SECTION_GENRES.position -> eventLogger?.logEvent("on_genres_screen_click")
            SectionId.SECTION_FRESH.position -> eventLogger?.logEvent("on_new_screen_click")
            SpecialSections.sections.womanCompilation().position -> eventLogger?.logEvent("on_woman_obrelio_screen_click")
        }
    }

    private fun setFirebaseEventWhenOnClickMyMusic(page: Int) {
        // Only pages 0 to 2 of mode 1 are logged.
        when (page) {
            0 -> eventLogger?.logEvent("on_downloads_screen_click")
            1 -> eventLogger?.logEvent("on_playlists_screen_click")
            2 -> eventLogger?.logEvent("on_folders_screen_click")
        }
    }

    private fun setNeedScrollToCurrent(mode: Int) {
        // Only modes 1 and 3 set the flag on SolnotoListFragment that asks lists to scroll to the
        // current item.
        if (mode == 1 || mode == 3) {
            SolnotoListFragment.setNeedScrollToCurrent(true)
        }
    }

    private fun setPerformanceMonitor() {
        performanceMonitoringService.setEnabled(performanceMonitoringReadableSettings.isEnabled())
    }

    private fun showOnLoadedRemoteSettingsDialog() {
        showStartDialog(getOnStartDialogPriority())
    }

    private fun showOnResumeViewDialog() {
        showStartDialog(getOnResumeDialogPriority())
    }

    /**
     * Show the first dialog of the given priority list that is ready to be shown.
     */
    private fun showStartDialog(commands: List<StartDialogItem>) {
        // Nothing is shown when start dialog settings are absent.
        if (AppProvider.get(this).getStartDialogSettings() != null) {
            val dialogBuilder = StartDialogBuilder(commands)
            val dialog = dialogBuilder.createDialog(
                this,
                DialogStyleBuilder()
                    .build()
            )
            // Skipped while the activity is finishing or while another start dialog is up.
            if (dialog != null && !isFinishing && !isActiveDialog) {
                try {
                    isActiveDialog = true
                    dialog.show()
                    // The dismiss listener clears isActiveDialog once the dialog goes away.
                    dialog.setOnDismissListener { isActiveDialog = false }
                } catch (ex: Exception) {
                    // Cleared on failure so later attempts are not blocked.
                    isActiveDialog = false
                    Logger.logException(TAG, ex)
                }
            }
        }
    }

    private fun showSearch(showAnimation: Boolean = true) {
        // After state save, the back stack pop and adapter swap are skipped, but the toolbar state
        // and listeners still change.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Modes -1 and 0 show the search adapter with tabs hidden. Mode 1 keeps its adapter,
            // and mode 3 hands the field to the history adapter.
            when (currentMode) {
                -1,
                0 -> {
                    eventLogger?.logEvent("on_online_search_screen_click")
                    Logger.log(TAG, "Search SOLNOTO_MODE, NEWS_MODE, DAILY_PLAYLIST_MODE")
                    pager.adapter = solnotoSearchPagerAdapter
                    tabLayout.visibility = View.GONE
                }
                1 -> {
                    eventLogger?.logEvent("on_offline_search_screen_click")
                    Logger.log(TAG, "Search PLAYLIST_MODE")
                }
                3 -> {
                    eventLogger?.logEvent("on_play_history_search_screen_click")
                    Logger.log(TAG, "Search PLAY_HISTORY_MODE")
                    val adapter = pager.adapter
                    if (adapter is PlayHistoryPageAdapter) {
                        adapter.setAutocompleteTextView(atvSearch)
                    }
                }
            }
        }
        // The state is set before invalidateOptionsMenu, so onPrepareOptionsMenu shows the close
        // item.
        currentToolbarState = 6590
        invalidateOptionsMenu()
        toolbar.selectChildWithListener(SEARCH_VIEW_TAG, showAnimation, searchViewAnimationListener)
        for (listener in searchViewListeners) {
            listener.onSearchShown()
        }
    }

    private fun closeSearch() {
        // The first close clears the text and the second hides search. Clearing also fires the
        // TextWatcher, which runs showSearch(false) again and resets the search pages.
        if (!isEmptySearchField()) {
            atvSearch.setText("")
        } else {
            hideSearch()
        }
    }

    private fun hideSearch() {
        if (!supportFragmentManager.isStateSaved) {
            // Does nothing when search is already hidden.
            if (!isActiveSearch()) {
                return
            }
            // The state changes before the text is cleared, so the TextWatcher sees search
            // inactive and does not reopen it.
            currentToolbarState = 6591
            invalidateOptionsMenu()
            atvSearch.setText("")
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // Mode 1 kept its adapter during search, so only the other modes rebuild theirs.
            // switchToMode now sees search inactive and does not call hideSearch again.
            if (currentMode != 1) {
                switchToMode(currentMode)
                // Adapter is recreated, so the stored page has to be selected again.
                pager.setCurrentItem(AppPreferences.getLastSectionPosition(this))
            }
            toolbar.selectTitleWithListener(SEARCH_VIEW_TAG, true, searchViewAnimationListener)
            for (listener in searchViewListeners) {
                listener.onSearchHidden()
            }
        }
    }

    private fun showSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    private fun showSubscribeActivity() {
        SubscriptionNavigator.openSubscription(this)
    }

    private fun showSupport() {
        startActivity(
            TechSupportActivity.getSupportActivityIntent(
                this
            )
        )
    }

    private fun startAppRate() {
        KeyboardUtils.openMarket(applicationContext)
        // Stores -1 as the rate timestamp after the market is opened.
        AppPreferences.setRateTimestamp(this, -1L)
    }

    private fun startMusicScanWorker() {
        try {
            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(MusicScanWorker::class.java).build()
            // With KEEP, a request is dropped while work of the same name is still pending or
            // running. Failures to reach WorkManager are logged.
            WorkManager.getInstance(this)
                    .beginUniqueWork(
                        "music_scan_worker_work_name",
                        ExistingWorkPolicy.KEEP,
                        workRequest
                    )
                .enqueue()
        } catch (ex: Exception) {
            Logger.logFailure(TAG, "Failed to start worker", ex)
        }
    }

    private fun switchToDefaultMode() {
        // Goes to mode 1 at page 3 and resets the start reason, so later restores take the normal
        // path.
        switchToModeAndSelectPage(1, 3)
        startActivityMode = MODE_START_DEFAULT
    }

    private fun switchToLastSavedItem() {
        // A pending notification music set takes priority over the stored mode and section.
        if (startActivityMode == MODE_START_NOTIFICATION_MUSICSET) {
            // Notification was clicked
            switchToMusicSetFromNotification()
        } else {
            val selectMode = AppPreferences.getLastMode(this)
            val selectSection = AppPreferences.getLastSectionPosition(this)
            // The scroll flag is set before the switch, so the new list fragments can pick it up.
            setNeedScrollToCurrent(selectMode)
            switchToModeAndSelectPage(selectMode, selectSection)
            notifyPageSelectIfNeed(selectSection)
        }
    }

    private fun switchToMode(mode: Int) {
        // With saved state nothing changes, not even currentMode or the stored mode.
        if (supportFragmentManager.isStateSaved) {
            return
        }
        if (isActiveSearch()) {
            hideSearch()
        }
        // Pops every back stack entry, the bottom one included.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        tabLayoutGroup.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        // Starts as mode. Modes 1 and 3 keep it, while 4 and unknown values become 0, so only -1,
        // 0, 1 and 3 are ever stored.
        var currentModeTmp = mode
        when (mode) {
            -1 -> {
                tabLayoutGroup.visibility = View.GONE
                changeMode(R.string.hamburger_menu_feed, FeedElementPageAdapter(supportFragmentManager), -1)
                currentModeTmp = -1
            }
            0 -> {
                changeMode(
                    R.string.hamburger_menu_home,
                    SolnotoFragmentPagerAdapter(supportFragmentManager),
                    0
                )
                currentModeTmp = 0
            }
            1 -> {
                changeMode(
                    R.string.hamburger_menu_my_music,
                    PlayListFragmentPagerAdapter(supportFragmentManager),
                    1
                )
            }
            3 -> {
                tabLayoutGroup.visibility = View.GONE
                changeMode(
                    R.string.hamburger_menu_listened_to,
                    PlayHistoryPageAdapter(supportFragmentManager),
                    2
                )
            }
            4 -> {
                // Mode 4 keeps the current adapter, opens search without animation and forces the
                // keyboard up. showSearch still sees the previous currentMode, so the search
                // adapter goes in only if that was -1 or 0.
                showSearch(false)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                currentModeTmp = 0
            }
            else -> {
                changeMode(
                    R.string.hamburger_menu_home,
                    SolnotoFragmentPagerAdapter(supportFragmentManager),
                    0
                )
                currentModeTmp = 0
            }
        }
        // Tabs are rebuilt from the new adapter, and the menu is re-evaluated for the new mode.
        enablePaging()
        AppPreferences.setLastMode(this, currentModeTmp)
        currentMode = currentModeTmp
        updateTabNames()
        invalidateOptionsMenu()
    }

    private fun switchToModeAndSelectPage(mode: Int, section: Int) {
        switchToMode(mode)
        // The page is set after the adapter swap, so it indexes into the new adapter.
        pager.currentItem = section
    }

    private fun switchToMusicSetFromNotification() {
        eventLogger?.logEvent("start_notification_musicset")
        // Opens mode 0 at the list section, then hands the stored music set to AppProvider.
        switchToModeAndSelectPage(0, SectionId.SECTION_OBRELIO_LIST.position)
        val app = AppProvider.get(this)
        app.openMusicSet(startActivityMusicSetBean)
    }

    private fun updateHamburgerMenuIcon() {
        // Example: with news, the upgrade icon and badge 1; without, the plain icon and badge 0.
        // Badge errors are logged, not thrown.
        val hasNews = needShowHamburgerBadgeIconUseCase.invoke()
        val iconId = if (hasNews) {
            R.drawable.ic_hamburger_upgrade
        } else {
            R.drawable.ic_hamburger
        }
        val badgeCount = if (hasNews) 1 else 0
        actionbar?.let {
            it.setHomeAsUpIndicator(iconId)
            navigationViewController.updateMenu()
        }
        try {
            BadgeHelper.setBadgeCount(App.getInstance(), badgeCount)
        } catch (ex: Exception) {
            Logger.logError(this, ex)
        }
    }

    private fun updateTabNames() {
        // Tabs are rebuilt from scratch, one per adapter page with its title. No adapter gives
        // zero tabs.
        tabLayout.removeAllTabs()
        val countPage = pager.adapter?.count ?: 0
        for (i in 0 until countPage) {
            val tabTitle = pager.adapter?.getPageTitle(i)
            val tab = tabLayout.newTab()
                .setText(tabTitle)
            tabLayout.addTab(tab)
        }
    }

    override fun showAtModeAndSection(mode: Int, section: Int) {
        switchToModeAndSelectPage(mode, section)
    }

    /**
     * Fills the field with the suggestion and searches at once.
     */
    fun acceptSuggest(text: String) {
        atvSearch.setText(text)
        runSearch()
    }

    /**
     * Tracks the toolbar animation of showing or hiding the search view.
     */
    private val searchViewAnimationListener: CompositeToolbar.SwitchListener =
        object : CompositeToolbar.SwitchListener {
            override fun onSwitchStart(animationType: Int) {
                // Only mode 3 tracks the animation, because isSearchClosed gates its clear-history
                // item.
                if (currentMode == 3) {
                    isAnimatingToolbar = true
                    invalidateOptionsMenu()
                }
            }

            override fun onSwitchEnd(animationType: Int) {
                if (currentMode == 3) {
                    isAnimatingToolbar = false
                    invalidateOptionsMenu()
                }
                // Once the animation ends, the keyboard follows the final toolbar state.
                if (currentToolbarState == 6590) {
                    KeyboardUtils.showKeyboard(atvSearch)
                } else {
                    KeyboardUtils.hideKeyboard(atvSearch)
                }
            }
        }

    /**
     * True while the toolbar animates the search view; switched by the [searchViewAnimationListener].
     */
    private var isAnimatingToolbar = false

    /**
     * This interface allows its subscribers to listen to changes in the state of the search in activity
     */
    interface SearchViewListener {
        /**
         * Called when search is displayed in the toolbar
         */
        fun onSearchShown()

        /**
         * Called when search hides from toolbar
         */
        fun onSearchHidden()
    }

    fun runSearch() {
        // An empty field hides search instead of searching.
        if (isEmptySearchField()) {
            hideSearch()
            return
        }
        KeyboardUtils.hideKeyboard(atvSearch)
        atvSearch.dismissDropDown()
        val query = atvSearch.text.toString()
        // Every non-empty query goes into the search history and the search analytics event.
        SearchHistory.getInstance().addQuery(query)
        val firebaseEventValues = EventParams()
        firebaseEventValues.put("query_text", query)
        // Only modes -1, 0 and 4 refresh the search adapter and tag the event with a section name.
        if (currentMode == -1 || currentMode == 0 || currentMode == 4) {
            solnotoSearchPagerAdapter.refreshSearch()
            firebaseEventValues.put("query_section_name", "Solnoto")
        }
        eventLogger?.logEventWithParams("search", firebaseEventValues)
        Logger.log(TAG, "search with query: $query")
    }

    /**
     * A property initializer, so it is filled during construction, before onCreate, even though it
     * is declared after the code that uses it.
     */
    private val searchViewListeners: MutableList<SearchViewListener> = ArrayList()

    companion object {
        // Modes
        const val MODE_START_DEFAULT = 0
        const val MODE_START_NOTIFICATION_MUSICSET = 101
        const val MODE_START_NOTIFICATION_LOADING = 102
        const val MODE_START_NOTIFICATION_SHARED_LINK = 105
        const val MODE_START_SEARCH = 103
        const val SHOW_AT_MODE_AND_SECTION = 104

        const val FIRST_PAGE = 0
        // Tag under which the search layout is added to the toolbar and later switched to.
        private const val SEARCH_VIEW_TAG = 1

        const val TAG = "MainActivity"

        // Puts the query under EXTRA_SEARCH_TEXT and MODE_START_SEARCH under the start id key.
        fun getSearchQueryIntent(context: Context, searchText: String?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EXTRA_SEARCH_TEXT", searchText)
            intent.putExtra("com.app.EXTRA_START_ID", MODE_START_SEARCH)
            return intent
        }

        // Mode 1 with a page index. getSectionEnumIntent below does the same for mode 0 using the
        // SectionType's position.
        fun getSectionIntent(context: Context, section: Int): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", SHOW_AT_MODE_AND_SECTION)
            intent.putExtra("com.p74.playermainActivityMode", 1)
            intent.putExtra("com.p74.playermainActivitySection", section)
            return intent
        }

        fun getSectionEnumIntent(context: Context, sectionType: SectionType): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", SHOW_AT_MODE_AND_SECTION)
            intent.putExtra("com.p74.playermainActivityMode", 0)
            intent.putExtra(
                "com.p74.playermainActivitySection",
                sectionType.position
            )
            return intent
        }

        // Mode 4 with no section extra; switchToMode handles 4 by opening search.
        fun getSearchModeIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("com.app.EXTRA_START_ID", SHOW_AT_MODE_AND_SECTION)
            intent.putExtra("com.p74.playermainActivityMode", 4)
            return intent
        }

        /**
         * Start search query in main activity
         *
         * @param context    - ui context
         * @param searchText - query
         */
        fun startSearchQuery(context: Context, searchText: String?) {
            context.startActivity(getSearchQueryIntent(context, searchText))
        }

        /**
         * The main screen with the given intent flags (added for the live-set screens).
         */
        @JvmStatic
        fun createIntent(context: Context, flags: Int): Intent =
            Intent(context, MainActivity::class.java).addFlags(flags)

        /**
         * The main screen at the given page of its online mode (added for the live-set screens).
         */
        @JvmStatic
        fun createIntent(context: Context, section: sections.MainSection): Intent =
            Intent(context, MainActivity::class.java)
                .putExtra("com.app.EXTRA_START_ID", SHOW_AT_MODE_AND_SECTION)
                .putExtra("com.p74.playermainActivityMode", 0)
                .putExtra("com.p74.playermainActivitySection", section.position)
    }
}
