/*
 * Finishes colour loading on the UI thread. It installs the palette adapter, sets the wave's fill
 * level, hides the loading view and stops touch interception. It then starts music and loads ads
 * when those are enabled.
 */
package com.ixtafen.colorbynumber

import android.support.v7.widget.RecyclerView
import android.view.View
import com.ixtafen.nopaint.PaintView

internal class ColorLoadRunnable(internal val parent: ColorsLoadAction) : Runnable {
  override fun run() {
    val activity = parent.activity
    activity.updateHintCount()

    val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.adapter = activity.colorAdapter
    val pv = activity.findViewById<PaintView>(R.id.colorView)
    val waveView = activity.findViewById<WaveView>(R.id.waveView)
    // The ratio is fillCount over the number of default colours, e.g. 3 of 12 gives 0.25.
    waveView.setWaterLevelRatio(pv.fillCount.toFloat()/pv.defaultColors.size)
    val loadingView = activity.findViewById<LoadingView>(R.id.progress)
    loadingView.visibility = View.GONE
    val interceptLayout = activity.findViewById<InterceptConstraintLayout>(R.id.interceptLayout)
    interceptLayout.intercept = false

    pv.setListener(activity)

    // fitScreenPending is set 600 ms later, not straight away.
    activity.uiHandler.postDelayed(LoadedFitScreenRunnable(this), 600)
    if (activity.soundOn) {
      runSafely(PlayMusicAction(this))
    }
    if (!activity.adFree) {
      activity.loadAd()
    }
  }
}
