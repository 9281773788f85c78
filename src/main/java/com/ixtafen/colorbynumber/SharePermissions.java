/*
 * Puts the two storage-writing actions of ShareActivity behind WRITE_EXTERNAL_STORAGE. Each entry
 * point runs its action at once when the permission is already held; otherwise it asks the system
 * under its own request code. The activity must pass its permission results to
 * onRequestPermissionsResult, which uses that code to send a grant back to the right action. The
 * video path keeps its media choice in a static callback between the request and the result, and
 * drops it after every result for that code.
 */
package com.ixtafen.colorbynumber;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import share.social.media.SocialMedia;

/**
 * The permission dispatcher of ShareActivity, in the form PermissionsDispatcher generates: both
 * guarded methods need storage access; a refusal shows a snackbar, and one for good offers the
 * settings.
 */
final class SharePermissions {
    /**
     * The two request codes let the result tell the two requests apart; results with any other
     * code are ignored.
     */
    private static final int REQUEST_SAVETOGALLERY = 0;
    private static final int REQUEST_ENCODEVIDEO = 1;
    private static final String[] PERMISSION_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so only one video request can wait at a time; a second request before the result
     * replaces the first one's media.
     */
    private static SharePermissionCallback pendingEncodeVideo;

    private SharePermissions() {
    }

    static String[] getEncodeVideoPermissions() {
        return PERMISSION_STORAGE;
    }

    static int getRequestCodeEncodeVideo() {
        return REQUEST_ENCODEVIDEO;
    }

    static void saveToGalleryWithPermissionCheck(ShareActivity target) {
        if (hasSelfPermissions(target)) {
            target.saveToGallery();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_SAVETOGALLERY);
        }
    }

    static void encodeVideoWithPermissionCheck(ShareActivity target, SocialMedia media) {
        if (hasSelfPermissions(target)) {
            target.showProcessingDialog(media);
        } else {
            pendingEncodeVideo = new SharePermissionCallback(target, media);
            // When a rationale is due, the pending callback goes to target.proceed instead of a
            // direct system request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
                target.proceed(pendingEncodeVideo);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_ENCODEVIDEO);
            }
        }
    }

    static void onRequestPermissionsResult(ShareActivity target, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_SAVETOGALLERY && requestCode != REQUEST_ENCODEVIDEO) {
            return;
        }
        // An empty grant array counts as a refusal, the same as a denied permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_SAVETOGALLERY) {
                target.saveToGallery();
            } else if (pendingEncodeVideo != null) {
                pendingEncodeVideo.grant();
            }
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE[0])) {
            target.showSettingsSnackbar();
        } else {
            target.showPermissionSnackbar();
        }
        // Cleared whether or not access was granted, so a later result cannot replay an old media
        // choice.
        if (requestCode == REQUEST_ENCODEVIDEO) {
            pendingEncodeVideo = null;
        }
    }

    private static boolean hasSelfPermissions(ShareActivity target) {
        return ContextCompat.checkSelfPermission(target, PERMISSION_STORAGE[0]) == PackageManager.PERMISSION_GRANTED;
    }
}
