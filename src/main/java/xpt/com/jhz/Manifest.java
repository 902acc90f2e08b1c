/*
 * Groups permission name strings as public compile-time constants in a nested class, so callers
 * reference one shared value instead of repeating each literal.
 */
package xpt.com.jhz;

public final class Manifest {

    /**
     * 这个类定义了标记在AndroidManifest.xml文件中的权限相关的常量，此类是自动生成的，不要修改它。
     */
    public static final class permission {

        public static final String C2D_MESSAGE = "xpt.com.jhz.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";

        public static final String MESSAGE = "xpt.com.jhz.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "xpt.com.jhz.permission.MIPUSH_RECEIVE";
    }
}
