// Stand-in for Album (com.yanzhenjie.album): the entry to the image picker.
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.ImageChoice;

public class Album {
    private static AlbumConfig config;

    public static void initialize(AlbumConfig albumConfig) {
        config = albumConfig;
    }

    public static ImageChoice image(Context context) {
        return new ImageChoice(context);
    }
}
