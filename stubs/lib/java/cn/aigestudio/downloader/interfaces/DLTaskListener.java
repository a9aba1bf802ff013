// Stand-in for the downloader library's DLTaskListener, written from this app's callers: the
// outcome of one download, reported on the main thread. Override what is needed.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public class DLTaskListener {
    public void onFinish(File file) {
    }

    public void onError(String error) {
    }
}
