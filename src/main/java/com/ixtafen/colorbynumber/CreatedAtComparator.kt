package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.Work

class CreatedAtComparator<T> : Comparator<T> {
  /**
   * Casts to Work, so any other element type throws; sorts oldest first.
   */
  override fun compare(p0: T, p1: T): Int =
      compareValues((p0 as Work).createdAt, (p1 as Work).createdAt)
}
