// Stand-in for NetEase NERtc (com.netease.lava.nertc.sdk.video): the video view of the call layout; the camera and remote video are devices, so it stays blank.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.lava.api.IVideoRender;

public class NERtcVideoView extends View implements IVideoRender {
    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
