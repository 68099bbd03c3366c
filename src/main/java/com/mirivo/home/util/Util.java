/*
 * Keeps one shared loading dialog in a static field and masks phone numbers, ID numbers and names
 * for display.
 */
package com.mirivo.home.util;

import android.content.Context;
import android.text.TextUtils;

import com.mirivo.home.R;
import com.mirivo.home.widget.NetworkRequestDialog;

public class Util {

    public static NetworkRequestDialog progressDialog;
    public static void showLoadDialog(Context context,String content){
        if(context != null) {
            // Errors from creating or showing the dialog are swallowed.
            try {
                // A dialog that was cancelled (back key) is not reused: it may belong to a screen
                // that is gone, and it still shows the old text.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new NetworkRequestDialog(context, R.style.dialog);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMsg(content);
                    progressDialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void dismissLoadDialog(){
        if(progressDialog != null&&progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared so that the next showLoadDialog builds a fresh dialog.
            progressDialog = null;
        }
    }
    public static String hidePhone(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 11) {
            // For example, 13812345678 becomes 138****5678; shorter strings and null come back
            // unchanged.
            return phoneNumber.substring(0, 3) + "****" +
                    phoneNumber.substring(phoneNumber.length() - 4);
        } else {
            return phoneNumber;
        }
    }

    public static String hideIdcard(String idcardNumber) {
        if (!TextUtils.isEmpty(idcardNumber) && idcardNumber.length() >= 9) {
            // Keeps five leading and four trailing characters, so a 9-character 123456789 becomes
            // 12345****6789.
            return idcardNumber.substring(0, 5) + "****" +
                    idcardNumber.substring(idcardNumber.length() - 4);
        } else {
            return idcardNumber;
        }
    }

    public static String hideName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // A single character is returned as is, ab becomes a*, and abcd becomes a*d, keeping
            // only the ends.
            if (name.length() == 1) {

            } else if (name.length() == 2) {
                name = name.charAt(0)+"*";
            } else {
                name = name.charAt(0)+"*"+name.charAt(name.length()-1);
            }
        }
        return name;
    }

}
