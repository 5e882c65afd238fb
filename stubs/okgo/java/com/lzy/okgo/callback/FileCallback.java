// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback), which no registry serves here: writes a 2xx body
// to destFileDir/destFileName, reporting progress on the main thread. Other statuses write nothing and give
// a null body.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private static final long PROGRESS_INTERVAL_NANOS = 300_000_000L;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            return null;
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        long lastPost = System.nanoTime();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                if (System.nanoTime() - lastPost >= PROGRESS_INTERVAL_NANOS) {
                    lastPost = System.nanoTime();
                    postProgress(current, total);
                }
            }
        }
        // An empty body gets no progress: the callers divide by totalSize.
        if (current > 0) {
            postProgress(current, total);
        }
        return file;
    }

    private void postProgress(long current, long total) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total;
        OkGo.getInstance().postToMain(() -> downloadProgress(progress));
    }
}
