/*
 * Checks strings against simple rules for digits and email addresses.
 */
package com.gd.platform.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GDValidator {

    //验证数字
    public static boolean isNumber(String userName){
        // matches() must cover the whole string, so only ASCII digits pass, and "" passes too
        // because * allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isUser = pattern.matcher(userName);
        return isUser.matches();
    }

    //验证邮箱
    public static boolean isBindEmail(String in) {
        if (in == null || in.isEmpty()) {
            return false;
        }

        // 1. 正则校验邮箱格式
        String regex = "^[a-zA-Z0-9][a-zA-Z0-9._-]*@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";

        if (!Pattern.matches(regex, in)) {
            return false;
        }

        // 2. 额外的验证逻辑
        // a. 不允许连续的点或减号
        if (in.contains("..") || in.contains("--")) {
            return false;
        }

        return true;
    }
}
