// Stand-in for the downloader library's DLManager, written from this app's callers: downloads a
// url into a folder (named after the url's last path segment) on a worker thread through OkHttp,
// and reports the end to the listener on the main thread.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.aigestudio.downloader.interfaces.DLTaskListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads run one at a time on a single background thread. Each body goes into the target name
 * plus .part, which is renamed onto the target after the last byte and deleted on any failure. A
 * failure reaches onError as the exception's message or, when it has none, its toString.
 */
public class DLManager {
    private static DLManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DLManager() {
    }

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) instance = new DLManager();
        return instance;
    }

    public void dlStart(final String url, final String dir, final DLTaskListener listener) {
        executor.execute(() -> {
            try {
                File file = download(url, dir);
                handler.post(() -> listener.onFinish(file));
            } catch (IOException | RuntimeException e) {
                String error = e.getMessage() == null ? e.toString() : e.getMessage();
                handler.post(() -> listener.onError(error));
            }
        });
    }

    private File download(String url, String dir) throws IOException {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) throw new IOException("no file name in " + url);
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(folder, name);
        File part = new File(folder, name + ".part");
        boolean done = false;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            done = part.renameTo(target);
        } finally {
            if (!done) part.delete();
        }
        if (!done) throw new IOException("cannot write " + target);
        return target;
    }
}
