/*
 * Models a remote image that Gson parses from JSON and that Android components pass as a Parcel.
 * Besides the four serialized fields, it derives a GIF flag and a tiny blurred preview bitmap from
 * the optional BlurHash string. Both are built once at construction, because they are initialized
 * properties rather than getters. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.velroren.android.entity.model

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import blurhash.BlurHashDecoder
import com.google.gson.annotations.SerializedName
import entity.Entity

data class Image(
  @SerializedName(value = "type")
  val format: Format,
  @SerializedName(value = "url")
  val url: String,
  @SerializedName(value = "blurHash")
  val blurHash: String?,
  @SerializedName(value = "isPlaceholder")
  val isPlaceholder: Boolean,
) : Entity, Parcelable {

  /**
   * This is declared in the class body, so it and blurPreview are left out of the data class's
   * equals, hashCode, copy and toString.
   */
  val isGif = format == Format.GIF

  // Decodes the blur hash into a 4x4 preview bitmap, or null if the hash is malformed.
  val blurPreview: Bitmap? = blurHash?.let { hash ->
    if (hash.length < 6) return@let null
    // The first base-83 character packs both component counts. A value of 21 gives 21 % 9 + 1 = 4
    // along X and 21 / 9 + 1 = 3 along Y.
    val numCompEnc = BlurHashDecoder.decode83(hash, 0, 1)
    val numCompX = numCompEnc % 9 + 1
    val numCompY = numCompEnc / 9 + 1
    // This rejects hashes whose length disagrees with the counts, which keeps the later decode83
    // slices in range. With 4 by 3 components the hash must be 4 * 2 * 3 + 4 = 28 characters.
    if (hash.length != numCompX * 2 * numCompY + 4) return@let null
    val maxAc = (BlurHashDecoder.decode83(hash, 1, 2) + 1) / 166f
    val colors = Array(numCompX * numCompY) { index ->
      if (index == 0) {
        val colorEnc = BlurHashDecoder.decode83(hash, 2, 6)
        floatArrayOf(
          BlurHashDecoder.srgbToLinear(colorEnc shr 16),
          BlurHashDecoder.srgbToLinear((colorEnc shr 8) and 0xff),
          BlurHashDecoder.srgbToLinear(colorEnc and 0xff),
        )
      } else {
        val from = index * 2 + 4
        val colorEnc = BlurHashDecoder.decode83(hash, from, from + 2)
        // The two characters hold three base-19 digits, since 361 is 19 squared. Each digit maps
        // to -1..1, so 18 gives 1 and 9 gives 0. It is then squared with its sign kept and scaled
        // by maxAc.
        val quantR = (colorEnc / 361 - 9) / 9f
        val quantG = (colorEnc / 19 % 19 - 9) / 9f
        val quantB = (colorEnc % 19 - 9) / 9f
        floatArrayOf(
          Math.copySign(Math.pow(quantR.toDouble(), 2.0).toFloat(), quantR) * maxAc,
          Math.copySign(Math.pow(quantG.toDouble(), 2.0).toFloat(), quantG) * maxAc,
          Math.copySign(Math.pow(quantB.toDouble(), 2.0).toFloat(), quantB) * maxAc,
        )
      }
    }
    val imageArray = IntArray(4 * 4)
    val cosinesXSize = numCompX * 4
    // Cosine tables live in a shared cache keyed by size. When one is missing, a new array is
    // stored, and the true flag passed to getCos records that it was just allocated.
    val calculateCosX = !BlurHashDecoder.cacheCosinesX.containsKey(cosinesXSize)
    val cosinesX = if (calculateCosX) {
      DoubleArray(cosinesXSize).also { BlurHashDecoder.cacheCosinesX[cosinesXSize] = it }
    } else {
      BlurHashDecoder.cacheCosinesX[cosinesXSize]!!
    }
    val cosinesYSize = numCompY * 4
    val calculateCosY = !BlurHashDecoder.cacheCosinesY.containsKey(cosinesYSize)
    val cosinesY = if (calculateCosY) {
      DoubleArray(cosinesYSize).also { BlurHashDecoder.cacheCosinesY[cosinesYSize] = it }
    } else {
      BlurHashDecoder.cacheCosinesY[cosinesYSize]!!
    }
    for (y in 0 until 4) {
      for (x in 0 until 4) {
        var r = 0f
        var g = 0f
        var b = 0f
        for (j in 0 until numCompY) {
          for (i in 0 until numCompX) {
            val cosX = BlurHashDecoder.getCos(cosinesX, calculateCosX, i, numCompX, x)
            val basis = (BlurHashDecoder.getCos(cosinesY, calculateCosY, j, numCompY, y) * cosX).toFloat()
            val color = colors[j * numCompX + i]
            r += color[0] * basis
            g += color[1] * basis
            b += color[2] * basis
          }
        }
        imageArray[y * 4 + x] = Color.rgb(
          BlurHashDecoder.linearToSrgb(r),
          BlurHashDecoder.linearToSrgb(g),
          BlurHashDecoder.linearToSrgb(b),
        )
      }
    }
    Bitmap.createBitmap(imageArray, 4, 4, Bitmap.Config.ARGB_8888)
  }

  /**
   * This reads in the exact order writeToParcel writes. An unknown format name makes valueOf
   * throw, and a null format or url fails the !! check.
   */
  constructor(parcel: Parcel) : this(
    format = Format.valueOf(parcel.readString()!!),
    url = parcel.readString()!!,
    blurHash = parcel.readString(),
    isPlaceholder = parcel.readInt() != 0,
  )

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeString(format.name)
    writeString(url)
    writeString(blurHash)
    writeInt(if (isPlaceholder) 1 else 0)
  }

  override fun describeContents(): Int = 0

  enum class Format {
    @SerializedName(value = "JPEG")
    JPEG,
    @SerializedName(value = "GIF")
    GIF,
  }

  companion object CREATOR : Parcelable.Creator<Image> {

    override fun createFromParcel(parcel: Parcel) = Image(parcel)

    override fun newArray(size: Int) = arrayOfNulls<Image>(size)
  }
}
