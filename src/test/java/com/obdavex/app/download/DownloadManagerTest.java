package com.obdavex.app.download;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obdavex.app.service.DownloadSerivce;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private HttpServer server;
    private final byte[] content = new byte[50000];

    @Before
    public void startServer() throws Exception {
        Arrays.fill(content, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name;
    }

    // As OrderDetailActivity does it: the file name has no suffix, so the URL's ".pdf" is added.
    @Test
    public void downloadsAFileAndReportsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "pdf");
        final String[] done = new String[1];
        DownloadTask task = new DownloadTask();
        task.setOverwrite(true);
        task.setOpenWhenDone(false);
        task.setShowNotification(false);
        task.setUrl(url("contract.pdf"));
        task.setFileName("P123");
        task.setSavePath(dir.getPath());
        task.setListener(new DownloadListener() {
            @Override
            public void onSuccess(String file) {
                done[0] = file;
            }
        });
        DownloadManager.getInstance().start(app, task);

        long end = System.currentTimeMillis() + 10000;
        while (done[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        File file = new File(dir, "P123.pdf");
        assertEquals(file.getAbsolutePath(), done[0]);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    // A download request started as an intent runs in DownloadSerivce and tells the bound listener when it ends.
    @Test
    public void downloadServiceRunsARequestAndReportsItFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "apk");
        Intent intent = new Intent(app, DownloadSerivce.class)
                .putExtra("url", url("update.bin"))
                .putExtra("savePath", dir.getPath())
                .putExtra("downloadFileName", "update.bin")
                .putExtra("isAllow3GDownload", true);
        DownloadSerivce service = Robolectric.buildService(DownloadSerivce.class, intent).create().get();
        final String[] finished = new String[1];
        ((DownloadSerivce.DownloadBinder) service.onBind(intent)).setListener(new DownloadManager.DownloadListener() {
            public void onDownloadFinished(String key) {
                finished[0] = key;
            }

            public void onProgressChanged(String key, int progress, String message) {
            }

            public void onStateChanged(String key, int state, String message) {
            }

            public void onServiceStopped() {
            }
        });
        service.onStartCommand(intent, 0, 1);

        long end = System.currentTimeMillis() + 10000;
        while (finished[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(url("update.bin"), finished[0]);
        assertTrue(new File(dir, "update.bin").length() == content.length);
    }
}
