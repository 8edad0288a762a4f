package app.paging.list;

import app.model.DeleteAccount;
import com.google.gson.reflect.TypeToken;

/**
 * Declares no members; it only binds TypeToken's type argument to DeleteAccount.
 */
public final class ListPagingSource extends TypeToken<DeleteAccount> {
}
