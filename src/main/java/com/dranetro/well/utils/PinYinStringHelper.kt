/*
 * Maps text to one index letter through pinyin4j.
 */
package com.dranetro.well.utils

import net.sourceforge.pinyin4j.PinyinHelper

object PinYinStringHelper {
    /**
     * The upper-case initial of text: its first letter A-Z, or the pinyin initial of a Chinese
     * first character; "#" for anything else.
     */
    @JvmStatic
    fun getAlpha(text: String?): String {
        val first = text?.trim()?.firstOrNull() ?: return "#"
        // pinyin4j gives null for a non-Chinese character, so that character is kept; for example,
        // "1Password" keeps '1' and yields "#".
        val initial = PinyinHelper.toHanyuPinyinStringArray(first)?.firstOrNull()?.firstOrNull() ?: first
        val upper = initial.uppercaseChar()
        return if (upper in 'A'..'Z') upper.toString() else "#"
    }
}
