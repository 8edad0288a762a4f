/*
 * Reacts to any auth change, whatever isSuccess says, by requesting a sync and then the home page.
 */
package app.home

import auth.AuthListener
import com.velroren.android.ui.screen.navigator.HomeViewModel

class HomeRefreshListener(private val viewModel: HomeViewModel) : AuthListener {
    override fun onAuthChanged(isSuccess: Boolean) {
        viewModel.requestSync()
        viewModel.requestHomePage()
    }
}
