// Stands in for OkGo 3.x's Progress (see com.lzy.okgo.OkGo): bytes so far, total bytes (-1 when
// unknown) and the fraction done (0..1).
package com.lzy.okgo.model;

public class Progress {
    public final long currentSize;
    public final long totalSize;
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
