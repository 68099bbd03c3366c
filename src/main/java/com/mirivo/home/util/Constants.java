/*
 * String constants for call command names, preference keys and a temp image folder.
 */
package com.mirivo.home.util;

import com.blankj.utilcode.util.Utils;

public interface Constants {

    interface YunXinCmd{
        String OPEN_DOOR = "OPEN_DOOR";

        String REJECT_CALL="REJECT_CALL";
        String ACCEPT_AUDIO="ACCEPT_AUDIO";
        String ACCEPT_VIDEO="ACCEPT_VIDEO";
    }

    interface CommonSp{
        String CHECK_PERMISSION = "CHECK_PERMISSION";
        String AGREE_PROTOCOL = "AGREE_PROTOCOL";

    }
    interface FilePath{
        /**
         * Computed once when FilePath is first loaded, so Utils.getApp() must already be set by
         * then.
         */
        String IMG_TEMP = Utils.getApp().getExternalFilesDir("").getAbsolutePath() + "/temp_img";
    }
}
