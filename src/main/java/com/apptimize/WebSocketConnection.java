/*
 * WebSocket client over a plain or TLS socket. open() posts an OpenTask to a dedicated
 * HandlerThread when no socket exists yet. performHandshake connects, checks the hostname for
 * secure schemes and writes the HTTP upgrade request with a random key and any extra headers. It
 * requires status 101, skips the response headers, notifies the listener and hands the stream to
 * FrameParser. send() posts to the same handler thread, so sends run in posting order; close()
 * runs a CloseTask on the shared TaskRunner executor.
 */
package com.apptimize;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Future;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * WebSocket client implementation.
 */
public class WebSocketConnection implements MessageChannel {
    static final String tag = WebSocketConnection.class.getSimpleName();

    private final HandlerThread handlerThread;
    private final Handler handler;

    /**
     * Same pattern as elsewhere: a nonzero value makes loops stop after their first pass, and the
     * constructor raises it when LogHelper.counter is nonzero.
     */
    public static int counter = 0;
    /**
     * Passed unchanged to SSLContext.init for every secure connection.
     */
    private static TrustManager[] trustManagers;
    private static final String[] strings;

    private final URI uri;
    private final List<Pair<String, String>> headers;

    /**
     * Set by performHandshake; open() posts a new connect only while it is null.
     */
    Socket socket;

    /**
     * Future of the most recent CloseTask; close() ignores calls while that task is still pending.
     */
    private Future<?> connectFuture;

    protected WebSocketListener listener;

    final Object lock = new Object();

    private final FrameParser frameParser;

    static {
        // Decodes the XOR-obfuscated string table
        String[] decoded = new String[23];
        for (int slot = 0; slot < decoded.length; slot++) {
            char[] chars = "".toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 75;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[slot] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * The handler thread is started before the Handler is built, because the Handler needs the
     * thread's looper.
     */
    public WebSocketConnection(URI uri, WebSocketListener listener, List<Pair<String, String>> headers) {
        int flag = counter;
        this.uri = uri;
        this.listener = listener;
        this.headers = headers;
        frameParser = new FrameParser(this);

        handlerThread = new HandlerThread(strings[22]);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        if (LogHelper.counter != 0) {
            flag++;
            counter = flag;
        }
    }

    /**
     * Fills 16 random bytes and Base64-encodes them, which gives 24 characters. trim drops any
     * line break the encoder appends so that the key fits on one header line.
     */
    private String generateKey() {
        int flag = counter;

        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = (byte) (Math.random() * 256);
            if (flag != 0) {
                break;
            }
        }

        final String value = Base64Util.encode(key).trim();
        return value;
    }

    /**
     * Builds a new SSL context on every call, using the protocol from strings[21] and
     * trustManagers.
     */
    private SSLSocketFactory createSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        SSLContext sslContext;

        sslContext = SSLContext.getInstance(strings[21]);
        sslContext.init(null, trustManagers, null);

        return sslContext.getSocketFactory();
    }

    @Override
    public void close() {
        // A close that is still running blocks a second submission; a finished or absent one
        // allows it.
        if(connectFuture != null && !connectFuture.isDone()) {
            return;
        }

        connectFuture = TaskRunner.executor.submit(new CloseTask(this));
    }

    protected void performHandshake() throws IOException, URISyntaxException, KeyManagementException, NoSuchAlgorithmException {
        int flag = counter;
        boolean secure = uri.getScheme().equals(strings[8]) || uri.getScheme().equals(strings[9]);
        // An explicit port wins; otherwise 443 applies for the secure schemes and 80 for the rest.
        // For example, a secure URI with no port connects to 443.
        int port = (uri.getPort() != -1) ? uri.getPort() : (secure ? 443 : 80);

        // The query, if any, is appended after the path in the request line.
        String path = TextUtils.isEmpty(uri.getPath()) ? "" : uri.getPath();
        if (!TextUtils.isEmpty(uri.getQuery())) {
            path += "" + uri.getQuery();
        }

        String originScheme = secure ? strings[16] : strings[12];
        URI origin = new URI(originScheme, strings[0] + uri.getHost(), null);

        SocketFactory factory = secure ? createSslSocketFactory() : SocketFactory.getDefault();
        // createSocket connects to host and port right away.
        socket = factory.createSocket(uri.getHost(), port);

        if(secure)
		{
			// SSLSocket.getSession completes the TLS handshake, so the hostname is checked before
			// any request bytes are sent. A mismatch throws with the host and the peer principal.
			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			SSLSession session = ((SSLSocket)socket).getSession();
			if(!hv.verify(uri.getHost(), session))
			{
				throw new SSLHandshakeException(strings[3] + uri.getHost() + strings[15] + session.getPeerPrincipal());
			}
		}

        // The request lines are written in this fixed order, followed by one formatted line per
        // extra header pair. A single flush then sends them all.
        PrintWriter out = new PrintWriter(socket.getOutputStream());
        out.print(strings[19] + path + strings[5]);
        out.print(strings[1]);
        out.print(strings[6]);
        out.print(strings[13] + uri.getHost() + strings[14]);
        out.print(strings[20] + origin.toString() + strings[18]);
        out.print(strings[10] + generateKey() + strings[2]);
        out.print(strings[11]);
        if (headers != null) {
            for (Pair<String, String> pair : headers) {
				out.print(String.format(strings[17], pair.first, pair.second));
				if (flag != 0) {
					LogHelper.counter++;
					break;
				}
            }
        }
		out.print(strings[4]);
        out.flush();

        ConnectionInputStream stream = new ConnectionInputStream(socket.getInputStream());

        // A null parse result or any status other than 101 aborts with IOException; a 200 reply,
        // for instance, throws with its code and reason phrase.
        StatusLine statusLine = StatusLine.parse(readLine(stream));
        if (statusLine == null) {
            throw new IOException(strings[7]);
        } else if (statusLine.statusCode != 101) {
            throw new IOException(statusLine.statusCode + " " + statusLine.reasonPhrase);
        }

        // Skip the remaining response header lines
        while (!TextUtils.isEmpty(readLine(stream)))
		{

		}

        // The header loop stops at the blank line or at end of stream, since readLine returns null
        // and isEmpty treats null as empty. The listener is told the handshake succeeded before
        // any frame is read.
        listener.onComplete();

        // From here FrameParser reads the frames that follow on the same stream.
        frameParser.read(stream);
    }

    /**
     * Reads bytes up to the newline and drops every carriage return, so a status line ending in CR
     * LF comes back without either character. It returns null at end of stream, even if part of a
     * line was read. Each byte becomes one char, so bytes above 127 map to Latin-1 characters.
     */
    private String readLine(ConnectionInputStream stream) throws IOException
	{
        int ch = stream.read();
        if(ch == -1)
		{
			return null;
		}

        StringBuilder resp = new StringBuilder("");
        while (ch != '\n') 
		{
            if (ch != '\r') 
			{
                resp.append((char) ch);
            }
            ch = stream.read();
            if (ch == -1) 
			{
				return null;
			}
        }

        return resp.toString();
    }

    @Override
    public void open() {
        if(socket == null) {
			handler.post(new OpenTask(this));
        }
    }

    @Override
    public void send(final byte[] data) {
        // Queued on the handler thread, so sends run after a pending open and in posting order.
        handler.post(new SendTask(this, data));
    }

    @Override
    public void receive(final byte[] data) {

        // Wraps the payload in a frame through FrameParser, then queues it through send like any
        // other outgoing data.
        send(frameParser.buildFrame(data));
    }

    @Override
    public WebSocketListener getListener() {
        return listener;
    }
}
