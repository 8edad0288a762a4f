package pagingconfig

import androidx.paging.PagingConfig

/**
 * Paging settings for the cursor-paged lists. The server decides the real page size; these only
 * tell Paging how early to ask for the next page.
 */
fun DefaultPagingConfig() = PagingConfig(pageSize = 10)

fun ProductPagingConfig() = PagingConfig(pageSize = 20)

fun OrderPagingConfig() = PagingConfig(pageSize = 10)

fun WalletPagingConfig() = PagingConfig(pageSize = 10)
