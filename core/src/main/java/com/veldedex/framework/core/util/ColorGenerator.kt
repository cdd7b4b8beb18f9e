/*
 * Maps any key to one of a fixed list of colours through its hash code.
 */
package com.veldedex.framework.core.util

/**
 * A palette that always gives the same colour for the same key, e.g. for a list item's avatar.
 */
class ColorGenerator private constructor(private val colors: List<Int>) {

    /**
     * The remainder is negative for negative hashes, so abs keeps the index in range; e.g. hash
     * -20 with 17 colours gives -3, which becomes index 3.
     */
    fun getColor(key: Any): Int = colors[Math.abs(key.hashCode() % colors.size)]

    companion object {
        val materialColor = ColorGenerator(
            listOf(
                0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
                0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65,
                0xFFD4E157, 0xFFFFD54F, 0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE
            ).map { it.toInt() }
        )
    }
}
