/*
 * Checks that the whole string has the form name@domain and ends in two or more letters.
 */
package com.dranetro.well.utils

object EmailValidator {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    fun checkEmail(email: String): Boolean = EMAIL.matches(email)
}
