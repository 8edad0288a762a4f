/*
 * A swipeable, stateful page that lays out packages in a grid. The adapter is wrapped with a
 * load-state wrapper before it is attached. The grid's column count, spacing decoration and
 * padding all come from the adapter's cellSizeSpec. onClear fills the empty-state view, and its
 * button runs the area-change callback. retryAction hands retries to the adapter.
 */
package com.velroren.android.ui.screen.subscription.list

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.ui.screen.subscription.list.core.UIPackage
import com.velroren.android.ui.view.PageContainer
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import java.io.File
import app.ui.listener.SpacingDecoration
import listing.withLoadState
import localization.Localization
import app.icon.ResourceManager
import spans.PackageSpanSizeLookup
import app.ui.subscription.PackageListAdapter

@SuppressLint("ViewConstructor")
class PackageListView(
    context: Context,
    val onChangeAreaClick: () -> Unit,
    onPackageClick: (UIPackage) -> Unit
) :
    PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage(context) {
    /**
     * The adapter is created in a property initializer, so it already exists when init runs.
     */
    val controller = PackageListAdapter(onPackageClick)

    init {
        controller.setupPaginationUiStates(this, 1)
        actionBar.title = Localization.subscription.get("title", "Subscription List")

        recyclerView.apply {
            // With no item animator, paging updates are applied to the list without animation.
            itemAnimator = null
            adapter = withLoadState(recyclerView, controller)
            // Inside this block, spacing and cols are read from the adapter's cellSizeSpec.
            controller.cellSizeSpec.apply {
                addItemDecoration(SpacingDecoration(this))

                // Half the spacing is applied as padding on every side of the list. For example, a
                // spacing of 10 gives 5 on each edge.
                setPadding(spacing / 2, spacing / 2, spacing / 2, spacing / 2)

                // The span lookup receives the column count, so it can size each item against the
                // grid's width in columns.
                layoutManager = GridLayoutManager(context, cols).also { manager ->
                    manager.spanSizeLookup = PackageSpanSizeLookup(this@PackageListView, cols)
                }
            }
        }
    }

    override fun onClear() {
        super.onClear()
        // Copy the empty-state image into the cache; show no image if that fails.
        val imageFile: File? = try {
            val resource = ResourceManager.getInstance().getResource("empty_subscription_list", Resource.Type.Image)
            File(context.cacheDir, "empty_subscription_list").also { resource.copyTo(it) }
        } catch (e: Throwable) {
            null
        }
        errorView.bind(
            image = imageFile,
            text = Localization.subscription.get("emptyTitle", "No subscriptions available in your area."),
            description = Localization.subscription.get("emptyDescription", "Please change your area"),
            buttonText = Localization.subscription.get("changeArea", "Change Area"),
            action = onChangeAreaClick
        )
    }

    override fun createRecyclerView(): RecyclerView {
        // The list is built in code, so it gets no XML attributes.
        return RecyclerView(context, null)
    }

    override val retryAction: () -> Unit
        get() = {
            controller.retry()
        }
}
