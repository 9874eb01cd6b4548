package permission;

/**
 * Result of a PermissionRequester request.
 */
public interface PermissionCallback {

    /**
     * @param resultCode 1 granted, 2 denied
     */
    void onPermissionResult(int requestCode, String permission, int resultCode);
}
