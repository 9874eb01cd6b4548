package permission;

/**
 * Result of a PermissionRequester request: resultCode 1 granted, 2 denied.
 */
public interface PermissionCallback {

    void onPermissionResult(int requestCode, String permission, int resultCode);
}
