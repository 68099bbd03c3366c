// Stand-in for Album (com.yanzhenjie.album): a picked file.
package com.yanzhenjie.album;

public class AlbumFile {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
