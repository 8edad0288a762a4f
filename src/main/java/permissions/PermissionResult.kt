package permissions

/**
 * Sealed, so a `when` over a result covers Granted, RequestRequired and both Denied kinds without
 * an else branch.
 */
sealed class PermissionResult {

    /**
     * A permission that the user did not allow. Optionally allows you to show a rationale for
     * asking the permission.
     */
    sealed class Denied : PermissionResult() {
        /**
         * You can use this object to show rationale as to why this permission must be granted.
         *  This is called when permission has been denied previously.
         */
        data class ShouldShowRationale(val permission: String) : Denied()


        /**
         * You can use this object to display a rationale of why this permission must be granted
         * by the user.
         * This is only called when the permission has been permanently
         * denied.
         */
        data class Permanently(val permission: String) : Denied()
    }


    /**
     * This permission has already been granted.
     */

    data class Granted(val permission: String) : PermissionResult()


    /**
     * Carries the permission name, like every other result.
     */
    data class RequestRequired(val permission: String) : PermissionResult()
}
