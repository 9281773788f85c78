package com.ixtafen.colorbynumber

import android.content.Intent
import android.support.v7.app.AlertDialog
import com.alphab.R

/**
 * Asks once for consent to the privacy policy and terms; only Agree records it, so the question
 * comes back on the next start until then.
 */
class PolicyDialogAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Not cancelable, so back or an outside tap cannot close it; the negative button opens the
        // policy without recording consent.
        AlertDialog.Builder(activity)
                .setMessage(R.string.policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.agree) { _, _ -> savePreference(activity, "policy") }
                .setNegativeButton(R.string.pref_private) { _, _ ->
                    activity.startActivity(Intent(activity, PrivateActivity::class.java))
                }
                .show()
    }
}
