// Stand-in for the FFmpeg Android library: runs the system's ffmpeg program (system property wisper.ffmpeg, default /usr/bin/ffmpeg).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Process process;

    /**
     * The context is ignored; the library uses it to find the binary it installs in the app's
     * files.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    private static String binary() {
        return System.getProperty("wisper.ffmpeg", "/usr/bin/ffmpeg");
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Only checks that the host program can run; the library instead installs its own binary
        // and throws this exception on CPUs it does not support.
        if (!new File(binary()).canExecute()) throw new FFmpegNotSupportedException("No ffmpeg at " + binary());
        main.post(() -> {
            handler.onStart();
            handler.onSuccess();
            handler.onFinish();
        });
    }

    /** Runs ffmpeg with the given arguments on a background thread; the handler is called on the main thread. */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (process != null) throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        final List<String> command = new ArrayList<>();
        command.add(binary());
        command.addAll(Arrays.asList(cmd));
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        } catch (Exception e) {
            main.post(() -> {
                handler.onFailure(e.toString());
                handler.onFinish();
            });
            return;
        }
        final Process p = process;
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exit = -1;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    output.append(line).append('\n');
                    final String progress = line;
                    main.post(() -> handler.onProgress(progress));
                }
                exit = p.waitFor();
            } catch (Exception e) {
                output.append(e);
            }
            synchronized (FFmpeg.this) {
                if (process == p) process = null;
            }
            final boolean ok = exit == 0;
            main.post(() -> {
                if (ok) handler.onSuccess(output.toString());
                else handler.onFailure(output.toString());
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }

    public synchronized boolean killRunningProcesses() {
        if (process == null) return false;
        process.destroy();
        return true;
    }
}
