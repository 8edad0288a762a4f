package com.velroren.android.core.extension

class ChainConfig(
    val ids: IntArray,
    val weights: FloatArray,
    val startTarget: Int,
    val endTarget: Int,
    val endSide: Int
) {
    // Side of startTarget that the first chain element is attached to (top).
    val topSide: Int = 3
}
