/*
 * Searchable pick list for address values. It fills an AddressFieldAdapter from the requirements,
 * giving it the preselected value and onItemClick as its click listener. A search field in the
 * action bar filters the fixed items list by name, native name and, for phone values, dial code. A
 * StateMessageView laid over the list shows when nothing matches, and the [Field] placeholder in
 * each string is replaced by requirements.title.
 */
package com.velroren.android.ui.screen.myAddresses.detail.selectItem

import app.ui.addresses.AddressFieldAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.AddressFieldValue
import com.velroren.android.ui.screen.myAddresses.detail.selectItem.core.SelectItemScreenArgs
import com.velroren.android.ui.view.ActionBarView
import com.velroren.android.ui.view.PageContainer
import com.velroren.android.ui.view.contentView
import com.velroren.android.ui.view.StateMessageView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import app.ui.listener.DividerDecoration2
import drawable.DrawableBuilder
import java.io.File
import app.ui2.MarginUtils
import app.localization2.AddressStrings
import app.localization2.AppColors
import app.icon.ResourceProvider
import app.coroutines.internal.AppUtils
import app.ui.SearchField

@SuppressLint(value = ["ViewConstructor"])
internal class SelectItemView(
    context: Context,
    requirements: SelectItemScreenArgs.Requirements,
    onItemClick: (AddressFieldValue) -> Unit,
) : PageContainer.SimplePageContainer(context) {
    private val adapter: AddressFieldAdapter
    private val emptyView: StateMessageView

    /**
     * The full, unfiltered list; each search filters this list, so clearing the query brings every
     * item back.
     */
    private val items: List<AddressFieldValue>

    init {
        val largeSpacingIntValue = AppUtils.dpToPx(20)
        adapter = AddressFieldAdapter(
            selectedValue = requirements.selectedValueItem,
            onItemClickListener = onItemClick,
        )

        items = requirements.items

        adapter.submitItems(requirements.items)

        // Added after the RecyclerView in the FrameLayout, so when visible it draws over the empty
        // list.
        emptyView = StateMessageView(context).apply {
            visibility =
                if (requirements.items.isEmpty()) View.VISIBLE else View.GONE

            bind(
                image = kotlin.run {
                    // Copies the image resource into the cache directory as a file for bind. Any
                    // failure in the lookup or the copy leaves the message without an image
                    // instead of propagating.
                    try {
                        val resource = ResourceProvider.findResource("empty_search", Resource.Type.Image)
                        val file = File(context.cacheDir, "empty_search")
                        resource.copyTo(file)
                        file
                    }
                    catch (error: Throwable) {
                        null
                    }
                },
                title = AddressStrings.getString("selectEmptyTitle", "Select [Field]")
                    .replace("[Field]", requirements.title),
                message = AddressStrings.getString("selectEmptyMessage", "No [Field] found with this name. Please check and try again.")
                    .replace("[Field]", requirements.title),
                actionText = null,
                actionIcon = null,
            )
        }

        // onSearchTextChanged is wired both as the done callback and as the done-click listener,
        // so both routes run the same filter.
        val searchField = SearchField(
            context = context,
            done = ::onSearchTextChanged,
            debounceDurationMillis = 500,
        ).apply {
            hint = AddressStrings.getString("searchField", "No [Field] Found")
                .replace("[Field]", requirements.title)

            this.setOnDoneClickListener(::onSearchTextChanged)
        }


        val recyclerView = RecyclerView(context, null).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = this@SelectItemView.adapter
            // With clipping off, rows scroll through the 20 dp padding. With no item animator,
            // replacing the list on each search changes rows without animation.
            clipToPadding = false
            itemAnimator = null
            setPadding(
                largeSpacingIntValue,
                largeSpacingIntValue,
                largeSpacingIntValue,
                largeSpacingIntValue,
            )

            val background = DrawableBuilder(context).apply {
                borderWidth(AppUtils.dpToPx(1))
                borderColor(AppColors.InputColors.LIGHT_GRAY_FILL)
            }.build()

            addItemDecoration(
                DividerDecoration2(
                    context,
                    background,
                    AppUtils.dpToPx(20),
                )
            )
        }

        (actionBar as ActionBarView.BackActionBarView).addView(
            searchField, LinearParams.LinearParamsFactory.matchWidthWrapHeight().apply {
                // The search field spans the width, with 20 dp side margins and 10 dp below it.
                MarginUtils.setMargins(this, largeSpacingIntValue, 0, largeSpacingIntValue, AppUtils.dpToPx(20) / 2)
            }
        )

        actionBar.setTitle(
            AddressStrings.getString("selectValueTitle", "Select [Field]")
                .replace("[Field]", requirements.title)
        )


        contentView = FrameLayout(context).apply {
            addView(
                recyclerView,
                FrameLayoutParams.FrameLayoutParamsFactory.matchParent()
            )
            addView(
                emptyView,
                FrameLayoutParams.FrameLayoutParamsFactory.matchParent()
            )
        }
    }

    private fun onSearchTextChanged(query: String) {
        // Matching is a case-insensitive substring test, so an empty query matches every item.
        // Example: the query 44 keeps a Phone value whose dial code contains 44, but keeps a
        // Country only if its name or native name contains 44. The when needs no else because
        // Country and Phone cover every AddressFieldValue, so any new kind must get its own branch
        // here.
        val filteredItems = items.filter {
            when (it) {
                is AddressFieldValue.Country -> it.name.contains(query, ignoreCase = true) || it.nativeName.contains(query, ignoreCase = true)
                is AddressFieldValue.Phone -> it.name.contains(query, ignoreCase = true) || it.nativeName.contains(query, ignoreCase = true) || it.phoneDialCode.contains(query, ignoreCase = true)
            }
        }

        // Same rule as at start-up: the empty message appears exactly when the list to show is
        // empty.
        emptyView.visibility = if (filteredItems.isNotEmpty()) {
            GONE
        }
        else {
            VISIBLE
        }

        adapter.submitItems(filteredItems)
    }
}
