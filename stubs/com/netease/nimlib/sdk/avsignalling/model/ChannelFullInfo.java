// Stand-in for NetEase NIM (com.netease.nimlib.sdk.avsignalling.model): the joined channel; the app reads nothing of it.
package com.netease.nimlib.sdk.avsignalling.model;

public class ChannelFullInfo {
}
