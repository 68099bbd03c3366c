/*
 * Holds a face-upload response whose map carries one public IMGPATH string.
 */
package com.mirivo.home.vo;

public class UploadFaceModel extends BaseModel{

    public Result map;

    public static class Result {
        public String IMGPATH;
    }
}
