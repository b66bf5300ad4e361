package com.welriza.weather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.welriza.weather.data.DataMgr;
import com.welriza.weather.data.SettingData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of a run, as a phone gives it to the app: the service stand-in answering,
 * mounted storage, granted permissions, a location fix, a fresh process, and starting the
 * activities that the app asks for. No app logic.
 */
public class Host {
    static final String[] USER_GRANTS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Starts stubs/ServiceStandIn.java unless its port already answers; it stops with the JVM. */
    static synchronized void startStandIn() throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "18080"));
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return;
        } catch (IOException notRunning) {
            // start it below
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process process = new ProcessBuilder(java, "stubs/ServiceStandIn.java", "" + port,
                System.getProperty("stub.keystore")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.contains("ready")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IOException("the service stand-in did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // its log is not needed
                }
            } catch (IOException ignored) {
                // it stopped
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /**
     * A new phone with the app just installed: its own device id, mounted and empty storage, and
     * the app's process state as new.
     */
    static void freshInstall() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        for (String dir : new String[]{"NWData", "NWDataPro"}) {
            deleteTree(new File(DataMgr.SDCardPath, dir));
        }
        newProcess();
    }

    /** The static state a new process of the app starts with. */
    static void newProcess() {
        GData._cityList.clear();
        GData.UID = 0;
        GData.DID = 0;
        GData._MyWPJson = new JSONArray();
        GData._AccJson = null;
        GData._DevJson = null;
        GData._SettingData = new SettingData();
        GData.NoLocation = false;
        GData.WallPaperJsonArr.clear();
        GData.cookieStore.clear();
        DataMgr.Ins = new DataMgr();
        DataMgr.DIR = "NWData";
        MainActivity.Ins = null;
    }

    public static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    static void grantUserPermissions() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(USER_GRANTS);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The device gets a GPS fix at the given place. */
    static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }

    /** Starts LaunchActivity, lets the 2 s splash pass and starts the activity it asks for. */
    static MainActivity launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(launch, MainActivity.class);
    }

    /** Starts, as the system does, the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper, letting answers from the network arrive, until the condition holds.
     * Each round the screen's clock moves one frame, so that views are laid out as on a phone.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Until closed, the network answers nothing: connections are taken and never served. On
     * close they fail, and the app's requests reach the stand-in again.
     */
    static Closeable stallNetwork() throws IOException {
        final ServerSocket silent = new ServerSocket(0);
        final Closeable rerouted = proxyPort(silent.getLocalPort());
        return () -> {
            rerouted.close();
            silent.close();
        };
    }

    /** Until closed, every connection is refused. */
    static Closeable refuseNetwork() throws IOException {
        int closedPort;
        try (ServerSocket free = new ServerSocket(0)) {
            closedPort = free.getLocalPort();
        }
        return proxyPort(closedPort);
    }

    /**
     * Until closed, the app's connections pass through a relay to the stand-in, but for the n-th
     * one to the given host (its CONNECT or absolute request line names it), which is hung up at
     * once.
     */
    static Closeable hangUpConnection(final String host, final int n) throws IOException {
        final ServerSocket relay = new ServerSocket(0);
        final int standIn = Integer.parseInt(System.getProperty("https.proxyPort"));
        final Closeable rerouted = proxyPort(relay.getLocalPort());
        Thread accept = new Thread(() -> {
            int seen = 0;
            while (true) {
                try {
                    Socket app = relay.accept();
                    StringBuilder line = new StringBuilder();
                    for (int c; (c = app.getInputStream().read()) >= 0 && c != '\n'; ) {
                        line.append((char) c);
                    }
                    boolean named = line.indexOf(" " + host + ":") > 0 || line.indexOf("//" + host + "/") > 0;
                    if (named && ++seen == n) {
                        app.close();
                        continue;
                    }
                    Socket service = new Socket("127.0.0.1", standIn);
                    service.getOutputStream().write((line + "\n").getBytes("ISO-8859-1"));
                    pipe(app, service);
                    pipe(service, app);
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return () -> {
            rerouted.close();
            relay.close();
        };
    }

    /** Copies what one socket reads to the other until either closes, then closes both. */
    private static void pipe(final Socket from, final Socket to) {
        Thread copy = new Thread(() -> {
            try (Socket in = from; Socket out = to) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.getInputStream().read(buffer)) >= 0; ) {
                    out.getOutputStream().write(buffer, 0, read);
                }
            } catch (IOException closed) {
                // the other direction closed them
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    private static Closeable proxyPort(int port) {
        final String standIn = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("https.proxyPort", "" + port);
        return () -> {
            System.setProperty("http.proxyPort", standIn);
            System.setProperty("https.proxyPort", standIn);
        };
    }

    /** Draws the activity's window into target/screens/<name>.png. */
    static File snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
