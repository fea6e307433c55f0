// Small stand-in for the net.tsz.afinal (afinal) HTTP library, written for this project.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class FinalHttp {
    private static final String LINE = "\r\n";

    public FinalHttp() {
    }

    public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String text = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
                        conn.setRequestMethod("POST");
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Connection", "close");
                        // This stub sends every body as multipart/form-data, even when there are
                        // no files. afinal itself sends plain fields URL-encoded and uses
                        // multipart only once a file is added.
                        conn.setRequestProperty("Content-Type",
                                "multipart/form-data; boundary=" + boundary);
                        OutputStream out = conn.getOutputStream();
                        try {
                            writeBody(out, params, boundary);
                        } finally {
                            out.close();
                        }
                        status = conn.getResponseCode();
                        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        text = in == null ? "" : readText(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Throwable e) {
                    error = e;
                }
                final int fStatus = status;
                final String fText = text;
                final Throwable fError = error;
                handler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (fError != null) {
                            callBack.onFailure(fError, 0, fError.toString());
                        } else if (fStatus >= 200 && fStatus < 300) {
                            callBack.onSuccess((T) fText);
                        } else {
                            callBack.onFailure(null, fStatus, fText);
                        }
                    }
                });
            }
        }).start();
    }

    private static void writeBody(OutputStream out, AjaxParams params, String boundary)
            throws IOException {
        if (params != null) {
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                write(out, "--" + boundary + LINE);
                write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE + LINE);
                write(out, e.getValue() + LINE);
            }
            for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                File file = e.getValue();
                write(out, "--" + boundary + LINE);
                write(out, "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"" + LINE);
                write(out, "Content-Type: application/octet-stream" + LINE + LINE);
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                write(out, LINE);
            }
        }
        write(out, "--" + boundary + "--" + LINE);
        out.flush();
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
