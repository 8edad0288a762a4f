/*
 * Lists the four tabs of the lists screen, each with its own localized title and an English
 * fallback text.
 */
package com.velroren.android.ui.screen.myLists.sub

import app.localization2.MyListsStrings

enum class MyListTab {
    ALL {
        override fun getTitle(): String = MyListsStrings.getString("all", "All")
    },
    PERSONAL {
        override fun getTitle(): String = MyListsStrings.getString("personal", "Personal")
    },
    SHARED_WITH_ME {
        override fun getTitle(): String = MyListsStrings.getString("sharedWithMe", "Shared with Me")
    },
    SHARED_BY_ME {
        override fun getTitle(): String = MyListsStrings.getString("sharedByMe", "Shared by Me")
    };

    /**
     * Each constant overrides this, so a new tab must supply its own title.
     */
    abstract fun getTitle(): String
}
