package com.ixtafen.colorbynumber

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.a_2
import share.social.media.SocialMedia
import java.lang.ref.WeakReference

internal class SharePermissionCallback(target: ShareActivity, private val socialMedia: SocialMedia) : a_2 {
    private val targetRef = WeakReference(target)

    // Permission granted: continue sharing
    override fun a() {
        targetRef.get()?.showProcessingDialog(socialMedia)
    }

    // Ask for the permissions again
    override fun b() {
        targetRef.get()?.let { activity ->
            ActivityCompat.requestPermissions(activity, SharePermissions.getEncodeVideoPermissions(), SharePermissions.getRequestCodeEncodeVideo())
        }
    }
}
