/*
 * Four public fields. BLOCKID is a boxed Long, so it can be null.
 */
package com.mirivo.home.vo;

public class HxLock {
    public Long BLOCKID;
    public String COMMUNITYID;
    public String COMMUNITYNAME;
    public String LOCKNAME;
}
