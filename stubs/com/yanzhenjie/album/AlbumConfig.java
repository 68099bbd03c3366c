// Stand-in for Album (com.yanzhenjie.album): the picker's settings (its image loader).
package com.yanzhenjie.album;

import android.content.Context;

/**
 * Keeps only the builder's loader, and newBuilder ignores its context.
 */
public class AlbumConfig {
    private final AlbumLoader albumLoader;

    private AlbumConfig(Builder builder) {
        albumLoader = builder.albumLoader;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private AlbumLoader albumLoader;

        public Builder setAlbumLoader(AlbumLoader loader) {
            albumLoader = loader;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
