package com.meishu.amys.res

import java.io.File
import java.util.Comparator

// Orders files from the most recently modified to the oldest.
internal class FileLastModifiedComparator : Comparator<File> {
    override fun compare(o: File, o1: File): Int {
        // Negating flips the natural order, so 200 sorts before 100; a missing file reports 0 and
        // so sorts last.
        return compareValues(-o.lastModified(), -o1.lastModified())
    }
}
