/*
 * Drives the settings tab of the main screen through AppHost, which starts the app and follows its
 * activities. Remove Ads only makes the user premium and hides its container once
 * BillingClient.grantForTest has granted "noads". Option clicks and the custom text are stored in
 * two separate preference stores, and a redeem code is refused with its dialog kept open. The
 * preferences of the settings screen open the tutorial, privacy and terms screens, and each of
 * them leads back to settings.
 */
package com.ixtafen.colorbynumber

import android.preference.PreferenceFragment
import android.support.design.widget.BottomNavigationView
import android.view.View
import android.widget.EditText
import com.alphab.R
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The settings tab of the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSoLoader::class])
class SettingsTabTest {
    /**
     * The same rule that StartTest uses to switch the network with setOnline.
     */
    @get:Rule val process = FreshProcess()
    private val host = AppHost()
    /**
     * A getter, so every use reads host.activity again; after navigating, main is whichever
     * activity is then on top, not the one that setUp saw.
     */
    private val main get() = host.activity

    @Before
    fun setUp() {
        host.start()
        // Setting selectedItemId switches the tab as a tap on the bottom bar would; follow then
        // lets the switch complete before the tests search for the tab's views.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.setting
        host.follow(1000)
    }

    @Test
    fun removingAdsIsBoughtOnlyWhenPaid() {
        // Looked up once, so both visibility checks read the same view after each purchase
        // attempt.
        val container = main.findViewById<View>(R.id.noAdContainer)
        main.findViewById<View>(R.id.removeAds).performClick()
        assertFalse(PurchaseStore.getInstance(main).isPremium)
        assertEquals(View.VISIBLE, container.visibility)

        // Without this grant, the first click above leaves isPremium false; with it, the same
        // click path succeeds.
        BillingClient.grantForTest("noads")
        main.findViewById<View>(R.id.removeAds).performClick()
        assertTrue(PurchaseStore.getInstance(main).isPremium)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun theSettingsAreKeptAndARedeemCodeIsRefused() {
        val prefs = getDefaultPrefs(main)
        main.findViewById<View>(R.id.low).performClick()
        // The default of 0 keeps a missing write from passing; "low" must have stored 640.
        assertEquals(640, prefs.getInt(main.getString(R.string.key_export_size), 0))
        main.findViewById<View>(R.id.vibration).performClick()
        // The default is true, so the check passes only if false was actually written.
        assertFalse(prefs.getBoolean(main.getString(R.string.key_vibration), true))
        main.findViewById<EditText>(R.id.customText).setText("Ann")
        // The custom text goes to the app preferences, while the two options above go to the
        // default preferences.
        assertEquals("Ann", getAppPrefs(main).getString(main.getString(R.string.key_custom_text), null))

        main.findViewById<View>(R.id.redeem).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input).setText("GIFT-123")
        dialog.findViewById<View>(R.id.ok).performClick()
        // The dialog still shows after OK, which is how the refusal appears.
        assertTrue(dialog.isShowing)
        assertEquals(3, getAppPrefs(main).getInt("hints", 3))
    }

    @Test
    fun theSettingsScreenOpensTheTutorialAndThePolicies() {
        main.findViewById<View>(R.id.settings).performClick()
        host.follow(1000)
        // Kept so that the loop can tell with === whether settings is back on top.
        val settings = host.activity
        // A framework PreferenceFragment, so it comes from fragmentManager rather than
        // supportFragmentManager.
        val fragment = settings.fragmentManager.findFragmentById(R.id.fragmentContainer) as PreferenceFragment
        for (key in listOf(R.string.key_tutorial, R.string.key_private, R.string.key_terms)) {
            val preference = fragment.findPreference(main.getString(key))
            // Calls the listener directly, so no row of the preference list needs to be laid out
            // or tapped.
            preference.onPreferenceClickListener.onPreferenceClick(preference)
            host.follow(2000)
            // The tutorial closes itself with its next button, the policies with back, and the
            // interstitial shown after 30 s without a touch with its close button.
            repeat(3) {
                val top = host.activity
                // Only a screen above settings is closed: by its close button if it has one, else
                // by its next button, else by back.
                if (top !== settings) (top.findViewById<View>(android.R.id.closeButton) ?: top.findViewById<View>(R.id.next))?.performClick() ?: top.onBackPressed()
                // Following stops once settings is on top and no further start is pending, so a
                // screen that opens another one is waited out.
                host.follow(1000) { host.activity === settings && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null }
            }
        }
        assertEquals(listOf("SplashActivity", "MainActivity", "SettingActivity", "TutorialActivity", "PrivateActivity", "TermsActivity"),
                host.reached - "StandInAdActivity")
        assertTrue(host.activity === settings)
    }
}
