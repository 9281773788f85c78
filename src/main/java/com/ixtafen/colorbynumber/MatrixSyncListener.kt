/*
 * Copies every matrix the touch controller reports into the sample drawable's transform, whether
 * or not changed is set.
 */
package com.ixtafen.colorbynumber

import android.graphics.Matrix
import com.ixtafen.nopaint.TouchMatrixController

class MatrixSyncListener(
  private val sampleDrawable: TexturedPathDrawable
): TouchMatrixController.MatrixListener {
  override fun onMatrixChanged(matrix: Matrix, changed: Boolean) {
    sampleDrawable.transform.set(matrix)
  }
}
