/*
 * Adds an in-place swap to mutable lists; an index out of range throws.
 */
package com.dranetro.well

/**
 * Exchanges the elements at positions i and j in place.
 */
fun <T> MutableList<T>.swap(i: Int, j: Int) {
    val tmp = this[i]
    this[i] = this[j]
    this[j] = tmp
}
