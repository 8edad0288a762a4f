/*
 * Reruns a view model's load after any auth change, whether or not it succeeded. Action 0 resets a
 * ProductListViewModel's products, and any other value retries a SearchViewModel.
 */
package app.callback3

import com.velroren.android.ui.screen.productList.ProductListViewModel
import com.velroren.android.ui.screen.search.SearchViewModel
import ui.base.StageStateViewModel
import auth.AuthListener

class ViewModelRunnable(private val target: StageStateViewModel, private val action: Int) : AuthListener {
    
    override fun onAuthChanged(isSuccess: Boolean) {
        // The cast throws ClassCastException when target's type does not match the action value.
        when (action) {
            0 -> (target as ProductListViewModel).resetProducts()
            else -> (target as SearchViewModel).retry()
        }
    }
    
}
