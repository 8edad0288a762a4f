package app.paging.list;

import app.model.DeleteAccount;
import app.response.ResponseHolder;

/**
 * Declares no members; it only binds ResponseHolder's type argument to DeleteAccount.
 */
public final class ListPagingSource extends ResponseHolder<DeleteAccount> {
}
