package subscriptionpay

import androidx.lifecycle.MutableLiveData
import com.velroren.android.entity.model.SubmitSubscription
import ui.base.StageStateViewModel

/**
 * State of the subscription payment page: the fragment watches the page's redirects and reports
 * the end of the payment and its outcome (the subscription id) here.
 */
class SubscriptionPayViewModel(
    val subscription: SubmitSubscription.Subscription,
) : StageStateViewModel() {

    val paymentFinished = MutableLiveData<Unit>()
    val paymentSuccess = MutableLiveData<Int>()
    val paymentFail = MutableLiveData<Int>()
}
