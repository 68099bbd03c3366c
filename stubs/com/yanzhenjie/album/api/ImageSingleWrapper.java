// Stand-in for Album (com.yanzhenjie.album.api): picks one image file of the device's Pictures folder from a list.
package com.yanzhenjie.album.api;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the jpg, jpeg and png files of the public Pictures folder by name in a dialog, in place of
 * the library's picker screen, and reports a tapped file as a one-item list; camera and
 * columnCount change nothing here.
 */
public class ImageSingleWrapper {
    private final Context context;
    private Action<ArrayList<AlbumFile>> result;

    ImageSingleWrapper(Context context) {
        this.context = context;
    }

    /** The list offers no camera. */
    public ImageSingleWrapper camera(boolean camera) {
        return this;
    }

    /** The list has one column. */
    public ImageSingleWrapper columnCount(int count) {
        return this;
    }

    public ImageSingleWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return this;
    }

    public void start() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final File[] files = dir.listFiles(f -> {
            String name = f.getName().toLowerCase(Locale.ROOT);
            return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
        });
        if (files == null || files.length == 0) {
            Toast.makeText(context, "没有图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("选择图片")
                .setItems(names, (dialog, which) -> {
                    AlbumFile file = new AlbumFile();
                    file.setPath(files[which].getAbsolutePath());
                    ArrayList<AlbumFile> list = new ArrayList<>();
                    list.add(file);
                    if (result != null) {
                        result.onAction(list);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
