/*
 * Checks phone numbers, ID numbers and password strength with whole-string regular expressions.
 */
package com.mirivo.home.util;

/*
 正则处理
 */
public class RegexUtil {

    /*
    手机号
     */
    public static boolean isPhone(String phone) {
        String regex = "(1[3-9]\\d{9})"; //正则表达式
        // matches requires the whole string to fit: 11 digits, the first 1 and the second 3 to 9,
        // so 13812345678 passes; a null phone throws.
        return phone.matches(regex);
    }

    /*
   证件号
    */
    public static boolean isIdcard(String idcard) {
        // Accepts 15 characters ending in a digit or letter, or 18 ending in a digit or X.
        String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9xX])"; //正则表达式
        return idcard.matches(regex);
    }

    /**
     * 判断密码格式 是否正确
     * @param pwd 密码
     * @return 是否正确的结果
     */
    public static boolean isValidPassword(String pwd) {
        // 密码必须是8-18位,密码里至少需要有字母、数字、字符的两种
        boolean result = false;
        if (pwd != null && pwd.length() >= 8 && pwd.length() <= 18) {
            //包含数字
            int sum = 0;
            if (pwd.matches(".*\\d+.*")) {
                sum++;
            }
            //包含字母
            if (pwd.matches(".*[a-zA-Z]+.*")) {
                sum++;
            }
            //包含特殊字符
            if (pwd.matches(".*[~!@#$%^&*()_+|<>,.?/:;'\\[\\]{}\"]+.*")) {
                sum++;
            }
            // For example, abcd1234 has letters and digits, so sum is 2 and the result is true,
            // while abcdefgh scores 1 and fails; symbols outside the listed set, such as - or =,
            // add nothing.
            if (sum >= 2) {
                result = true;
            }
        }
        return result;
    }
}
