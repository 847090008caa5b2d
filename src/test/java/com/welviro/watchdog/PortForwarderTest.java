/*
 * Runs PortForwarder against a local remote proxy and checks both what arrives at the remote and
 * what the client gets back. Each test builds a JSON config with free local and remote ports and
 * credentials, starts a forwarder on the thread pool and waits for its local port to open. Remote
 * records each request's header block and answers a fixed ok reply. TLS certificates are made once
 * per class with the JDK's keytool in a temporary folder. The sdcard proxy.json is removed after
 * every test, so one test's file cannot configure a forwarder that MainActivity starts later.
 */
package com.welviro.watchdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;

import com.welviro.player.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class PortForwarderTest {

    /**
     * A forwarder started without a JSON string, as MainActivity's is, reads its config from this
     * file.
     */
    private static final String PROXY_JSON = "/sdcard/WelviRo/proxy.json";
    private static final String REQUEST = "GET http://example.test/ HTTP/1.1\r\nHost: example.test\r\nProxy-Connection: keep-alive\r\n\r\n";
    /**
     * REQUEST with a Proxy-Authorization Basic header added after the last header and before the
     * blank line: the exact text the remote must receive.
     */
    private static final String AUTHORIZED = "GET http://example.test/ HTTP/1.1\r\nHost: example.test\r\nProxy-Connection: keep-alive\r\n"
            + "Proxy-Authorization: Basic dXNyOnB3ZA==\r\n\r\n";

    @ClassRule
    public static final TemporaryFolder certs = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void makeCertificates() throws Exception {
        for (String name : new String[] {"remote", "other"}) {
            keytool("-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                    "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", path(name + ".p12"), "-storepass", "secret", "-keypass", "secret");
            // Exports each certificate as PEM text, the form the tests pass as cert_file and as
            // cert_data.
            keytool("-exportcert", "-rfc", "-alias", name, "-keystore", path(name + ".p12"), "-storepass", "secret",
                    "-file", path(name + ".pem"));
        }
    }

    @After
    public void removeConfigFile() {
        // Without this, a file written in one test would configure the forwarder that a later
        // MainActivity start launches.
        new File(PROXY_JSON).delete();
    }

    @Test
    public void insertsProxyAuthorizationAndReturnsTheAnswer() throws Exception {
        Remote remote = new Remote(false);
        int port = forward(config(remote).toString());
        assertEquals("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok", request(port));
        // poll waits at most five seconds, so a forwarder that never sends fails here instead of
        // hanging.
        assertEquals(AUTHORIZED, remote.requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void insertsTheHeaderWhereTheHeadersEndWhenTheyArriveInParts() throws Exception {
        Remote remote = new Remote(false);
        int port = forward(config(remote).toString());
        try (Socket client = new Socket("127.0.0.1", port)) {
            // Splits just before the last header, so the first write has no blank line; the remote
            // must still get AUTHORIZED, which means the header is added only once the end of the
            // headers arrives.
            int split = REQUEST.indexOf("Proxy-Connection");
            client.getOutputStream().write(REQUEST.substring(0, split).getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            // The pause gives the forwarder time to read the first part on its own before the rest
            // comes.
            Thread.sleep(300);
            client.getOutputStream().write(REQUEST.substring(split).getBytes(StandardCharsets.US_ASCII));
            assertEquals(AUTHORIZED, remote.requests.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void closesTheClientWhenTheRemoteCannotBeReached() throws Exception {
        // Nothing listens on a port that was free a moment ago, so connecting to it is refused.
        int closed = freePort();
        JSONObject plain = config(new Remote(false)).put("remote_port", closed);
        // cert_file names a file keytool never made, so the TLS remote cannot be used.
        JSONObject badCert = config(new Remote(true)).put("is_remote_https", true).put("cert_file", path("missing.pem"));
        for (JSONObject unreachable : new JSONObject[] {plain, badCert}) {
            try (Socket client = new Socket("127.0.0.1", forward(unreachable.toString()))) {
                // Eight seconds bounds the read, so a forwarder that keeps the client open fails
                // the test instead of hanging it.
                client.setSoTimeout(8000);
                client.getOutputStream().write(REQUEST.getBytes(StandardCharsets.US_ASCII));
                // A read of -1 means the forwarder closed the client, whereas a timeout would
                // throw.
                assertEquals(-1, client.getInputStream().read());
            }
        }
    }

    @Test
    public void readsTheConfigFromTheStringOrTheFileAtTheStartAndNeedsAllAddresses() throws Exception {
        Remote remote = new Remote(false);
        forward(config(remote).toString());

        JSONObject fromFile = config(remote);
        int filePort = fromFile.getInt("local_port");
        new File(PROXY_JSON).getParentFile().mkdirs();
        // The file is written before the activity starts, so the forwarder MainActivity launches
        // finds it.
        Files.write(new File(PROXY_JSON).toPath(), fromFile.toString().getBytes(StandardCharsets.UTF_8));
        Robolectric.setupActivity(MainActivity.class);
        // The activity's forwarder must open the port named in the file.
        assertTrue(waitFor(filePort, true));
        request(filePort);
        assertEquals(AUTHORIZED, remote.requests.poll(5, TimeUnit.SECONDS));

        int unused = freePort();
        // Each address key is removed in turn, and lacking any one must print the usage text and
        // leave the port closed.
        for (String required : new String[] {"local_host", "local_port", "remote_host", "remote_port"}) {
            // The same unused port is used every round, so isOpen checks the port this incomplete
            // config asked for.
            JSONObject incomplete = config(remote).put("local_port", unused);
            incomplete.remove(required);
            // printedBy waits for the task to end, so all its output is captured before the check.
            String printed = printedBy(new PortForwarder(context, incomplete.toString()));
            assertTrue(printed, printed.contains("Usage of parameters:"));
            assertFalse(isOpen(unused));
        }
    }

    @Test
    public void forwardsOverTlsTrustingTheGivenCertificateFileOrData() throws Exception {
        Remote remote = new Remote(true);
        JSONObject fromFile = config(remote).put("is_remote_https", true).put("cert_file", path("remote.pem"));
        request(forward(fromFile.toString()));
        assertEquals(AUTHORIZED, remote.requests.poll(5, TimeUnit.SECONDS));

        String pem = new String(Files.readAllBytes(new File(path("remote.pem")).toPath()), StandardCharsets.US_ASCII);
        // The factory a forwarder built before does not trust the remote: the data alone must.
        forward(config(remote).put("is_remote_https", true).put("cert_file", path("other.pem")).toString());
        // cert_data carries the PEM text itself instead of a file path.
        JSONObject fromData = config(remote).put("is_remote_https", true).put("cert_data", pem);
        request(forward(fromData.toString()));
        assertEquals(AUTHORIZED, remote.requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void ignoreHttpsCertAcceptsACertificateTheGivenOneDidNotSign() throws Exception {
        Remote remote = new Remote(true);
        JSONObject strict = config(remote).put("is_remote_https", true).put("cert_file", path("other.pem"));
        request(forward(strict.toString()));
        // The remote shows its remote certificate, which other.pem does not match, so no request
        // reaches it within a second.
        assertNull(remote.requests.poll(1, TimeUnit.SECONDS));

        // The same config with ignore_https_cert set gets a fresh local port to keep it apart from
        // the strict forwarder's.
        request(forward(strict.put("ignore_https_cert", true).put("local_port", freePort()).toString()));
        assertEquals(AUTHORIZED, remote.requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void stopClosesThePortAndStartOpensItAgain() throws Exception {
        Remote remote = new Remote(false);
        int port = forward(config(remote).toString());
        // Built with a different free local port and never executed, yet its stop and start change
        // the running forwarder's port, so they act on state the forwarders share.
        PortForwarder forwarder = new PortForwarder(context, config(remote).toString());

        forwarder.stop();
        // One connection after stop gives the forwarder's blocked accept a client to return, after
        // which the port must close.
        new Socket("127.0.0.1", port).close();
        assertTrue(waitFor(port, false));

        forwarder.start();
        assertTrue(waitFor(port, true));
    }

    private int forward(String json) throws Exception {
        // THREAD_POOL_EXECUTOR lets several forwarders run at once, while AsyncTask's default
        // serial executor would queue every later one behind the first.
        new PortForwarder(context, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        int port = new JSONObject(json).getInt("local_port");
        assertTrue(waitFor(port, true));
        return port;
    }

    private static JSONObject config(Remote remote) throws Exception {
        // Every call takes a new free port, so two configs for the same remote listen on different
        // local ports.
        return new JSONObject().put("local_host", "127.0.0.1").put("local_port", freePort())
                .put("remote_host", "127.0.0.1").put("remote_port", remote.server.getLocalPort())
                .put("usr", "usr").put("pwd", "pwd");
    }

    /** Sends the request as a browser does through a proxy, and reads the answer until the remote ends it. */
    private static String request(int port) throws IOException {
        try (Socket client = new Socket("127.0.0.1", port)) {
            client.setSoTimeout(5000);
            client.getOutputStream().write(REQUEST.getBytes(StandardCharsets.US_ASCII));
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                // Stops once the body ok has arrived or the stream ends; the remote holds the
                // connection half a second after answering, so waiting for -1 alone would be
                // slower.
                for (int n; !answer.toString("US-ASCII").endsWith("ok") && (n = client.getInputStream().read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            } catch (IOException ended) {
                // Where the remote refused the forwarder, no answer comes and the read times out.
            }
            // Whatever arrived is returned, which is an empty string when nothing did.
            return answer.toString("US-ASCII");
        }
    }

    private static String printedBy(PortForwarder forwarder) throws Exception {
        // System.out is swapped for the run and restored in finally, so a failed or timed-out run
        // does not leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // get blocks until the task is done, for at most five seconds, so its printing is
            // complete before the stream is swapped back.
            forwarder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(5, TimeUnit.SECONDS);
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    private static boolean waitFor(int port, boolean open) throws InterruptedException {
        // 100 tries 50 ms apart give about five seconds plus the connect time of each probe.
        for (int i = 0; i < 100; i++) {
            if (isOpen(port) == open) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean isOpen(int port) {
        try (Socket probe = new Socket()) {
            // A 500 ms connect timeout keeps one probe from stalling the wait loop.
            probe.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException refused) {
            return false;
        }
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system pick a free port, and the socket is closed before return so the
        // forwarder or the remote can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static String path(String name) {
        return new File(certs.getRoot(), name).getPath();
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        // Uses the keytool of the JDK running the tests, found under java.home.
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        // inheritIO sends keytool's output to the test log, and a nonzero exit fails the class
        // setup.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** The remote proxy: records each request's headers and answers "ok". With TLS it shows the "remote" certificate. */
    private static final class Remote {
        /**
         * The answer threads fill this queue, and the tests read it with poll timeouts.
         */
        final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
        final ServerSocket server;

        Remote(boolean tls) throws Exception {
            if (tls) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(path("remote.p12"))) {
                    keys.load(in, "secret".toCharArray());
                }
                KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                managers.init(keys, "secret".toCharArray());
                // Only key managers are given, because the remote presents its own certificate and
                // checks none.
                SSLContext tlsContext = SSLContext.getInstance("TLSv1.2");
                tlsContext.init(managers.getKeyManagers(), null, null);
                // Bound to loopback on a system-chosen port, which config reads from here.
                server = tlsContext.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
            } else {
                server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            }
            // Accepts connections until the socket closes and answers each one on its own daemon
            // thread, so a slow answer never holds up the next accept or keeps the JVM alive.
            Thread accept = new Thread(() -> {
                try {
                    while (true) {
                        Socket connection = server.accept();
                        Thread answer = new Thread(() -> answer(connection));
                        answer.setDaemon(true);
                        answer.start();
                    }
                } catch (IOException closed) {
                    // The test is over.
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        private void answer(Socket connection) {
            try (Socket socket = connection) {
                InputStream in = socket.getInputStream();
                StringBuilder headers = new StringBuilder();
                // Reads one byte at a time up to the blank line that ends the headers, so only the
                // header block is recorded.
                for (int c; !headers.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
                    headers.append((char) c);
                }
                // A connection that closed before sending anything records nothing and gets no
                // answer.
                if (headers.length() > 0) {
                    requests.add(headers.toString());
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    // Holds the socket open for half a second, giving the client time to read the
                    // reply before the close.
                    Thread.sleep(500);
                }
            } catch (Exception ended) {
                // The forwarder dropped the connection.
            }
        }
    }
}
