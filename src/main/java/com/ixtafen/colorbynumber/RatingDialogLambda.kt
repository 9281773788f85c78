/*
 * A callable that shows the rating prompt over MainActivity, passing an anonymous
 * RatingPromptCallback that adds no overrides.
 */
package com.ixtafen.colorbynumber

import rating.dialog.prompt.core.RatingPrompt
import rating.dialog.prompt.core.RatingPromptCallback

class RatingDialogLambda(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        RatingPrompt.show(activity, object : RatingPromptCallback(){})
    }

}
