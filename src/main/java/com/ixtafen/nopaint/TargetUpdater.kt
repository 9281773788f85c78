/*
 * Pushes progress to a PaintLayer only when the truncated count-times-ratio step changes.
 */
package com.ixtafen.nopaint

import kotlin.jvm.internal.Ref

private class TargetUpdater(
        private val countRef: Ref.IntRef, private val ratioRef: Ref.FloatRef,
        private val lastRef: Ref.IntRef, private val target: PaintLayer, private val divisor: Float
): () -> Unit {

    override fun invoke() {
        // E.g. count 7 and ratio 0.5 give step 3; progress becomes 3 / divisor.
        val step = (countRef.element * ratioRef.element).toInt()
        if (step != lastRef.element) {
            lastRef.element = step
            target.setProgress(step / divisor)
        }
    }
}
