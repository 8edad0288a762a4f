/*
 * Feeds OnBoarding.Item values into ItemView cells. Each bind looks up the item's image resource
 * and sets the title and caption text through LocalizationManager.
 */
package app.onboarding.anim

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import app.icon.ResourceProvider
import app.localization.LocalizationManager
import app.ui2.RecyclerLayoutParams
import com.velroren.android.ui.common.recycler.BaseAdapter
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import styling.ViewStyler

class OnBoardingAdapter : BaseAdapter<OnBoarding.Item, ItemView>() {

    override fun onBindViewHolder(holder: CellViewHolder<ItemView>, position: Int) {
        // The base binding runs before this item's image and texts are set.
        super.onBindViewHolder(holder, position)
        // Items come from the BaseAdapter list, so position must be within it.
        val item = items[position]
        val view = holder.view
        view.apply {
            imageView.apply {
                // A missing, failing or not yet downloaded resource leaves the image unset.
                val imageFile = runCatching {
                    ResourceProvider.findResource(item.image, Resource.Type.Image)
                }.getOrNull()
                imageFile?.takeIf { it.ready }?.let { ViewStyler.setImageFile(this, it.file) }
            }

            LocalizationManager.getInstance().getLocalizedString(item.title,item.title).let { titleView.titleText = it}

            LocalizationManager.getInstance().getLocalizedString(item.caption,item.caption).let { titleView.subTitleText = it}


        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder<ItemView> {
        // MATCH_PARENT in both directions makes every cell as large as the RecyclerView, so a
        // single cell fills the list's visible area.
        return CellViewHolder(ItemView(parent.context).apply {
            layoutParams = RecyclerLayoutParams(MATCH_PARENT, MATCH_PARENT)
        })
    }
}
