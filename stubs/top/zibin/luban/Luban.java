// Stand-in for Luban (top.zibin.luban): scales an image down to at most 1280 px on its longer side and writes it into a target dir, on a background thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compresses one image on a new thread and reports the result on the main thread. Larger files are
 * decoded with a doubling sample size until the longer side is at most 1280 px (3000 px needs a
 * size of 4, giving 750 px), then written as JPEG, or PNG for alpha images when focusAlpha is set,
 * at quality 80.
 */
public final class Luban {
    private static final int MAX_SIDE = 1280;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String path;
        private int ignoreByKb = 100;
        private boolean focusAlpha;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        /** Files of at most this many KB are copied as they are. */
        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        /** Keeps transparency: images with alpha are written as PNG instead of JPEG. */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public void launch() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            if (compressListener != null) {
                compressListener.onStart();
            }
            new Thread(() -> {
                try {
                    final File result = compress();
                    mainHandler.post(() -> {
                        if (compressListener != null) {
                            compressListener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(() -> {
                        if (compressListener != null) {
                            compressListener.onError(e);
                        }
                    });
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("no such image: " + path);
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = renameListener != null ? renameListener.rename(path) : System.currentTimeMillis() + ".jpg";
            File target = new File(dir, name);
            // Unlike Luban, which hands back the source file itself when it is under the ignore
            // size, this stub copies it to the target.
            if (source.length() <= ignoreByKb * 1024L) {
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return target;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            if (longer <= 0) {
                throw new IOException("not an image: " + path);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longer / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            boolean png = focusAlpha && bitmap.hasAlpha();
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out)) {
                    throw new IOException("cannot write " + target);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
