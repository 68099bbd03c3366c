/*
 * Holds an upgrade response whose data carries the file URL, creation time, size, memo and version
 * number, all as public strings.
 */
package com.mirivo.home.vo;

public class UpgradeModel extends BaseModel{

    public UpgradeInfo data;

    public static class UpgradeInfo {
        //文件存放服务器路径
        public String URL;
        //创建时间
        public String CREDATE;
        //文件大小
        public String SIZE;
        //备注说明
        public String MEMO;
        //版本号，用于比较版本的新旧
        public String VERSIONNUMBER;
    }
}
