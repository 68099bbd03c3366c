/*
 * Wraps one nested object carrying a single private download URL string.
 */
package com.mirivo.home.vo;

public class QnCloudFileModel extends BaseModel {
    public FileUrl map;

    public static class FileUrl {
        public String privateDownLoadUrl;
    }
}
