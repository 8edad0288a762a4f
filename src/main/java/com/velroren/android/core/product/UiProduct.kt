/*
 * Holds a product model with its UI SKUs and gives value equality over both. The detailed subtype
 * adds a selected SKU and an optional related-products block for the detail view.
 */
package com.velroren.android.core.product

import com.velroren.android.entity.model.Product

public open class UiProduct(
  public open val model: com.velroren.android.entity.model.Product,
  public open val skus: List<UiSku>,
) {

  /**
   * Finds the SKU whose id matches the product's default SKU id; first throws
   * NoSuchElementException when none matches.
   */
  val defaultUiSku: UiSku
    get() = skus.first { it.model.id == model.defaultSkuId }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UiProduct) return false
    if (model != other.model) return false
    if (skus != other.skus) return false
    return true
  }

  override fun hashCode(): Int {
    var result = model.hashCode()
    result = 31 * result + skus.hashCode()
    return result
  }

  override fun toString(): String = "UiProduct(model=$model, skus=$skus)"

  /**
   * Passes detailModel up as the base model and narrows skus to detailed SKUs. selectedUiSku is
   * mutable and is part of equals and hashCode, so reassigning it changes both.
   */
  class DetailedUiProduct(
    public val detailModel: Product.Detail,
    override val skus: List<UiSku.DetailedUiSku>,
    var selectedUiSku: UiSku.DetailedUiSku,
    public val uiRelated: UiRelated?
  ) : UiProduct(detailModel, skus) {

    /**
     * Returns detailModel, so the base class and its callers see the detailed product.
     */
    override val model: Product
      get() = detailModel

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DetailedUiProduct) return false
      if (detailModel != other.detailModel) return false
      if (skus != other.skus) return false
      if (selectedUiSku != other.selectedUiSku) return false
      if (uiRelated != other.uiRelated) return false
      return true
    }

    override fun hashCode(): Int {
      var result = detailModel.hashCode()
      result = 31 * result + skus.hashCode()
      result = 31 * result + selectedUiSku.hashCode()
      result = 31 * result + (uiRelated?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String =
      "Detail(model=$detailModel, skus=$skus, selectedUiSku=$selectedUiSku, uiRelated=$uiRelated)"

    data class UiRelated(
      val title: String,
      val subtitle: String,
      val items: List<UiProduct>,
    )
  }
}
