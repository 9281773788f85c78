package com.ixtafen.colorbynumber

import android.view.View
import com.ixtafen.colorbynumber.data.Work
import kotlin.jvm.internal.Ref

class ShareOrSubscribeListener(
    private val host: ShareWorkObserver,
    private val shareFlag: Ref.BooleanRef,
    private val works: List<Work>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag is read at click time, so later changes to shareFlag take effect.
        if (shareFlag.element) {
            ShareActivity.setFinishOnStop(host.activity, true)
            AppUtils2.setCurrentLanguage(works[position].name)
            ColorActivity.loadWork(host.activity, works[position])
        } else {
            SubscribeActivity.start(host.activity)
        }
    }
}
