package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.WorkDao
import com.ixtafen.colorbynumber.data.resetRemote
import java.io.File
import java.io.FileFilter

/**
 * Collects works matching each non-hidden file name after resetting them to remote; never accepts a file.
 */
class ResetRemoteFileFilter(private val dao: WorkDao,
                            private val resultList: MutableList<Work>) : FileFilter {
    override fun accept(file: File): Boolean {
        if (!file.name.startsWith(".")) {
            for (work in dao.findByNameNoLimit(file.name)) {
                work.resetRemote()
                resultList.add(work)
            }
        }
        // Always false, so listFiles returns nothing and the works reach only resultList.
        return false
    }

}
