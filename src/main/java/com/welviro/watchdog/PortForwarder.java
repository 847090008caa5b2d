/*
 * Runs a local TCP listener that relays each accepted connection to a configured remote proxy,
 * over plain TCP or TLS. Client requests get a Proxy-Authorization Basic header built from usr and
 * pwd. doInBackground calls init, which loads the JSON config into the static cfg, builds the TLS
 * factory when needed, binds the server socket and then blocks in startListening. Each accepted
 * socket gets an EchoClientHandler thread, which opens the remote connection and starts two
 * ForwardThreads, one per direction. The static shouldBeRunning flag, set by start and stop, is
 * shared by every instance and thread.
 */
package com.welviro.watchdog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PortForwarder extends AsyncTask<Integer,Void,Void>{
    private static final boolean LOG = true;
    private static final boolean DEBUG = true;
    private static final boolean ERROR = true;
    /**
     * States of the scan in addProxyAuthHeader: nothing pending, an LF seen, or an LF followed by
     * CR. The next LF in either of the last two states marks the end of the headers.
     */
    private static final int    STATE_NONE          = 0;
    private static final int    STATE_FOUND_LF      = 1;
    private static final int    STATE_FOUND_LF_CR   = 2;
    private static final byte   CR                  = 13;
    private static final byte   LF                  = 10;

    public PortForwarder(Context context,String confString)
    {
        mContext = context;
        mConfString = confString;
    }
    public PortForwarder(Context context)
    {
        mContext = context;
    }

    /**
     * Upper bound on concurrent handlers as counted by activeConnections. At the limit the accept
     * loop stops accepting until handlers finish.
     */
    private static final int MAX_CONNECTIONS = 50;

    private static final byte[] BUF_CR_LF_CR_LF = { CR, LF, CR, LF };
    /**
     * Incremented in each handler's constructor and decremented once in connectionBroken, so it
     * counts handlers from accept until teardown.
     */
    private static final AtomicInteger activeConnections = new AtomicInteger();
    /**
     * Static and volatile so that stop() on any instance is seen by the accept loop and by every
     * ForwardThread.
     */
    private static volatile boolean shouldBeRunning = true;

    /**
     * Loaded by init and read through getCfgVariable by all threads. A later init on any instance
     * replaces it for all of them.
     */
    private static JSONObject cfg;
    /**
     * Null unless is_remote_https is true and init built it. Also null when buildSslSocketFactory
     * failed.
     */
    private static SSLSocketFactory sslFactory;

    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private String mConfString;

    @Override
    protected Void doInBackground(Integer... params) {

        // Resetting the flag lets a task run after an earlier stop(). init returns early on config
        // errors; otherwise it blocks here until listening ends with an exception.
        shouldBeRunning = true;

        try {
            init();
        } catch (JSONException e) {
            log("Fatal error: ");
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Only flips the shared flag. The listening loop rebinds the server socket when it notices the
     * change.
     */
    public void start()
    {
        log("Starting WelviRo Port-Forwarder!");
        shouldBeRunning = true;
    }
    /**
     * The accept loop reads the flag only after accept() returns, so the listener closes once the
     * next connection arrives. Live ForwardThreads stop after their current read.
     */
    public void stop()
    {
        log("Stopping WelviRo Port-Forwarder!");
        shouldBeRunning = false;
    }

    ServerSocket localServer;
    public void init() throws JSONException {
        try {
            // A non-empty constructor string takes precedence over the config file. A
            // JSONException from parsing that string propagates out of init to doInBackground.
            cfg = initConfig(this);
        } catch (IOException e) {
            error("No config file found... Aborting.");
            return;
        }

        // If the config could not be read, abort; if required parameters are missing, print usage.
        if ( cfg == null ) {
            error("Fatal error while reading proxyConfig.json... Aborting.");
            return;
        }
        // getCfgVariable returns an empty string for absent keys, so each check fails on a missing
        // or empty value. usr and pwd are optional; when absent they encode as an empty user and
        // password.
        if (!checkExistsInCfg("local_host") || !checkExistsInCfg("local_port") || !checkExistsInCfg("remote_host") || !checkExistsInCfg("remote_port") )
        {
            System.out.println("Usage of parameters:\n" +
                    "\t-local_host host\tListening address. Default: localhost. (* means all interfaces)\n" +
                    "\t-local_port port\tListening port. Default: 8080\n" +
                    "\t-remote_host host\tReal proxy/PAC server address\n" +
                    "\t-remote_port port\tReal proxy/PAC server port. Default: 8080\n" +
                    "\t-usr user\t\tReal proxy/PAC server user id\n" +
                    "\t-pwd password\t\tReal proxy/PAC user password\n" +
                    "\t-is_remote_https true/false\tTalk to real proxy/PAC server with HTTPS. Default: false\n" +
                    "\t-ignore_https_cert true/false\tignore error when verify certificate of real proxy/PAC server. Default: false\n");
            return;
        }
        else
        {
            log("Using Proxy parameters:");
            log("local_host: " + getCfgVariable("local_host"));
            log("local_port: " + getCfgVariable("local_port"));
            log("remote_host: " + getCfgVariable("remote_host"));
            log("remote_port: " + getCfgVariable("remote_port"));
            log("usr: " + getCfgVariable("usr"));
            // Only whether a password exists is logged; its value is masked.
            log("pwd: " + (getCfgVariable("pwd").isEmpty() ? "" : "********"));
            log("is_remote_https: " + getCfgVariable("is_remote_https"));
            log("ignore_https_cert: " + getCfgVariable("ignore_https_cert"));
        }

        try {
            // Get client-side parameters (the client who need to forward its request to WelviRoProxy)
            String local_host = getCfgVariable("local_host");
            String remote_host = getCfgVariable("remote_host");

            String cert_file = getCfgVariable("cert_file");
            String cert_data = getCfgVariable("cert_data");

            // A non-numeric local_port throws NumberFormatException, which the catch below reports
            // as a failed server start.
            int local_port = Integer.parseInt(getCfgVariable("local_port"));
            // Boolean.valueOf yields true only for "true" in any letter case. A missing or any
            // other value becomes false.
            boolean is_remote_https = Boolean.valueOf(getCfgVariable("is_remote_https"));
            boolean ignore_https_cert = Boolean.valueOf(getCfgVariable("ignore_https_cert"));

            // Build the SSL/TLS socket factory used for the connection to the remote proxy.
            // Without cert_file or cert_data, the system's trusted certificates check the remote.
            if (is_remote_https){
                // cert_data wins over cert_file when both are set. ignore_https_cert acts only
                // through buildSslSocketFactory, so with neither certificate source the default
                // factory checks the remote.
                if(cert_file.isEmpty() && cert_data.isEmpty()){
                    sslFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                }
                else if(cert_data.isEmpty()){
                    sslFactory = buildSslSocketFactory(mContext, cert_file);
                }
                else{
                    // Inline PEM text is written to certs/temp.pem under the app's files
                    // directory, replacing any earlier copy. It is then loaded like a cert_file.
                    String cert_data_path = "/certs/temp.pem";
                    new File(mContext.getFilesDir(), "certs").mkdirs();
                    FileWriter myWriter = new FileWriter(mContext.getFilesDir() + cert_data_path);
                    myWriter.write(cert_data);
                    myWriter.close();
                    sslFactory = buildSslSocketFactory(mContext, mContext.getFilesDir() + cert_data_path);
                }
            }

            InetSocketAddress serverAddr;
            // "*" binds the wildcard address, meaning all interfaces. Any other value is resolved
            // as a host name or address.
            if ("*".equals(local_host)){
                serverAddr = new InetSocketAddress(local_port);
            }
            else{
                serverAddr = new InetSocketAddress(local_host,local_port);
            }


            // Binding separately keeps serverAddr available, so startListening can rebind the same
            // address after a stop.
            localServer = new ServerSocket();
            localServer.bind(serverAddr);

            debug("Server started!");


            startListening(serverAddr);
        }
        catch ( Exception err ) {
            error("Failed to create HTTPS server on port " + getCfgVariable("local_port") + " of " + getCfgVariable("local_host"));
            error(err.toString());
        }
    }

    /**
     * Accepts connections on this thread and hands each one to a new EchoClientHandler thread.
     * While stopped, it closes the server socket once, then spins polling shouldBeRunning and
     * rebinds to serverAddr when the flag turns true. Any exception, including a failed accept or
     * rebind, closes the server and ends listening for good.
     */
    public void startListening(InetSocketAddress serverAddr)
    {
        boolean isServerWasClosed = false;
        try
        {
            while (true)
            {
                if(shouldBeRunning)
                {
                    // At the limit nothing is accepted, and the loop spins until connectionBroken
                    // lowers the count. Meanwhile new clients wait in the socket backlog.
                    if(activeConnections.get() < MAX_CONNECTIONS)
                    {
                        // The handler's constructor counts the connection before its thread
                        // starts, so the limit check on the next pass already includes it.
                        new EchoClientHandler(localServer.accept(),this).start();
                    }
                }
                else
                {
                    if(!isServerWasClosed)
                    {
                        localServer.close();
                        isServerWasClosed = true;
                    }
                    // Wait until the forwarder is started again, then reopen the server socket.
                    for (;;){
                        if (shouldBeRunning)
                        {
                            localServer = new ServerSocket();
                            localServer.bind(serverAddr);
                            isServerWasClosed = false;
                            break;
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {
            try {
                localServer.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            error("Server closed!");
        }

    }

    /**
     * getCfgVariable never returns null, so this is true exactly when the key exists with a
     * non-empty string form. For example, a value of 0 gives "0" and passes.
     */
    private static boolean checkExistsInCfg(String str)
    {
        return getCfgVariable(str) != null && !getCfgVariable(str).isEmpty();
    }

    /**
     * Loads one X.509 certificate from path into a fresh in-memory KeyStore under the alias "ca".
     * Returns a TLSv1.2 factory whose trust managers accept only chains that verify against that
     * certificate. If ignore_https_cert is true, the factory's trust manager accepts every server
     * certificate instead, though the file must still exist and parse. Returns null when the file
     * is missing or any step fails.
     */
    private static SSLSocketFactory buildSslSocketFactory(Context context, String path)
    {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            File cert_file = new File(path);
            if (!cert_file.exists()) {
                error("Cert file given not found!");
                return null;
            }
            InputStream is = new FileInputStream(cert_file);
            InputStream caInput = new BufferedInputStream(is);
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } catch (Exception err) {
                err.printStackTrace();
                return null;
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing the trusted CA
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty store before the entry is
            // added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CA in the KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            if (Boolean.valueOf(getCfgVariable("ignore_https_cert"))) {
                // Accept any server certificate.
                TrustManager[] trustAllCerts = new TrustManager[] {
                        new X509TrustManager() {
                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }

                            @Override
                            public void checkClientTrusted(X509Certificate[] certs, String authType) {
                            }

                            @Override
                            public void checkServerTrusted(X509Certificate[] certs, String authType) {
                            }
                        }
                };
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, trustAllCerts, null);
                return sc.getSocketFactory();
            }

            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        }
        catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException | CertificateException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Messages go to standard output rather than the Android log. A null message is reported
     * through error instead.
     */
    private static void log(String message)
    {
        if (message != null) {
            System.out.println("[Port-Forwarder LOG] - " + message);
        }
        else {
            error("Null LOG message!!!");
        }
    }

    private static void debug(String message)
    {
        if (message != null) {
            System.out.println("[Port-Forwarder DEBUG] - " + message);
        }
        else {
            error("Null DEBUG message!!!");
        }
    }

    private static void error(String message)
    {
        if (message != null) {
            System.out.println("[Port-Forwarder ERROR] - " + message);
        }
        else {
            // The recursive call passes a non-null string, so it stops after one level.
            error("Null ERROR message!!!");
        }
    }

    /**
     * Returns null when the file is absent, unreadable, not valid JSON or has fewer than 4
     * top-level keys, and init treats null as fatal. Read errors on the file are caught here and
     * also give null.
     */
    private JSONObject initConfig(PortForwarder pf) throws IOException, JSONException
    {
        JSONObject object;
        if (mConfString != null && !mConfString.isEmpty()) {
            object = new JSONObject(mConfString);
        }
        else {
            File configFile = new File("/sdcard/WelviRo/proxy.json");
            if (!configFile.exists()) {
                object = null;
            }
            else {
                try {
                    StringBuilder sb = new StringBuilder();
                    FileInputStream in = new FileInputStream(configFile);
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    try {
                        object = new JSONObject(sb.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                    // Fewer than four keys cannot hold the four required settings, so such a file
                    // is rejected here. A file with four or more keys is still checked key by key
                    // in init.
                    if (object.length() < 4) {
                        object = null;
                    }
                    return object;
                } catch (Exception err) {
                    err.printStackTrace();
                    object = null;
                }
            }
        }
        return object;
    }

    /**
     * String.valueOf turns any JSON value into text: port 8080 becomes "8080" and true becomes
     * "true". A missing key leaves the empty string. cfg must be non-null, which init checks
     * before anything calls this.
     */
    private static String getCfgVariable(String var_name)
    {
        String result = "";
        try {
            result = String.valueOf(cfg.get(var_name));
        } catch (JSONException e) {
            // Missing variable: keep the empty result.
        }
        return result;
    }

    /**
     * Copies one direction of a relayed connection from mInputStream to mOutputStream. Only the
     * "client" direction rewrites requests through addProxyAuthHeader. Either direction calls
     * connectionBroken when it ends; that closes both sockets, so the opposite thread's blocked
     * read also fails and it ends too.
     */
    private static class ForwardThread extends Thread {

        private static final int READ_BUFFER_SIZE=8192;
        InputStream mInputStream = null;
        OutputStream mOutputStream = null;
        EchoClientHandler mParent = null;
        String whoami = null;
        /**
         * Stays true until a header has actually been inserted. A request split across reads is
         * tried again on each read until its header end arrives.
         */
        boolean firstClient = true;
        boolean firstServer = true;
        /**
         * True when the current packet had the header inserted; the keep-alive check below then
         * decides whether to continue.
         */
        boolean enter = false;


        public ForwardThread(EchoClientHandler aParent, InputStream aInputStream, OutputStream aOutputStream, String threadID) {
            mInputStream = aInputStream;
            mOutputStream = aOutputStream;
            mParent = aParent;
            whoami = threadID;
        }

        @Override
        public void run() {

            byte[] buffer = new byte[READ_BUFFER_SIZE];
            byte[] readBuffer;
            String readBufferString;

            try {

                // The flag is checked only between reads. On the proxy side a read throws after
                // the 2.5 s socket timeout, which ends that direction when the proxy is idle.
                while (mParent.mParent.shouldBeRunning) { // While the connection is alive: forward input- to output-stream.

                    enter = false;

                    int bytesRead = mInputStream.read(buffer);

                    if (bytesRead == -1) {
                        break; // End of stream is reached --> exit
                    }

                    // The first client packet and any client packet containing "GET" get the proxy authorization header.
                    // A packet that does not end the headers goes on unchanged, and the header goes into a later one.
                    readBuffer = Arrays.copyOf(buffer, bytesRead);
                    readBufferString = new String(readBuffer, StandardCharsets.UTF_8);

                    // The "GET" test runs on the UTF-8 text of this single read. For example, a
                    // later request on a kept-alive connection that contains "GET" gets its own
                    // header.
                    if ( ( (firstClient || readBufferString.contains("GET")) && (whoami=="client") ) ) {
                        byte[] authorized = addProxyAuthHeader(readBuffer);
                        // addProxyAuthHeader returns the very same array when it finds no header
                        // end, so reference inequality means a header was inserted.
                        enter = authorized != readBuffer;
                        firstClient = firstClient && !enter;
                        readBuffer = authorized;
                        // The rewritten array is longer, so the write length must follow it rather
                        // than the original read count.
                        bytesRead = readBuffer.length;
                    }
                    mOutputStream.write(readBuffer, 0, bytesRead);

                    if (enter)
                    {
                        readBufferString = new String(readBuffer, StandardCharsets.UTF_8);
                        // The loop continues only if both strings appear. Because
                        // "Proxy-Connection: keep-alive" contains "Connection: keep-alive", that
                        // header alone is enough. Otherwise this direction ends right after
                        // writing the request.
                        if (!readBufferString.contains("Connection: keep-alive") || !readBufferString.contains("Proxy-Connection: keep-alive"))
                            break;
                    }
                }
            } catch (IOException e) {
                // Ignore IOExceptions as this is common when the stream breaks.
            }

            // Reached on end of stream, a read error, the keep-alive exit or a stop request. The
            // handler's guard turns the second thread's call into a no-op.
            mParent.connectionBroken();
            Thread.currentThread().interrupt();
        }

    }
    /**
     * Looks for the first blank line, which is an LF followed by LF or by CR LF. For "GET /
     * HTTP/1.1\r\nHost: h\r\n\r\nBODY", the final LF is at i. Bytes before i-3 are kept ("...Host:
     * h"), then CR LF, the Proxy-Authorization line, CR LF CR LF, and "BODY". If an exception
     * occurs, the original array is returned.
     */
    private static byte[] addProxyAuthHeader(byte[] requestBytes) {
        // Inserts the Proxy-Authorization header at the end of the request headers; without their end, returns requestBytes.
        ByteArrayOutputStream resultBAOS = new ByteArrayOutputStream();
        try {
            int state = STATE_NONE;
            for (int i = 0;i < requestBytes.length;++i) {
                byte nowReading = requestBytes[i];
                switch (state) {
                    case STATE_NONE:
                        if ( nowReading == LF ) { state = STATE_FOUND_LF; }
                        break;
                    case STATE_FOUND_LF:
                    case STATE_FOUND_LF_CR:
                        if ( nowReading == LF ) {
                            // Built from the current cfg on every insert. Base64 of "usr:pwd" uses
                            // NO_WRAP so the header stays on one line.
                            byte BUF_PROXY_BASIC_AUTH[] = ("Proxy-Authorization: Basic " + Base64.encodeToString((getCfgVariable("usr") + ":" + getCfgVariable("pwd")).getBytes(), Base64.NO_WRAP)).getBytes();
                            resultBAOS.write(Arrays.copyOfRange(requestBytes, 0 , i - 3));
                            resultBAOS.write(CR);
                            resultBAOS.write(LF);
                            resultBAOS.write(BUF_PROXY_BASIC_AUTH);
                            resultBAOS.write(BUF_CR_LF_CR_LF);
                            try {
                                // When the blank line ends the packet, i + 1 equals the length, so
                                // copyOfRange returns an empty array and nothing is appended.
                                resultBAOS.write(Arrays.copyOfRange(requestBytes, i + 1, requestBytes.length));
                            }
                            catch (Exception ex) {
                                // Nothing.
                            }
                            return resultBAOS.toByteArray();
                        }
                        else if ( nowReading == CR && state == STATE_FOUND_LF ) {
                            state = STATE_FOUND_LF_CR;
                        }
                        else {
                            state = STATE_NONE;
                        }
                        break;
                }
            }
        }
        catch (Exception err) {
            error(err.toString());
            err.printStackTrace();
        }
        return requestBytes;
    }
    // Handles each new connection from browser.
    private class EchoClientHandler extends Thread
    {
        private Socket clientSocket;
        private InputStream osIn;
        private OutputStream osOut;

        private Socket proxySocket;
        private SSLSocket sslProxySocket;
        private InputStream proxyIn;
        private OutputStream proxyOut;
        private PortForwarder mParent;
        /**
         * Read once when the handler is created; run reads the setting again when it chooses which
         * streams to use.
         */
        private boolean is_remote_https = Boolean.valueOf(getCfgVariable("is_remote_https"));
        // True until connectionBroken() has closed the connections, so a failed setup closes them too.
        private boolean bothConnectionsAreAlive = true;

        /**
         * Counts the connection at construction on the accepting thread, so the count includes
         * handlers whose threads have not started yet.
         */
        public EchoClientHandler(Socket socket,PortForwarder aParent) throws JSONException {
            this.clientSocket = socket;
            this.mParent = aParent;
            activeConnections.incrementAndGet();
        }

        /**
         * Synchronized and guarded so that both ForwardThreads and the setup code can call it
         * while the sockets close and the counter drops exactly once per handler.
         */
        public synchronized void connectionBroken()
        {
            if (bothConnectionsAreAlive){
                if (is_remote_https && sslProxySocket != null){
                    debug("Forwarding " + sslProxySocket.getLocalSocketAddress()
                            + " to " + sslProxySocket.getRemoteSocketAddress()+ " ended.");
                }
                else if (proxySocket != null){
                    debug("Forwarding " + proxySocket.getLocalSocketAddress()
                            + " to " + proxySocket.getRemoteSocketAddress() + " ended.");
                }

                // Close all the connection.
                try {
                    if (clientSocket != null){
                        clientSocket.close();
                    }
                }  catch ( IOException e ) {
                    // Silently ignore exception on connection close.
                }

                try {
                    if (proxySocket != null){
                        proxySocket.close();
                    }
                }  catch ( IOException e ) {
                    // Silently ignore exception on connection close.
                }

                try {
                    if (sslProxySocket != null){
                        sslProxySocket.close();
                    }
                }  catch ( IOException e ) {
                    // Silently ignore exception on connection close.
                }
                bothConnectionsAreAlive = false;
                debug("Connections alive: "+Integer.toString(activeConnections.decrementAndGet()));
                // This interrupts the calling thread, which may be a ForwardThread or the handler
                // thread, not some other chosen thread.
                Thread.currentThread().interrupt();
            }
        }


        public void run()
        {
            // A connection accepted while stopped is closed at once, which still frees its slot in
            // activeConnections.
            if (!mParent.shouldBeRunning)
            {
                connectionBroken();
            }
                else
                {
                if (is_remote_https)
                {
                    try {
                        // If SSL support build failure happened or cannot finish building for some reasons,
                        // do not create SSLSocket object.
                        if (sslFactory != null)
                        {
                            sslProxySocket = (SSLSocket)sslFactory.createSocket();
                            // The connect waits at most 5000 ms. The TLS handshake then runs
                            // before any data is relayed, so a rejected certificate shows up here
                            // as an IOException.
                            sslProxySocket.connect(new InetSocketAddress(getCfgVariable("remote_host"), Integer.parseInt(getCfgVariable("remote_port"))),5000);

                            sslProxySocket.setNeedClientAuth(true);
                            sslProxySocket.startHandshake();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                sslProxySocket.getHandshakeSession();
                            }
                        }
                        else{
                            error("Fatal error occured while initializing SSLFactory with given cert data / file.");
                        }
                    }
                    catch ( SocketTimeoutException ste) {
                        error("WelviRoProxy SSL connection timeout. Aborting.");
                        connectionBroken();
                        return;
                    }
                    catch ( IOException e ) {
                        error("Fatal error on the SSL connection to WelviRoProxy. Aborting.");
                        e.printStackTrace();
                        connectionBroken();
                        return;
                    }
                }
                else
                {
                    try {
                        proxySocket = new Socket();
                        proxySocket.connect(new InetSocketAddress(getCfgVariable("remote_host"), Integer.parseInt(getCfgVariable("remote_port"))),5000);
                    } catch ( IOException e) {
                        error(e.toString());
                        error("Fatal error on the connection to WelviRoProxy. Aborting.");
                        connectionBroken();
                        return;
                        }

                }

                Socket osSocket = clientSocket;
                ForwardThread clientForward = null, serverForward = null;
                try {
                    osIn = osSocket.getInputStream();				// Open the connection to the browser-side.
                    osOut = osSocket.getOutputStream();
                    if (Boolean.valueOf(getCfgVariable("is_remote_https")))
                    {
                        // Only the remote side gets a read timeout. The "server" ForwardThread
                        // therefore ends, and closes both sockets, after 2.5 s without data from
                        // the proxy, while the browser side may stay idle.
                        sslProxySocket.setSoTimeout( 2500 );	// Set reading timeout to 2500 milliseconds = 2.5 seconds
                        proxyIn = sslProxySocket.getInputStream();
                        proxyOut = sslProxySocket.getOutputStream();

                        debug("Forwarding " + sslProxySocket.getLocalSocketAddress()
                                + " to " + sslProxySocket.getRemoteSocketAddress()+ " started.");
                    }
                    else
                    {
                        proxySocket.setSoTimeout( 2500 );	// Set reading timeout to 2500 milliseconds = 2.5 seconds
                        proxyIn = proxySocket.getInputStream();
                        proxyOut = proxySocket.getOutputStream();

                        debug("Forwarding " + proxySocket.getLocalSocketAddress()
                                + " to " + proxySocket.getRemoteSocketAddress()+ " started.");
                    }

                    //create and start forwarding threads


                   clientForward = new ForwardThread(this, osIn,proxyOut,"client");
                   serverForward = new ForwardThread(this, proxyIn,osOut,"server");

                   // Both directions start only after all four streams are open. If any step above
                   // throws, the catch interrupts whichever threads exist and tears down through
                   // connectionBroken.
                   bothConnectionsAreAlive = true;
                   clientForward.start();
                   serverForward.start();

                } catch ( Exception e ) {
                    try{
                        if (clientForward != null) {
                            clientForward.interrupt();
                        }
                        if (serverForward != null) {
                            serverForward.interrupt();
                        }
                        error("Fatal error occurred. Aborting.");
                        e.printStackTrace();
                    }
                    catch (Exception i)
                    {
                        error(i.toString());
                    }
                    connectionBroken();

                }
            }
        }


    }
}
