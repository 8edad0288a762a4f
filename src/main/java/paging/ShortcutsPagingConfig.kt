package paging

import androidx.paging.PagingConfig

fun ShortcutsPagingConfig() = PagingConfig(pageSize = 10)
