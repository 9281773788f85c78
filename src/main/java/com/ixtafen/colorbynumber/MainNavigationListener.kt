/*
 * Handles bottom navigation for MainActivity. The gallery, setting and home items each put a new
 * fragment into fragmentContainer and record the tab in activity.currentTab. The shop item instead
 * sets needsReselect and simulates a click on the tdIcon view. The currentTab check makes
 * reselecting the tab already shown a no-op, so no fragment is rebuilt. Gallery and setting also
 * call loadNext on the shared OnlineWorkLoader; home does not.
 */
package com.ixtafen.colorbynumber

import android.support.design.widget.BottomNavigationView
import android.view.MenuItem
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alphab.R

internal class MainNavigationListener(private val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.gallery -> {
                if (activity.currentTab != MainActivity.Tab.GALLEY) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    // Only the entering fragment fades in; 0 means no exit animation.
                    transaction.setCustomAnimations(android.R.anim.fade_in, 0)
                    val fragment = GalleryFragment()
                    transaction.replace(R.id.fragmentContainer, fragment)
                    // commitAllowingStateLoss does not throw after the activity has saved its
                    // state, but the switch may be lost if the activity is restored.
                    transaction.commitAllowingStateLoss()
                    activity.currentTab = MainActivity.Tab.GALLEY
                    OnlineWorkLoader.getInstance(activity).loadNext()
                }
            }
            R.id.setting -> {
                if (activity.currentTab != MainActivity.Tab.SETTING) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(android.R.anim.fade_in, 0)
                    val fragment = CustomTextFragment()
                    transaction.replace(R.id.fragmentContainer, fragment)
                    transaction.commitAllowingStateLoss()
                    activity.currentTab = MainActivity.Tab.SETTING
                    OnlineWorkLoader.getInstance(activity).loadNext()
                }
            }
            R.id.home -> {
                if (activity.currentTab != MainActivity.Tab.HOME) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.setCustomAnimations(android.R.anim.fade_in, 0)
                    val fragment = ThemeHomeFragment()
                    transaction.replace(R.id.fragmentContainer, fragment)
                    transaction.commitAllowingStateLoss()
                    activity.currentTab = MainActivity.Tab.HOME
                }
            }
            R.id.shop -> {
                // The shop item opens nothing itself; it reuses the click handler of the tdIcon
                // view.
                activity.needsReselect = true
                Adjust.trackEvent(AdjustEvent(""))
                activity.findViewById<TView>(R.id.tdIcon).performClick()
            }
        }
        // Returning true for every item, shop included, lets the view mark the tapped item as
        // selected.
        return true
    }

}
