/*
 * Makes sure a node process running stubs/server/server.js is serving before tests call it, and
 * starts one only when the two ports are not both already accepting connections. The process runs
 * from the working directory, with its output written to stub-server.log, and a shutdown hook
 * stops it at JVM exit. ensureRunning is synchronized, so concurrent callers cannot race each
 * other into starting two processes.
 */
package com.renrelix.Wisper;

import java.io.File;
import java.net.Socket;

/** Starts stubs/server (web service on 8085, socket.io on 8100) once per JVM, unless one already listens. */
public final class StubServer {
    private static Process process;

    private StubServer() {
    }

    public static synchronized void ensureRunning() {
        if (listening()) {
            return;
        }
        try {
            // stdout and stderr are merged into one log under the build directory, which is
            // "target" unless wisper.build.dir is set; the tests read that log back.
            process = new ProcessBuilder("node", "stubs/server/server.js")
                    .directory(new File(System.getProperty("user.dir")))
                    .redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("wisper.build.dir", "target"), "stub-server.log"))
                    .start();
            // The hook destroys the child process and waits for it to exit, so that no server
            // outlives the JVM.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                process.destroy();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }));
            // Polls up to 100 times at 100 ms intervals, which gives the server about 10 seconds
            // to open both ports.
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server did not start", e);
        }
        if (!listening()) {
            throw new IllegalStateException("stubs/server did not start: see target/stub-server.log");
        }
    }

    private static boolean listening() {
        // Returns true only when both ports accept a connection; the sockets are closed as soon as
        // they open.
        try (Socket a = new Socket("127.0.0.1", 8085); Socket b = new Socket("127.0.0.1", 8100)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
