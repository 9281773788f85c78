/*
 * Orders items by Work.createdAt, ascending; any item that is not a Work throws
 * ClassCastException.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.Work

class CreatedAtComparator<T> : Comparator<T> {
  override fun compare(a: T, b: T): Int =
      compareValues((a as Work).createdAt, (b as Work).createdAt)
}
