/*
 * Asks the Context whether the current process id and user id hold the named permission, so the
 * answer is for this app itself.
 */
package permissions;

import android.content.Context;
import android.os.Process;

/**
 * Checks whether this app holds a permission.
 */
public final class PermissionChecker
{
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PackageManager.PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission)
    {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
