/*
 * Models a SKU for the UI with a back-in-stock notification state, then adds box-based quantity
 * text and pricing for independent SKUs and a default single-piece box for detailed ones.
 * toggleNotify only asks the listener for a change. notifyStatus itself moves later, when
 * applyNotifyUpdate receives the matching change, and that call also clears notifyRequested. The
 * box helpers recompute allocateBoxes from the quantity and the current boxes on each call.
 */
package com.velroren.android.core.product

import com.velroren.android.entity.model.Attribute
import com.velroren.android.entity.model.Sku
import locale.AppLocale
import app.localization2.SharedStrings
import pricing.toUiPrice

public open class UiSku(
  public open val model: Sku,
  public open val uiPrice: UiPrice,
  public val setNotifyClickListener: ((Sku, Boolean, (Boolean) -> Unit) -> Unit)?,
  willNotify: Boolean,
  isBuyLimitZero: Boolean,
) {

  public enum class NotifyStatus { WILL_NOTIFY, WONT_NOTIFY, AVAILABLE }

  /**
   * A SKU can be notified about only when its buy limit is zero; any other SKU starts AVAILABLE,
   * which toggleNotify ignores.
   */
  var notifyStatus = when {
    isBuyLimitZero.not() -> NotifyStatus.AVAILABLE
    willNotify -> NotifyStatus.WILL_NOTIFY
    else -> NotifyStatus.WONT_NOTIFY
  }

  /**
   * Set from the listener's callback result and cleared by applyNotifyUpdate; it is not part of
   * equals.
   */
  var notifyRequested = false
  var notifyStatusChangedListener: (() -> Unit)? = null

  fun toggleNotify() {
    when (notifyStatus) {
      NotifyStatus.AVAILABLE -> return
      NotifyStatus.WONT_NOTIFY -> {}
      NotifyStatus.WILL_NOTIFY -> {}
    }
    // Requests notification when the status is WONT_NOTIFY and cancellation when it is
    // WILL_NOTIFY.
    val targetedNotifyStatus = notifyStatus == NotifyStatus.WONT_NOTIFY
    setNotifyClickListener?.invoke(model, targetedNotifyStatus) { success ->
      notifyRequested = success
      notifyStatusChangedListener?.invoke()
    }
  }

  /**
   * Also compares notifyStatus and the listeners, so the same SKU with a different status or
   * listener is unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UiSku) return false
    if (model != other.model) return false
    if (uiPrice != other.uiPrice) return false
    if (setNotifyClickListener != other.setNotifyClickListener) return false
    if (notifyStatus != other.notifyStatus) return false
    if (notifyStatusChangedListener != other.notifyStatusChangedListener) return false
    return true
  }

  override fun hashCode(): Int {
    var result = model.hashCode()
    result = 31 * result + uiPrice.hashCode()
    result = 31 * result + (setNotifyClickListener?.hashCode() ?: 0)
    result = 31 * result + notifyStatus.hashCode()
    result = 31 * result + (notifyStatusChangedListener?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
    "UiSku(model=$model, uiPrice=$uiPrice, setNotifyClickListener=$setNotifyClickListener, notifyStatus=$notifyStatus, notifyStatusChangedListener=$notifyStatusChangedListener)"

  /**
   * Passes its own fields up as the base model, price and notify flags, and the overrides return
   * those same objects.
   */
  public open class IndependentUiSku(
    public open val independent: Sku.Independent,
    public val independentPrice: UiPrice,
    public open val boxes: List<UiBox>,
    public val locale: AppLocale,
    notifyListener: ((Sku, Boolean, (Boolean) -> Unit) -> Unit)?
  ) : UiSku(
    independent,
    independentPrice,
    notifyListener,
    independent.willNotify ?: false,
    independent.isBuyLimitZero
  ) {
    override val model: Sku
      get() = independent

    override val uiPrice: UiPrice
      get() = independentPrice

    /**
     * Returns null when no whole box fits, which includes a zero quantity or an empty box list.
     * Example: with boxes of 10 and 3 and 25 pieces, 3 boxes and 2 leftover pieces give "25 Pieces
     * (3 Boxes, 2 Pieces)" with the fallback texts.
     */
    fun describeQuantity(quantity: Int): String? {
      val boxDistribution = allocateBoxes(quantity, boxes)
      val remainderPieces = remainderPieces(quantity)

      return if (boxDistribution.isNotEmpty()) {
        buildString {
          append(formatPieceCount(quantity))
          append(" (")
          // Counts boxes of all sizes together; reduce cannot fail here because the map is not
          // empty.
          append(boxDistribution.values.reduce { acc, i -> acc + i }.let {
            if (it == 1)
              "$it ${SharedStrings.getString("box", "Box")}"
            else "$it ${SharedStrings.getString("boxes", "Boxes")}"
          })
          if (remainderPieces != 0) {
            append(", ")
            append(formatPieceCount(remainderPieces))
          }
          append(")")
        }
      } else null
    }

    fun remainderPieces(quantity: Int): Int {
      val boxDistribution = allocateBoxes(quantity, boxes)
      return quantity - boxDistribution.map { (box, i) -> box.model.count * i }.sum()
    }

    fun priceFor(quantity: Int): UiPrice {
      val boxDistribution = allocateBoxes(quantity, boxes)
      val remainderPieces = remainderPieces(quantity)
      // Each box's price is multiplied by its piece count and by the number of boxes, so it is
      // treated as a per-piece price. Example: 2 boxes of 10 at 2, 1 box of 3 at 3 and 2 loose
      // pieces at 4 give 40 + 9 + 8 = 57.
      val newPrice = boxDistribution.map { (box, i) -> box.model.price.price * box.model.count * i }
        .sum() + independent.price.price * remainderPieces
      // A missing old price falls back to the current one, and takeIf keeps the old total only
      // when it differs from the new total.
      val newOldPrice =
        boxDistribution.map { (box, i) -> (box.model.price.oldPrice ?: box.model.price.price) * box.model.count * i }
          .sum() + (independent.price.oldPrice ?: independent.price.price) * remainderPieces

      val priceFor = Sku.Price(
        newPrice,
        newOldPrice.takeIf { it != newPrice },
        independent.price.vat,
        null,
      )
      // The total already covers the whole quantity, hence count = 1.
      return priceFor.toUiPrice(locale, count = 1)
    }

    companion object {
      @JvmStatic
      fun formatPieceCount(quantity: Int) = "$quantity" + when (quantity) {
        1 -> " ${SharedStrings.getString("piece", "Piece")}"
        else -> " ${SharedStrings.getString("pieces", "Pieces")}"
      }
    }
  }

  public class DetailedUiSku(
    public val detailedModel: Sku.Detailed,
    public val detailPrice: UiPrice,
    public val uiBoxes: ArrayList<UiBox>,
    public val productAttributes: List<Attribute>,
    public val appLocale: AppLocale,
    public val notifyListener: (Sku, Boolean, (Boolean) -> Unit) -> Unit,
  ) : IndependentUiSku(
    detailedModel, detailPrice, uiBoxes, appLocale, notifyListener

  ) {
    override val model: Sku
      get() = detailedModel
    override val uiPrice: UiPrice
      get() = detailPrice
    override val independent: Sku.Independent
      get() = detailedModel
    override val boxes: List<UiBox>
      get() = uiBoxes

    /**
     * A single-piece box priced like the SKU itself; it is not in uiBoxes, so allocateBoxes never
     * picks it.
     */
    val defaultBox = makeDefaultBox()

    private fun makeDefaultBox() = UiBox(
      model = Sku.Box(
        id = -1,
        name = SharedStrings.getString("onePiece", "1 Piece"),
        count = 1,
        price = detailedModel.price.let { (price, oldPrice, vat) ->
          Sku.Price(
            price,
            oldPrice,
            vat,
            null
          )
        }),
      uiPrice = detailPrice.copy(badge = null)
    )

    /**
     * Starts null and is part of equals and hashCode.
     */
    var selectedBox: UiBox? = null

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DetailedUiSku) return false
      if (detailedModel != other.detailedModel) return false
      if (detailPrice != other.detailPrice) return false
      if (uiBoxes != other.uiBoxes) return false
      if (selectedBox != other.selectedBox) return false
      if (productAttributes != other.productAttributes) return false
      if (appLocale != other.appLocale) return false
      if (notifyListener != other.notifyListener) return false
      return true
    }

    override fun hashCode(): Int {
      var result = detailedModel.hashCode()
      result = 31 * result + detailPrice.hashCode()
      result = 31 * result + uiBoxes.hashCode()
      result = 31 * result + (selectedBox?.hashCode() ?: 0)
      result = 31 * result + productAttributes.hashCode()
      result = 31 * result + appLocale.hashCode()
      result = 31 * result + notifyListener.hashCode()
      return result
    }

    override fun toString(): String =
      "Detail(model=$detailedModel, uiPrice=$detailPrice, uiBoxes=$uiBoxes, selectedBox=$selectedBox, productAttributes=$productAttributes, appLocale=$appLocale, setNotifyClickListener=$notifyListener)"
  }

  /**
   * Data class equality is what lets allocateBoxes filter out every box equal to the chosen one.
   */
  public data class UiBox(
    public val model: Sku.Box,
    public val uiPrice: UiPrice,
  )
}
