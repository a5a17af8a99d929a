/*
 * A Comparator over SortEntity's word and appName.
 */
package com.dranetro.well.utils

import com.dranetro.well.entity.SortEntity

/**
 * Orders by initial letter, "#" last, then by app name; mode 1 is ascending, any other descending.
 */
class SortComparator(private val mode: Int) : Comparator<SortEntity> {
    override fun compare(o1: SortEntity, o2: SortEntity): Int {
        // false sorts before true, and this step is never negated, so "#" stays last in both
        // modes.
        val byHash = (o1.word == "#").compareTo(o2.word == "#")
        if (byHash != 0) return byHash
        val order = compareValuesBy(o1, o2, { it.word }, { it.appName })
        return if (mode == 1) order else -order
    }
}
