// Stand-in for OkGo's Progress (com.lzy.okgo.model), which no registry serves here: bytes received so far
// and the body's length (-1 when the server sends none).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
