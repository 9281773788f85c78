/*
 * Permission callback for sharing that holds its ShareActivity only through a WeakReference, so a
 * pending request does not keep the activity alive; once it is collected, grant and proceed do
 * nothing.
 */
package com.ixtafen.colorbynumber

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.GrantableRequest
import share.social.media.SocialMedia
import java.lang.ref.WeakReference

internal class SharePermissionCallback(target: ShareActivity, private val socialMedia: SocialMedia) : GrantableRequest {
    private val targetRef = WeakReference(target)

    // Permission granted: continue sharing
    override fun grant() {
        targetRef.get()?.showProcessingDialog(socialMedia)
    }

    // Ask for the permissions again
    override fun proceed() {
        targetRef.get()?.let { activity ->
            ActivityCompat.requestPermissions(activity, SharePermissions.getEncodeVideoPermissions(), SharePermissions.getRequestCodeEncodeVideo())
        }
    }
}
