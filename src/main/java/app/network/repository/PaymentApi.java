/*
 * Payment calls in Kotlin suspend form. An estimate for a double amount under a PaymentMethod
 * yields a Charge, the options call yields a Wallet, and a lookup by reference string yields
 * WalletHistory entries.
 */
package app.network.repository;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.PaymentMethod;

import kotlin.coroutines.Continuation;
import app.model.Charge;
import app.model.Wallet;
import app.model.WalletHistory;
import app.result.ApiResult;

public abstract interface PaymentApi
{
  public abstract Object estimatePayment(double amount, PaymentMethod paymentMethod, Continuation<? super ApiResult<Charge>> continuation);
  
  public abstract Object getPaymentOptions(Continuation<? super ApiResult<Wallet>> continuation);
  
  public abstract Object getPaymentStatus(String reference, Continuation<? super ApiResult<ItemContainer<WalletHistory>>> continuation);
}
