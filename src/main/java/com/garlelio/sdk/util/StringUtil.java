/*
 * Holds regex checks for email and account strings and maps order status codes to error string
 * resource key names. The main method runs a manual check of the email check.
 */
package com.garlelio.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     *  验证邮箱
     */
    public static boolean emailFormat(String email){
        String check = "^([a-zA-Z0-9_-]|\\.)+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
        Pattern regex=Pattern.compile(check);
        Matcher matcher=regex.matcher(email);
        // Because of the ^ and $ anchors, find succeeds only when the whole string matches. The
        // one exception is a single trailing line terminator, which $ allows.
        boolean isMatched=matcher.find();
        return  isMatched;
    }

    /**
     * 验证账号
     */
    public static boolean accountFormat(String account){
        // Allows only letters, digits, @, dot and underscore, with at least one character. An
        // empty account or one containing a space fails.
        String check = "^[a-zA-Z0-9@\\._]+$";
        Pattern regex=Pattern.compile(check);
        Matcher matcher=regex.matcher(account);
        boolean isMatched=matcher.find();
        return  isMatched;
    }

    /**
     * 通过code返回对应的错误信息
     * @param code
     * @return msg String
     */
    public static String getMsgByCode (int code)
    {
        // Returns a resource key name, not message text. For example, ORDER_STATUS_PAY_CARD_USED
        // gives error_204_card_already_used_or_none, and any unlisted code gives
        // error_000_unknown_error.
        String errorKey = "error_";
        switch (code) {
            case ConstantUtil.ORDER_STATUS_DOUBLE_ORDER:
                errorKey += "201_repeated_order_id";
                break;
            case ConstantUtil.ORDER_STATUS_TRANSACTION_EXISTS:
                errorKey += "202_order_already_exist";
                break;
            case ConstantUtil.ORDER_STATUS_VERIFY_ERROR:
                errorKey += "203_order_check_fail";
                break;
            case ConstantUtil.ORDER_STATUS_PAY_CARD_USED:
                errorKey += "204_card_already_used_or_none";
                break;
            case ConstantUtil.ORDER_STATUS_PAY_CARD_INCORRECT:
                errorKey += "205_card_serial_pin_error";
                break;
            case ConstantUtil.ORDER_STATUS_PROCESS:
                errorKey += "206_order_in_hand_record";
                break;
            case ConstantUtil.ORDER_STATUS_OTHER:
                errorKey += "207_card_unknown_error";
                break;
            default:
                errorKey += "000_unknown_error";
                break;
        }
        return errorKey;
    }
    /**
     * Prints true, because the sample domain contains a dot.
     */
    public static void main(String[] args) {
        System.out.println(emailFormat("user@mail.example"));
    }
}
