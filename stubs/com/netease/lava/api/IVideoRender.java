// Stand-in for NetEase NERtc (com.netease.lava.api): a surface a video stream is drawn on.
package com.netease.lava.api;

public interface IVideoRender {
}
