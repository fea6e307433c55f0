/*
 * Static helpers: a shared jump flag and the phone-number check that LoginActivity uses.
 */
package com.peldatra.socialsecurity.tool;

public class Commons {
    // 跳转到查询页
    public static boolean is_jump = false;

    /**
     * 手机号：1开头，第二位3到9，共11位
     */
    public static boolean isMobile(String mobiles) {
        // For example, "13800138000" matches, "12800138000" fails on its second digit, and null
        // returns false.
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
