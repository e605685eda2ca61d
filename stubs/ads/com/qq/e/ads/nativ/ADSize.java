/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry here serves.
 * Written only from how this app calls it; no ad network is reached.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
