package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.WorkDao
import com.ixtafen.colorbynumber.data.resetRemote
import java.io.File
import java.io.FileFilter
import kotlin.jvm.internal.Ref

/**
 * Collects works matching each non-hidden file name after resetting them to remote; never accepts a file.
 */
class ResetRemoteFileFilter(private val daoRef: Ref.ObjectRef<*>,
                            private val resultList: Ref.ObjectRef<*>) : FileFilter {
    override fun accept(file: File): Boolean {
        if (!file.name.startsWith(".")) {
            // The casts throw unless daoRef holds a WorkDao and resultList holds a MutableList.
            for (w in (daoRef.element as WorkDao).findByNameNoLimit(file.name)) {
                resetRemote(w)
                (resultList.element as MutableList<Work>).add(w)
            }
        }
        // Always false, so listFiles returns nothing and the works reach only resultList.
        return false
    }

}
