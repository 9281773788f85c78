/*
 * One-shot observer that fills the share screen's suggestion thumbnails with other works in random
 * order. On the first non-null list it shuffles the list and drops the work being shared. It binds
 * up to four thumbnails with listeners and pro badges, then unregisters, so later changes leave
 * the thumbnails alone.
 */
package com.ixtafen.colorbynumber

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.thumbUri
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Collections

class ShareWorkObserver internal constructor(internal val activity: ShareActivity, private val liveData: LiveData<List<Work>>) : Observer<List<Work>> {
    override fun onChanged(works: List<Work>?) {
        works?.apply {
            // Shuffles the delivered list in place rather than a copy.
            Collections.shuffle(this)
            val otherWorks = ArrayList<Work>().also {
                forEach { work ->
                    if (work.id != activity.work.id) {
                        it.add(work)
                    }
                }
            }

            val proLabels = arrayOf<ImageView>(
                    activity.findViewById(R.id.badge1),
                    activity.findViewById(R.id.badge2),
                    activity.findViewById(R.id.badge3),
                    activity.findViewById(R.id.badge4)
            )
            val appContext = activity.applicationContext
            val isSubscribed = PurchaseStore.getInstance(appContext).isSubscribed

            arrayOf<SimpleDraweeView>(
                    activity.findViewById(R.id.thumb1),
                    activity.findViewById(R.id.thumb2),
                    activity.findViewById(R.id.thumb3),
                    activity.findViewById(R.id.thumb4)
            ).take(4.coerceAtMost(otherWorks.size)).forEachIndexed { index, thumbView ->
                val shareFlag = otherWorks[index].accessFlag == 0 || isSubscribed
                thumbView.setOnClickListener(ShareOrSubscribeListener(this@ShareWorkObserver, shareFlag, otherWorks, index))
                thumbView.visibility = View.VISIBLE
                proLabels[index].visibility = if (shareFlag) View.GONE else View.VISIBLE
                thumbView.setImageURI(Uri.parse(otherWorks[index].thumbUri()))
            }

            // A null list skips this too, so the observer waits for the next value.
            liveData.removeObserver(this@ShareWorkObserver)
        }
    }
}
