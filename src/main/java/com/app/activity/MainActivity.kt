/*
 * Hosts the main screen: a drawer, a composite toolbar that swaps between a title and a search
 * field, and one ViewPager whose adapter is replaced for each numeric mode. Drawer clicks,
 * navigation host callbacks and stored preferences all lead into switchToMode. It clears the
 * fragment back stack, installs an adapter, rebuilds the tabs and persists the mode, while the
 * page listener persists the selected page. Search state lives in searchMode and searchActive.
 * enterSearchModeAnimated and exitSearchMode flip it, swap the toolbar child, rebuild the options
 * menu and notify SearchListeners. On each resume the last screen is restored from AppPreferences
 * and pending requests, remote config is reloaded, and dialog provider chains are shown behind a
 * flag that keeps a second dialog from opening while one is up.
 */
package com.app.activity

import androidx.fragment.app.FragmentStatePagerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import provider.AppProvider.getApp
import badge.BadgeHelper
import com.app.App
import com.app.authorization.personinfo.ui.PersonInfoActivity
import com.app.authorization.ui.AuthorizationMethodsActivity
import com.app.data.work.MusicScanWorker
import com.app.download.DownloadService
import com.app.model.DelayAutoCompleteTextView
import com.app.services.CommonResultReceiver
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.activity.PermissionDescriptionActivity
import com.app.ui.activity.SettingsActivity
import com.app.ui.custom.PaginableViewPager
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.app.ui.fragments.SolnotoListFragment
import com.google.android.material.tabs.TabLayout
import com.p74.player.R
import app.di.component.AppComponentProvider
import app.ads.config.ConfigLevel
import ei.ConfigData
import app.playback.Analytics
import app.core.AppPreferences
import app.deeplink.route.RouteFactory
import app.dialog.DialogProvider
import dialogs.DialogProviderChain
import dialogs.InfoDialogProvider
import app.downloadqueue.DownloadQueueBottomSheetDialog
import app.download.DownloadManager
import downloadsettings.DownloadSettingsProvider
import drawer.NavigationDisabledItemIndexInteractor
import drawer.NeedShowHamburgerBadgeIconUseCase
import extra.ExtraMenuAction
import faq.FaqRoute
import app.feed.ui.FeedPagerAdapter
import header.NavigationHeader
import intenthandler.FeatureIntentHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import module.MainActivityModule
import navigation.NavigationViewController
import net.solnoto.feature.music_set.api.MusicSet
import net.solnoto.mobile.ui.player.MiniPlayerView
import net.solnoto.mobile.ui.widget.CompositeToolbar
import notice.NoticeDialogProvider
import app.adapters.ListenerHost
import app.adapters.MainPagerAdapter
import app.adapters.SearchPagerAdapter
import app.adapters.SectionsPagerAdapter
import permissions.PermissionChecker
import app.personinfo.PersonInfoInteractor
import playhistory.PlayHistoryClearUseCase
import com.app.adapters.playhistory.PlayHistoryPageAdapter
import premium.NeedPremiumNotifyUseCase
import app.billing2.ProductSpecifications
import promo.PromoDialogProvider
import rate.RateDialog
import rating.RatingDialogProvider
import sections.MainSection as HomeSection
import sections.MainSection
import startup.StartupInitializer
import app.subscription.ui.ExpiringSubscriptionDialogProvider
import app.ui.tracklist.TabSelectionListener
import time.SystemTimeKeeper
import g0.KeyboardUtils
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class MainActivity : ZNPlayerFragmentActivity(), ConfigLevel.Listener, FeatureIntentHandler.NavigationHost, ListenerHost {
    /**
     * True only between the toolbar's onSwitchStart and onSwitchEnd, so it marks a running
     * title/search transition rather than the search state itself.
     */
    private var searchActive: Boolean = false
    /**
     * Mode last applied by switchToMode: -1, 0, 1, 3 and 5 install an adapter, 4 enters search and
     * is stored as 0, and unknown values fall back to 0; onSearchRequested may also force it to 0
     * directly.
     */
    private var currentMode: Int = 0
    private lateinit var navigationViewController: NavigationViewController
    /**
     * onMusicSetSelected stores 101, which restoreSection reads; 102 makes restoreLastScreen open
     * page 3 of mode 1, and openMyMusicSection then resets it to 0.
     */
    private var pendingRequest: Int = 0
    private lateinit var tabLayout: TabLayout
    private lateinit var drawerLayout: DrawerLayout
    /**
     * Set together with pendingRequest 101 and read in openMusicSetList, which only runs once that
     * request was stored.
     */
    private lateinit var startActivityMusicSetBean: MusicSet
    @Volatile
    private var backPressedOnce = false
    /**
     * Kept so a confirmed second back press can cancel the pending reset task.
     */
    private var exitTimer: Timer? = null
    private var actionBar: ActionBar? = null
    /**
     * Latest value from the billing specifications flow, collected while started;
     * ExpiringSubscriptionDialogProvider reads it through a lambda, so it sees the value current
     * when the dialog is built, which may still be null.
     */
    private var userState: ProductSpecifications? = null
    // 0x19be while the search line is shown, 0x19bf while it is hidden
    private var searchMode: Int = 0x19bf
    lateinit var atvSearch: DelayAutoCompleteTextView
    /**
     * Registered on tabLayout in onCreate; setSearchListener swaps the callback held inside it.
     */
    private val listeners = TabSelectionListener()
    /**
     * Passed to every title/search switch. In mode 3 the menu depends on searchActive through
     * isSearchLineHidden, so the menu is rebuilt at both the start and the end of the animation.
     */
    private val searchCallback = object : CompositeToolbar.SwitchListener {
        override fun onSwitchEnd(tag: Int) {
            searchActive = false
            if (currentMode == 3) {
                invalidateOptionsMenu()
            }

            // searchMode is set before the animation starts, so at the end the keyboard follows
            // the final state: shown for the search line, hidden for the title.
            if (searchMode == 0x19be) {
                KeyboardUtils.showKeyboard(atvSearch)
                return
            }
            KeyboardUtils.hideKeyboard(atvSearch)
        }

        override fun onSwitchStart(tag: Int) {
            searchActive = true
            if (currentMode == 3) {
                invalidateOptionsMenu()
            }
        }
    }
    /**
     * Kept as one instance so onDestroy removes exactly the listener added in
     * setupNavigationDrawer.
     */
    private val drawerListener = DrawerListener()
    /**
     * Guards showDialogs so a second dialog is not shown while one is up; it is reset by the
     * dismiss listener or when show throws.
     */
    private var dialogShowing: Boolean = false
    @Inject
    lateinit var needShowHamburgerBadgeIconUseCase: NeedShowHamburgerBadgeIconUseCase
    @Inject
    lateinit var needPremiumNotifyUseCase: NeedPremiumNotifyUseCase
    @Inject
    lateinit var navigationDisabledItemIndexInteractor: NavigationDisabledItemIndexInteractor
    @Inject
    lateinit var personInfoInteractor: PersonInfoInteractor
    @Inject
    lateinit var deepLinksInteractor: RouteFactory
    @Inject
    lateinit var clearHistoryUseCase: PlayHistoryClearUseCase
    @Inject
    lateinit var remoteConfig: ConfigLevel
    @Inject
    lateinit var faqRoute: FaqRoute
    private lateinit var toolbar: CompositeToolbar
    private lateinit var solnotoSearchPagerAdapter: SearchPagerAdapter
    override lateinit var miniPlayerView: MiniPlayerView

    private lateinit var pager: PaginableViewPager
    /**
     * Persists each selected page as cpage, which exitSearchMode and restoreSection read back, and
     * asks the lifecycle handler to refresh.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updatePageTitle(position)
            AppPreferences.setCpage(this@MainActivity, position)
            getLifecycleHandler()?.refresh()
        }
    }
    /**
     * addSearchListener replays the current state to each new entry, and the search enter and exit
     * methods notify all entries in order.
     */
    private val searchListeners: MutableList<SearchListener> = ArrayList()

    override fun closeScreen() {
        super.closeScreen()
    }

    /**
     * Arrives after remoteConfig.load() in onResume: shows the first dialog chain, calls
     * notifyPlayerShown, then updates the hamburger icon and launcher badge.
     */
    override fun onDataLoaded(data: ConfigData) {
        showDefaultDialogs()
        notifyPlayerShown()
        updateHamburgerBadge()
    }

    /**
     * Only records the request; restoreSection opens the list later, when onResumeFragments finds
     * no adapter and no query.
     */
    override fun onMusicSetSelected(musicSet: MusicSet) {
        pendingRequest = 101
        startActivityMusicSetBean = musicSet
    }

    override fun onModeSelected(mode: Int, section: Int) {
        switchToModeAndPage(mode, section)
    }

    /**
     * Null or empty text is ignored. An online search forces mode 0 first, so
     * enterSearchModeAnimated installs the search pager adapter and performSearch refreshes it;
     * coming from mode 3, for example, the pager then shows search results instead of the history
     * adapter.
     */
    override fun onSearchRequested(searchText: String?, isOnlineSearch: Boolean) {
        if (searchText == null || searchText.isEmpty()) {
            return
        }

        if (isOnlineSearch) {
            currentMode = 0
        }

        enablePaging()
        atvSearch.setText(searchText)
        enterSearchModeAnimated(true)
        performSearch()
    }

    /**
     * A null suggestion leaves the field empty, so performSearch exits search mode instead of
     * searching.
     */
    fun searchSuggest(suggest: String?) {
        atvSearch.setText(suggest)
        performSearch()
    }

    /**
     * An empty query leaves search mode. Otherwise the keyboard and dropdown are hidden and the
     * query is logged. Results are refreshed only in modes 4, 0 and -1, the modes where
     * enterSearchModeAnimated put the search pager adapter in place; other modes get no refresh
     * here.
     */
    fun performSearch() {
        if (isSearchEmpty()) {
            exitSearchMode()
            return
        }

        KeyboardUtils.hideKeyboard(atvSearch)
        atvSearch.dismissDropDown()
        val query = atvSearch.text.toString()
        Analytics.getInstance().logSearch(query)

        when (currentMode) {
            4,
            0,
            -1 -> solnotoSearchPagerAdapter.refreshSearchResults()
        }
    }


    /**
     * Created once in onCreate and reused by every entry into search in modes -1 and 0.
     */
    private fun createSearchPagerAdapter() {
        solnotoSearchPagerAdapter = SearchPagerAdapter(supportFragmentManager)
    }

    /**
     * Menu clicks go to onNavigationItemSelected, and both header buttons close the drawer before
     * starting their screen. The controller takes injected interactors, so this must run after
     * initDependencies.
     */
    private fun setupNavigationDrawer() {
        val menuListener = NavigationViewController.MenuItemClickListener { itemId ->
            onNavigationItemSelected(itemId)
        }

        val navigationCallbacks = object : NavigationHeader.Callbacks {
            override fun onSignInClick() {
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

        navigationViewController =
            NavigationViewController(
                drawerLayout,
                menuListener,
                navigationCallbacks,
                personInfoInteractor,
                navigationDisabledItemIndexInteractor
            )
        navigationViewController.addDrawerListener(drawerListener)
    }

    /**
     * Drawer indices differ from mode numbers: index 2 opens mode 3 and index 7 opens mode 5, and
     * updateNavigationSelection applies the reverse mapping. Every mode switch from here also
     * resets the stored page to 0 through resetToHome.
     */
    private fun onNavigationItemSelected(itemIndex: Int) {
        navigationViewController.closeDrawer()
        when (itemIndex) {
            -3 -> KeyboardUtils.openSolnotoSite(this)
            -1 -> switchMode(-1)
            0 -> switchMode(0)
            1 -> switchMode(1)
            2 -> switchMode(3)
            3 -> ExtraMenuAction.run(this)
            4 -> showRateDialog()
            5 -> openSettings()
            6 -> logout()
            7 -> switchMode(5)
            8 -> openTechSupport()
        }
    }

    private fun initDependencies() {
        val appComponent = (application as AppComponentProvider).appComponent
        val mainComponent = appComponent.plusMainActivity(MainActivityModule(this))
        mainComponent.inject(this)
    }

    /**
     * For stored modes 1 and 3 the list fragment is flagged to reload before that mode is
     * restored.
     */
    private fun handleAppMode(appMode: Int) {
        if (appMode == 1 || appMode == 3) {
            SolnotoListFragment.setNeedReload(true)
        }
    }
    /**
     * True for a fresh pager with no query; restoreLastScreen then rebuilds the saved screen,
     * while an existing adapter is left alone.
     */
    private fun isPagerEmptyAndQueryEmpty(): Boolean {
        return pager.adapter == null && isSearchEmpty()
    }

    /**
     * Unlike isSearchMode, this is also false during a toolbar transition, so the clear history
     * item stays hidden while the switch animates.
     */
    private fun isSearchLineHidden(): Boolean {
        return searchMode == 0x19bf && !searchActive
    }

    /**
     * Chain shown when remote config data arrives.
     */
    private fun showDefaultDialogs() {
        showDialogs(createDialogProviders())
    }

    /**
     * Chain shown on every resume, checking subscription expiry against userState.
     */
    private fun showSecondaryDialogs() {
        showDialogs(createDefaultDialogProviders())
    }

    /**
     * When fragment state is saved, the back stack and adapter are left untouched, yet searchMode,
     * the menu, the toolbar and the listeners still switch to search. popBackStackImmediate(null,
     * 1) pops every back stack entry. In modes -1 and 0 the pager shows the search adapter with
     * the tabs hidden; in mode 3 the history adapter is given the search field instead and its
     * page stays.
     */
    private fun enterSearchModeAnimated(animated: Boolean = true) {
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.popBackStackImmediate(null, 1)
            when (currentMode) {
                -1,
                0 -> {
                    pager.adapter = solnotoSearchPagerAdapter
                    tabLayout.visibility = View.GONE
                }
                3 -> {
                    if (pager.adapter is PlayHistoryPageAdapter) {
                        (pager.adapter as PlayHistoryPageAdapter).setAutocompleteTextView(atvSearch)
                    }
                }
            }
        }

        // Set before the toolbar animation so searchCallback.onSwitchEnd shows the keyboard.
        searchMode = 0x19be
        invalidateOptionsMenu()
        toolbar.selectChildWithListener(1, animated, searchCallback)
        for (callback in searchListeners) {
            callback.onSearchOpened()
        }
    }

    /**
     * Does nothing outside search mode or while state is saved. searchMode is set to hidden before
     * the text is cleared, so the TextWatcher sees isSearchMode false and does not reopen search,
     * and switchToMode does not call back into this method.
     */
    private fun exitSearchMode() {
        if (!supportFragmentManager.isStateSaved && isSearchMode) {
            searchMode = 0x19bf
            invalidateOptionsMenu()
            atvSearch.setText("")
            supportFragmentManager.popBackStackImmediate(null, 1)
            val mode = currentMode
            // Mode 1 keeps its current pager. Other modes rebuild their adapter and return to the
            // page last stored as cpage by the page listener.
            if (mode != 1) {
                switchToMode(mode)
                pager.setCurrentItem(AppPreferences.getCpage(this@MainActivity))
            }
            toolbar.selectTitleWithListener(1, true, searchCallback)
            for (callback in searchListeners) {
                callback.onSearchClosed()
            }
        }
    }

    /**
     * Used by the drawer: applies the mode, then stores page 0 and runs the page listener for it.
     */
    private fun switchMode(mode: Int) {
        switchToMode(mode)
        resetToHome()
    }

    private fun openSettings() {
        val intent = Intent(this@MainActivity, SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun showRateDialog() {
        RateDialog.show(this@MainActivity)
    }

    private fun openTechSupport() {
        val intent = TechSupportActivity.createIntent(this@MainActivity)
        startActivity(intent)
    }

    /**
     * Signs out through KeyboardUtils and stores -1 as the login time.
     */
    private fun logout() {
        KeyboardUtils.logout(applicationContext)
        AppPreferences.setLoginTime(this@MainActivity, -1L)
    }

    /**
     * Runs from onResumeFragments on every resume. A due jump to the popular page wins. Otherwise
     * request 102 opens page 3 of mode 1, an empty pager restores the saved screen, and in any
     * other case only the drawer highlight is synced.
     */
    private fun restoreLastScreen() {
        if (showPopularIfDue()) {
            return
        }

        when {
            pendingRequest == 102 -> openMyMusicSection()
            isPagerEmptyAndQueryEmpty() -> restoreSection()
            else -> updateNavigationSelection()
        }
    }

    /**
     * An interval of -1 turns the check off. The first check with no stored time only records now
     * and returns false. With a 24 hour interval, intervalMillis is 86,400,000, so once a day has
     * passed the time is renewed, mode 0 opens on the popular section, and true tells
     * restoreLastScreen to stop.
     */
    private fun showPopularIfDue(): Boolean {
        val interval = AppPreferences.getPopularIntervalHours(this@MainActivity)
        if (interval == -1L) {
            return false
        }

        val intervalMillis = interval * 60L * 60L * 1000L
        val now = System.currentTimeMillis()
        val lastShown = AppPreferences.getPopularShownTime(this@MainActivity)
        when {
            lastShown == -1L -> AppPreferences.setPopularShownTime(this@MainActivity, now)
            now - lastShown >= intervalMillis -> {
                AppPreferences.setPopularShownTime(this@MainActivity, now)
                switchToMode(0)
                pager.setCurrentItem(HomeSection.SECTION_POPULAR.position)
                return true
            }
        }
        return false
    }

    /**
     * Pending request 101 takes precedence; otherwise the stored mode and page are reapplied. For
     * page 0 the listener is run by hand, since selecting page 0 on a freshly set adapter need not
     * fire onPageSelected.
     */
    private fun restoreSection() {
        if (pendingRequest == 101) {
            openMusicSetList()
            return
        }

        val appMode = AppPreferences.getVmode(this@MainActivity)
        val section = AppPreferences.getCpage(this@MainActivity)
        handleAppMode(appMode)
        switchToModeAndPage(appMode, section)
        selectInitialPage(section)
    }
    /**
     * Enter key events and the search, next and done actions all run performSearch; other events
     * return false so the keyboard handles them.
     */
    private fun setupSearchListeners() {
        atvSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                try {
                    var handled = false
                    if (event != null) {
                        val keyCode = event.keyCode
                        // Some keyboards send Enter instead of an IME action.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) handled = true
                    }
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || handled) {
                        performSearch()
                        return true
                    }
                } catch (e: Exception) {
                }
                return false
            }
        })

        atvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Emptying the field while in search mode re-enters search without animation, which in
            // modes -1 and 0 installs the search pager adapter again and hides the tabs.
            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty() && isSearchMode) {
                    enterSearchModeAnimated(false)
                }
            }
        })

        // Picking a dropdown entry runs the search only if the field is not empty.
        atvSearch.onItemClickListener = AdapterView.OnItemClickListener {
                _: AdapterView<*>?, _: View?, _: Int, _: Long ->
            onSearchItemClick()
        }
    }
    /**
     * Maps the stored mode back to a drawer index: 0→0, 1→1, 3→2, 5→7 and any other mode →0, while
     * -1 selects -1.
     */
    private fun updateNavigationSelection() {
        val mode = AppPreferences.getVmode(this@MainActivity)
        if (mode != -1) {
            when(mode) {
                0 -> navigationViewController.selectItem(0)
                1 -> navigationViewController.selectItem(1)
                3 -> navigationViewController.selectItem(2)
                5 -> navigationViewController.selectItem(7)
                else -> navigationViewController.selectItem(0)
            }
        } else {
            navigationViewController.selectItem(-1)
        }
    }
    private fun selectInitialPage(currentPageSetting: Int) {
        if (currentPageSetting == 0) {
            pageChangeListener.onPageSelected(0)
        }
    }
    /**
     * Stores page 0 and runs the page listener directly, so the title, stored page and lifecycle
     * refresh happen even without a page change event.
     */
    private fun resetToHome() {
        AppPreferences.setCpage(this@MainActivity, 0)
        pageChangeListener.onPageSelected(0)
    }
    private fun onSearchItemClick() {
        if (!isSearchEmpty()) {
            performSearch()
        }
    }
    /**
     * Forwards the reselect callback, null included, into the listener registered on tabLayout.
     */
    override fun setSearchListener(listener: TabSelectionListener.TabReselectListener?) {
        listeners.setCallback(listener)
    }
    val isSearchMode: Boolean
        get() = searchMode == 0x19be

    /**
     * The new listener at once gets onSearchOpened or onSearchClosed for the current state; adding
     * the same listener twice makes it notified twice.
     */
    fun addSearchListener(listener: SearchListener) {
        searchListeners.add(listener)
        when (searchMode) {
            0x19be -> listener.onSearchOpened()
            0x19bf -> listener.onSearchClosed()
        }
    }

    /**
     * Removes only the first matching entry.
     */
    fun removeSearchListener(listener: SearchListener) {
        searchListeners.remove(listener)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val searchField = atvSearch
        if (searchField.hasFocus() && KeyboardUtils.isKeyboardVisible) {
            val action = ev.action
            // A press outside the search field's on-screen bounds hides the
            // keyboard, and the event is still dispatched normally.
            if (action == MotionEvent.ACTION_DOWN) {
                val coords = IntArray(2)
                searchField.getLocationOnScreen(coords)
                val textY = coords[1].toFloat()
                val maxY = searchField.height + textY
                val textX = coords[0].toFloat()
                val maxX = searchField.width + textX
                val x = ev.rawX
                val y = ev.rawY
                // Example: a field at screen point (0, 100) that is 500 wide and 80 high spans y
                // 100 to 180, so a press at y 300 hides the keyboard.
                if (x < textX || x > maxX || y < textY || y > maxY) {
                    KeyboardUtils.hideKeyboard(searchField)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        window.setSoftInputMode(3)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Order matters: an open drawer closes first, then search clears its text or exits, then the
     * fragment back stack pops. Only when nothing pops does a first press show the exit toast, and
     * a second press within 3 seconds goes to the superclass. Nothing happens while state is
     * saved.
     */
    override fun onBackPressed() {
        if (navigationViewController.isDrawerOpen()) {
            navigationViewController.closeDrawer()
            return
        }
        if (isSearchMode) {
            clearSearchText()
            return
        }
        try {
            if (!supportFragmentManager.isStateSaved) {
                if (!supportFragmentManager.popBackStackImmediate()) {
                    if (!backPressedOnce) {
                        backPressedOnce = true
                        Toast.makeText(this@MainActivity, R.string.exit, Toast.LENGTH_SHORT).show()
                        val timer = Timer()
                        exitTimer = timer
                        // The TimerTask runs on the Timer's own thread. It resets the flag, so a
                        // later single press shows the toast again, and then ends the Timer.
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                backPressedOnce = false
                                timer.cancel()
                            }
                        }, 3000)
                    } else {
                        // Second press inside the window: the superclass handles back and the
                        // pending reset task is cancelled.
                        super.onBackPressed()
                        exitTimer?.cancel()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Order matters: injection runs before the views and the drawer, which use injected
     * interactors. The search adapter and drawer controller exist before handleIntent, which can
     * lead into search or item selection.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDependencies()
        setContentView(R.layout.main)
        // With the decor no longer fitting system windows, the two listeners below pad the root
        // and the navigation view by the system bar insets and pass the insets on unchanged.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)

        val rootLayout = findViewById<View>(R.id.csl_activity_main)
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { view: View, insets: WindowInsetsCompat ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            insets
        }

        val navigationView = findViewById<View>(R.id.navigation_view)
        ViewCompat.setOnApplyWindowInsetsListener(navigationView) { view: View, insets: WindowInsetsCompat ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
            insets
        }

        toolbar = findViewById<CompositeToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The search field layout becomes toolbar child 1, the index used by
        // selectChildWithListener and selectTitleWithListener.
        toolbar.addLayout(R.layout.search_field, 1)

        actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_hamburger)
        setTitle(R.string.app_name)

        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        BadgeHelper.init(this)
        atvSearch = findViewById<DelayAutoCompleteTextView>(R.id.atvSearch)
        setBannerContainer(findViewById<RelativeLayout>(R.id.adPlace))

        pager = findViewById<PaginableViewPager>(R.id.pager)
        tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // Pager and tabs are linked in both directions, and listeners also receives tab
        // selections; refreshTabs fills in the tabs after each mode switch.
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
        tabLayout.addOnTabSelectedListener(listeners)

        miniPlayerView = findViewById<MiniPlayerView>(R.id.mini_player)
        atvSearch.setOnClickListener { onSearchFieldClick() }

        // Keeps up to three pages on each side of the current one alive.
        pager.setOffscreenPageLimit(3)
        pager.addOnPageChangeListener(pageChangeListener)

        setupSearchListeners()
        createSearchPagerAdapter()
        setupNavigationDrawer()
        // scheduleMusicScan and startDownloadService run on each creation of the activity.
        scheduleMusicScan()
        startDownloadService()
        handleIntent(getIntent())

        // Collects billing specifications only while started: collection stops on stop and
        // restarts on start, and nothing is collected when the playlist helper is null.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                val billingManager = getPlaylistHelper()
                billingManager?.specificationsFlow?.collectLatest {
                    userState = it
                }
            }
        }

        StartupInitializer().init(this)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }
    /**
     * Removes the drawer listener and detaches the adapter before the superclass tears down.
     */
    override fun onDestroy() {
        navigationViewController.removeDrawerListener(drawerListener)
        pager.adapter = null
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        System.gc()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Home opens the drawer, and search_close uses the same two-step clear as back. The history
     * toast appears right away while the clearing runs in a coroutine.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                navigationViewController.openDrawer()
                return true
            }

            R.id.search_close -> {
                clearSearchText()
                return true
            }

            R.id.search -> {
                enterSearchModeAnimated(true)
                return true
            }

            R.id.clear_listen_history -> {
                clearListenHistory()
                Toast.makeText(this@MainActivity, R.string.listening_was_cleared, Toast.LENGTH_SHORT).show()
                return true
            }

            R.id.download_queue -> {
                createDownloadQueueDialog().loadDownloadQueueAndShowDialog()
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Clear history shows only in mode 3 with the search line fully hidden, and the download queue
     * only in mode 1. search and search_close swap with searchMode.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val clearMyMusic = menu.findItem(R.id.clear_listen_history)
        val searchClose = menu.findItem(R.id.search_close)
        val search = menu.findItem(R.id.search)
        val downloadQueue = menu.findItem(R.id.download_queue)

        clearMyMusic.setVisible(isClearHistoryVisible)
        downloadQueue.setVisible(isDownloadQueueVisible)

        when (searchMode) {
            0x19be -> {
                searchClose.setVisible(true);
                search.setVisible(false)
            }

            0x19bf -> {
                searchClose.setVisible(false);
                search.setVisible(true)
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each resume refreshes the playlist helper, opens the permission description screen while
     * permissions are missing, reloads remote config with this activity as listener, and shows the
     * secondary dialogs.
     */
    override fun onResume() {
        super.onResume()
        getPlaylistHelper()?.refresh()

        val permissionChecker = PermissionChecker()
        if (!permissionChecker.hasPermissions(this)) {
            PermissionDescriptionActivity.start(this)
        }

        remoteConfig.setResultListener(this)
        remoteConfig.load()

        showSecondaryDialogs()
    }

    /**
     * Runs restoreLastScreen after fragments resume, then refreshes the playlist helper a second
     * time for this resume.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        restoreLastScreen()
        getPlaylistHelper()?.refresh()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onSaveInstanceState(outState: Bundle) {
        // The bundle written by the superclass is emptied at once, so a recreated activity gets no
        // saved state from it and restoreLastScreen rebuilds the screen from preferences.
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /**
     * Opens mode 0 at the music set list section and hands the selected set to the application
     * object.
     */
    private fun openMusicSetList() {
        switchToModeAndPage(0, HomeSection.SECTION_OBRELIO_LIST.position)
        val app = getApp(this@MainActivity)
        app.pendingMusicSet = startActivityMusicSetBean
    }

    /**
     * Opens page 3 of mode 1 and consumes request 102.
     */
    private fun openMyMusicSection() {
        switchToModeAndPage(1, 3)
        pendingRequest = 0
    }

    /**
     * switchToMode may return early while state is saved, but the page is still set on whatever
     * adapter is present.
     */
    private fun switchToModeAndPage(mode: Int, section: Int) {
        switchToMode(mode)
        pager.setCurrentItem(section)
    }

    /**
     * The list order is the order handed to DialogProviderChain.
     */
    private fun createDialogProviders(): List<DialogProvider> {
        return listOf(
            NoticeDialogProvider(
                getApp(this).getNoticeRepository(),
            ),
            PromoDialogProvider(
                getApp(this).getPromoRepository(),
                getApp(this).getPromoSettings(),
            ),
            RatingDialogProvider(),
            InfoDialogProvider()
        )
    }

    private fun createDefaultDialogProviders(): List<DialogProvider> {
        return listOf(ExpiringSubscriptionDialogProvider({ userState }))
    }

    /**
     * Nothing is shown without a player manager. The chain builds a dialog for the current time,
     * or none, and it is shown only if the activity is not finishing and no other dialog is up.
     * The dismiss listener is set after show, and a failing show resets the flag.
     */
    private fun showDialogs(providers: List<DialogProvider>) {
        val player = getApp(this).getPlayerManager()
        if (player != null) {
            val dialogProvider = DialogProviderChain(providers)
            val timeSec = SystemTimeKeeper().getCurrentTime()
            val dialog = dialogProvider.createDialog(this, timeSec)
            if (dialog != null && !isFinishing && !dialogShowing) {
                try {
                    dialogShowing = true
                    dialog.show()
                    dialog.setOnDismissListener { dialogShowing = false }
                } catch (e: Exception) {
                    dialogShowing = false
                }
            }
        }
    }

    private val isClearHistoryVisible: Boolean
        get() = currentMode == 3 && isSearchLineHidden()

    private val isDownloadQueueVisible: Boolean
        get() = currentMode == 1

    /**
     * Runs on lifecycleScope, so the menu toast appears before clearing finishes; the adapter's
     * data is cleared only if mode 3 with the history adapter is still current after the clear.
     */
    private fun clearListenHistory() {
        lifecycleScope.launch {
            clearHistoryUseCase.clearHistory()
            if (currentMode == 3 && pager.adapter is PlayHistoryPageAdapter) {
                (pager.adapter as PlayHistoryPageAdapter).clearData()
            }
        }
    }

    /**
     * Two steps: a call with text empties the field, which through the TextWatcher keeps search
     * open; a call with an empty field exits search.
     */
    private fun clearSearchText() {
        if (!isSearchEmpty()) {
            atvSearch.setText("")
        } else {
            exitSearchMode()
        }
    }

    /**
     * Skipped entirely while fragment state is saved. Leaving search first may rebuild the old
     * mode; then the back stack is cleared, the tabs are shown, and the requested mode's adapter
     * is installed. Afterwards paging is enabled, the mode is persisted, the tabs are rebuilt and
     * the menu is refreshed.
     */
    private fun switchToMode(mode: Int) {
        var mode = mode
        if (supportFragmentManager.isStateSaved) {
            return
        }

        if (isSearchMode) {
            exitSearchMode()
        }

        supportFragmentManager.popBackStackImmediate(null, 1)
        tabLayout.visibility = View.VISIBLE

        when (mode) {
            -1 -> {
                tabLayout.visibility = View.GONE
                showSection(R.string.hamburger_menu_feed, FeedPagerAdapter(supportFragmentManager), -1)
            }
            0 -> showSection(R.string.hamburger_menu_home, SectionsPagerAdapter(supportFragmentManager), 0)
            1 -> showSection(R.string.hamburger_menu_my_music, MainPagerAdapter(supportFragmentManager), 1)
            3 -> {
                tabLayout.visibility = View.GONE
                showSection(R.string.hamburger_menu_listened_to, PlayHistoryPageAdapter(supportFragmentManager), 2)
            }
            // Installs no adapter itself. enterSearchModeAnimated still sees the previous
            // currentMode, so the search adapter appears only if that mode was -1 or 0, and 0 is
            // what gets stored.
            4 -> {
                enterSearchModeAnimated(false)
                window.setSoftInputMode(5)
                mode = 0
            }
            5 -> {
                tabLayout.visibility = View.GONE
                showSection(R.string.hamburger_menu_faq, faqRoute.createPagerAdapter(supportFragmentManager), 7)
            }
            else -> {
                showSection(R.string.hamburger_menu_home, SectionsPagerAdapter(supportFragmentManager), 0)
                mode = 0
            }
        }

        enablePaging()
        AppPreferences.setVmode(this, mode)
        currentMode = mode
        refreshTabs()
        invalidateOptionsMenu()
    }

    /**
     * The index follows drawer numbering, for example mode 3 selects item 2.
     */
    private fun showSection(title: Int, fragmentPagerAdapter: FragmentStatePagerAdapter, index: Int) {
        setTitle(title)
        pager.adapter = fragmentPagerAdapter
        navigationViewController.selectItem(index)
    }

    private fun enablePaging() {
        pager.setPagingEnabled(true)
    }

    /**
     * A null intent falls back to the activity's current intent; the handler gets this activity as
     * its navigation host.
     */
    private fun handleIntent(sendIntent: Intent?) {
        val intent = sendIntent ?: getIntent()
        FeatureIntentHandler(
            applicationContext,
            intent,
            this,
            deepLinksInteractor,
        )
    }

    private fun updateHamburgerIcon() {
        updateHamburgerBadge()
    }

    private fun createDownloadQueueDialog(): DownloadQueueBottomSheetDialog {
        return DownloadQueueBottomSheetDialog(this, this)
    }

    /**
     * Unique work with KEEP: while a scan of that name is queued or running the new request is
     * dropped, so repeated creation does not stack scans.
     */
    private fun scheduleMusicScan() {
        try {
            val request = OneTimeWorkRequest.Builder(MusicScanWorker::class.java)
                .build()
            WorkManager.getInstance(this).beginUniqueWork(
                "music_scan_worker_work_name",
                ExistingWorkPolicy.KEEP,
                request
            ).enqueue()
        } catch (e: Exception) {
        }
    }

    /**
     * Registers the download manager's result receiver with the service, then starts it with the
     * current download settings and the subscription flag, which is false when there is no
     * playlist helper.
     */
    private fun startDownloadService() {
        try {
            val service = DownloadService
            val context = applicationContext
            val resultReceiver: CommonResultReceiver = DownloadManager.getInstance(applicationContext).resultReceiver
            service.setResultReceiver(context, resultReceiver)
            service.start(
                applicationContext,
                DownloadSettingsProvider.current(),
                getPlaylistHelper()?.isSubscribed ?: false,
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Null or empty text both count as empty.
     */
    private fun isSearchEmpty(): Boolean {
        return atvSearch.text.isNullOrEmpty()
    }

    /**
     * When the use case says so, the upgrade hamburger icon is used and the launcher badge count
     * is 1; otherwise the plain icon and 0. The drawer menu refresh runs only when there is an
     * action bar.
     */
    private fun updateHamburgerBadge() {
        val showBadge = needShowHamburgerBadgeIconUseCase.invoke()
        val hamburgerResId = if (showBadge) R.drawable.ic_hamburger_upgrade else R.drawable.ic_hamburger
        actionBar?.let {
            it.setHomeAsUpIndicator(hamburgerResId)
            navigationViewController.updateMenu()
        }
        try {
            BadgeHelper.setBadgeCount(App.getInstance(), if (showBadge) 1 else 0)
        } catch (e: Exception) {
        }
    }

    private fun isPremiumRequired(): Boolean {
        return needPremiumNotifyUseCase.invoke()
    }

    /**
     * Rebuilds the tabs from the current adapter's page titles: an adapter with 4 pages yields 4
     * tabs, and no adapter yields none.
     */
    private fun refreshTabs() {
        tabLayout.removeAllTabs()
        val pagerAdapter = pager.adapter
        val count = pagerAdapter?.count ?: 0
        for (i in 0..<count) {
            tabLayout.addTab(tabLayout.newTab().setText(pager.adapter?.getPageTitle(i)))
        }
    }

    /**
     * A tap outside search mode opens it; in search mode it only shows the keyboard.
     */
    private fun onSearchFieldClick() {
        if (!isSearchMode) {
            enterSearchModeAnimated()
            return
        }
        KeyboardUtils.showKeyboard(atvSearch)
    }

    private fun updatePageTitle(position: Int) {
        if (pager.adapter == null) {
            return
        }
        pager.adapter!!.getPageTitle(position).toString()
    }

    /**
     * Registered through addSearchListener and told whenever enterSearchModeAnimated or
     * exitSearchMode runs.
     */
    interface SearchListener {
        fun onSearchOpened()

        fun onSearchClosed()
    }

    /**
     * When the drawer opens and the premium use case requires it, the notice is marked as shown
     * and the hamburger icon is refreshed.
     */
    inner class DrawerListener : DrawerLayout.DrawerListener {
        override fun onDrawerOpened(drawerView: View) {
            updateHamburgerOnDrawerClose()
            if (isPremiumRequired()) {
                navigationViewController.markPremiumNotified()
                updateHamburgerIcon()
            }
        }

        override fun onDrawerClosed(drawerView: View) {
            handleDrawerClosed()
        }

        override fun onDrawerStateChanged(newState: Int) {}
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
    }

    /**
     * Builders for intents that open this activity; their extras reach handleIntent through
     * onCreate or onNewIntent. The section and page builders differ only in mode value, 1 or 0,
     * and in taking a raw index or a MainSection position. The player intent sets mode 4 without a
     * section, and the search intent carries the text with start id 103.
     */
    companion object {
        fun createSearchIntent(context: Context, searchText: String?): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("EXTRA_SEARCH_TEXT", searchText)
                putExtra("com.app.EXTRA_START_ID", 103)
            }
        }

        fun startSearch(context: Context, searchText: String?) {
            val intent = createSearchIntent(context, searchText)
            context.startActivity(intent)
        }

        fun createSectionIntent(context: Context, section: Int): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("com.app.EXTRA_START_ID", 104)
                putExtra("com.p74.playermainActivityMode", 1)
                putExtra("com.p74.playermainActivitySection", section)
            }
        }

        fun createPageIntent(context: Context, section: MainSection): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("com.app.EXTRA_START_ID", 104)
                putExtra("com.p74.playermainActivityMode", 0)
                putExtra("com.p74.playermainActivitySection", section.position)
            }
        }

        fun createPlayerIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java).apply {
                putExtra("com.app.EXTRA_START_ID", 104)
                putExtra("com.p74.playermainActivityMode", 4)
            }
        }

    }
}
