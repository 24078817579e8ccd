// Stand-in for mtopsdk's string helper (Alibaba gateway SDK): blank checks.
package mtopsdk.common.util;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
