package app.home

import app.auth.AuthListener
import com.velroren.android.ui.screen.navigator.HomeViewModel

class HomeRefreshListener(private val viewModel: HomeViewModel) : AuthListener {
    /**
     * Any auth change triggers a sync request first, then a home page reload.
     */
    override fun onAuthChanged() {
        viewModel.requestSync()
        viewModel.requestHomePage()
    }
}
