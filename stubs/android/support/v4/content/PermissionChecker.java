// Stand-in for the Android support library's PermissionChecker (not served here): asks the context directly.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
