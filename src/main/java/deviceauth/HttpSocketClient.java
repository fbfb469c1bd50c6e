/*
 * Sends one JSON request over a raw TCP or TLS socket as a hand-built HTTP/1.1 POST with a gzip
 * body, and turns the gzip JSON-array reply into an AKA token response. The constructor splits the
 * URL into host, path and port and connects at once. exchangeAka reconnects if needed, then calls
 * writeRequest and readResponse in that order on the same socket. The socket, keepAlive and secure
 * fields are shared state: unless keepAlive is true, the socket is closed after each exchange and
 * the next call opens a fresh connection.
 */
package deviceauth;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.datsdk.helperlib.sit.http.AkaTokenRequestWith3GppAuth;
import com.valsaro.datsdk.helperlib.sit.http.AkaTokenResponseWith3GppAuth;
import com.valsaro.datsdk.helperlib.sit.http.MultiResponse;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.SDKSystemException;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandler;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.SocketFactory;

import org.json.JSONArray;

public final class HttpSocketClient {

    public String host;
    public String path;
    public int port;
    /**
     * Left null if the constructor caught an IOException. exchangeAka reconnects whenever it finds
     * this null or closed.
     */
    public java.net.Socket socket = null;
    /**
     * When false, readResponse and exchangeAka both close the socket after a reply, so every
     * exchange opens a new connection.
     */
    public boolean keepAlive = false;
    /**
     * Set from the URL scheme and reused by exchangeAka to pick the same socket factory when it
     * reconnects.
     */
    private boolean secure = false;

    public HttpSocketClient(String apiUrl) {

        // parse http root url
        try {
            java.net.URL url = new URL(apiUrl);
            host = url.getHost();
            path = url.getPath();
            port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();

            AsdkLog.d(String.format("url: %s", apiUrl));

            secure = URLUtil.isHttpsUrl(apiUrl);
            if (secure) {
                socket = createSocket(new PortSslSocketFactory());
            } else {
                socket = createSocket(SocketFactory.getDefault());
            }

            AsdkLog.d(String.format("created socket for url: %s", apiUrl));
        } catch (IOException e) {
            // A malformed URL (MalformedURLException is an IOException) or a failed connect is
            // only logged. The object is still built, with a null socket.
            AsdkLog.d(String.format("IOException: %s", e.getMessage()));
        }
    }

    /**
     * Connects immediately to host and port and sets a 9000 ms read timeout, so any read blocked
     * longer than that throws SocketTimeoutException. Each call also installs a new process-wide
     * default CookieManager, replacing any handler set elsewhere.
     */
    public final Socket createSocket(SocketFactory socketFactory) throws IOException {
        Socket result = socketFactory.createSocket(host, port);
        result.setSoTimeout(9000);
        CookieHandler.setDefault(new CookieManager());
        return result;
    }

    public final Object exchangeAka(AkaTokenRequestWith3GppAuth akaTokenRequest) throws ASDKException {

        String requestJson = akaTokenRequest.toJson();
        AkaTokenResponseWith3GppAuth result = null;
        AsdkLog.d("========================= Start ============================");
        if (socket == null || socket.isClosed()) {
            try {
                // Uses the same factory choice as the constructor. If this fails, it is only
                // logged; the socket calls below then throw, the error is logged, and the method
                // returns null.
                socket = createSocket(secure ? new PortSslSocketFactory() : SocketFactory.getDefault());
            } catch (Exception e) {
                AsdkLog.d(e, "Socket creation failed: ");
            }
        }

        String responseJson = null;
        try {
            socket.setKeepAlive(keepAlive);
            socket.setSoTimeout(9000);
            writeRequest(socket, requestJson);

            AsdkLog.d("Getting the response...");

            responseJson = readResponse(socket);
        } catch (Exception e) {
            // Transport errors are swallowed here, so the caller sees a null result rather than an
            // exception.
            AsdkLog.d(e, "An error occurred: ");
        } finally {
            // readResponse has usually closed the socket already when keepAlive is false. Any
            // error from closing again is caught and ignored.
            if (!keepAlive) {
                try {
                    socket.close();
                } catch (Exception ignore) {
                }
            }
        }
        AsdkLog.d("========================= End ============================");

        // A failed write or read leaves responseJson null, so the method returns null instead of
        // throwing.
        if (responseJson == null) {
            return result;
        }

        try {
            List<String> responseStrings = new ArrayList<>();
            // The body must be a JSON array. Each element is re-serialised to a string; for
            // example, [{"a":1},{"b":2}] gives two strings.
            final JSONArray jsonArray = new JSONArray(responseJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                responseStrings.add(jsonArray.getJSONObject(i).toString());
            }
            // If the response class implements MultiResponse, a new instance made with its
            // no-argument constructor receives all the elements. Otherwise Gson parses only the
            // first element, and an empty array leaves the result null.
            if (MultiResponse.class.isAssignableFrom(AkaTokenResponseWith3GppAuth.class)) {
                result = AkaTokenResponseWith3GppAuth.class.newInstance();
                ((MultiResponse) result).setResponses(responseStrings);
            } else if (responseStrings.size() > 0) {
                result = new Gson().fromJson(responseStrings.get(0), AkaTokenResponseWith3GppAuth.class);
            }
        } catch (Exception e) {
            AsdkLog.d(e, "request failed with exception: ");
            ExceptionHandler.getInstance();
            // Unlike transport errors, a body that cannot be parsed is rethrown to the caller as
            // SDKSystemException.
            throw new SDKSystemException(e, e.getMessage());
        }

        return result;
    }

    /**
     * The UTF-8 body is gzipped fully in memory first, because Content-Length must state the
     * compressed size before any body byte is sent.
     */
    public final void writeRequest(Socket socket, String requestJson) throws IOException {
        AsdkLog.d("Request json: [redacted]");
        byte[] requestBytes = requestJson.getBytes(Charset.forName("UTF-8"));

        byte[] zippedData;
        GZIPOutputStream zipStream = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            zipStream = new GZIPOutputStream(bos);
            zipStream.write(requestBytes);
            zipStream.flush();
            // close, not only flush, writes the gzip trailer. Reading the buffer before it would
            // give a truncated stream.
            zipStream.close();

            zippedData = bos.toByteArray();
        } catch (Exception e) {
            AsdkLog.d(e, "request failed with exception: ");
            throw new IOException(e);
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (Exception ignore) {
                }
            }
        }

        String clientId = RunTimeVariables.getInstance().getClientId();
        OutputStream os = socket.getOutputStream();
        AsdkLog.d("Writing data to os...");
        // Headers go through the writer and must be flushed before the gzip bytes are written to
        // the raw stream. Otherwise the body could reach the socket ahead of headers still
        // buffered.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(os));
        // Each header ends in CRLF, and an empty CRLF line ends the header block. URL.getPath
        // excludes the query string, so only the path is sent.
        writer.print("POST " + path + " HTTP/1.1\r\n");
        writer.print("Host: " + host + "\r\n");
        writer.print("User-Agent: Java\r\n");
        writer.print("Content-Type: application/json\r\n");
        writer.print("Content-Encoding: gzip\r\n");
        writer.print("Accept-Encoding: gzip\r\n");
        writer.print("Accept: application/json\r\n");
        AsdkLog.d("Client Id: " + clientId);
        // Carries the runtime client id, which is read from RunTimeVariables on every request.
        writer.print("x-application-category: " + clientId + "\r\n");
        // Counts the compressed bytes. For example, a 300-byte JSON that gzips to 180 bytes is
        // sent with Content-Length: 180.
        writer.print("Content-Length: " + zippedData.length + "\r\n");
        writer.print("\r\n");
        writer.flush();
        os.write(zippedData);
        os.flush();
    }

    /**
     * Reads byte by byte from the socket. Header bytes are collected until LF and CR bytes are
     * dropped; the first line gives the status code, a Content-Length header gives the body size,
     * and an empty line ends the headers. It then reads exactly that many bytes, requires them to
     * be gzip, and decompresses them to text.
     */
    public final String readResponse(Socket socket) throws IOException {

        DataInputStream dIs = new DataInputStream(socket.getInputStream());

        ByteArrayOutputStream content = new ByteArrayOutputStream();

        // read headers
        AsdkLog.d("Reading the headers from is...");

        // headerBuilder stores the current line
        StringBuilder headerBuilder = new StringBuilder();
        // Integer.MIN_VALUE means the status line has not been seen yet. -1 means a status line
        // without a space.
        int headerCode = Integer.MIN_VALUE;
        int contentLength = 0;
        boolean endOfHeader = false;
        while (!endOfHeader) {
            // readUnsignedByte throws EOFException if the peer closes the connection before the
            // empty line arrives.
            int c = dIs.readUnsignedByte();
            if (c == '\n') {
                // line completed
                String line = headerBuilder.toString();
                AsdkLog.d(line);
                headerBuilder = new StringBuilder();
                // one of headers
                if (headerCode == Integer.MIN_VALUE) {
                    // the first line should be http code
                    headerCode = -1;
                    line = line.trim();
                    // Worked example: for "HTTP/1.1 200 OK" the first space is at index 8, so
                    // afterHttp is 9 and afterCode is 12, giving "200". A non-numeric code makes
                    // parseInt throw NumberFormatException, which exchangeAka catches.
                    int afterHttp = line.indexOf(" ") + 1;
                    if (afterHttp > 0) {
                        int afterCode = afterHttp + 3;
                        // Clamps for a short status line: "HTTP/1.1 20" yields "20".
                        if (afterCode > line.length()) {
                            afterCode = line.length();
                        }
                        String codeStr = line.substring(afterHttp, afterCode);
                        headerCode = Integer.parseInt(codeStr);
                    }
                }
                // Header names are matched ignoring case. substring(15) skips the 15 characters of
                // "content-length:" before the number is trimmed and parsed.
                if (line.toLowerCase().startsWith("content-length:")) {
                    contentLength = Integer.parseInt(line.substring(15).trim());
                } else if (TextUtils.isEmpty(line)) {
                    // empty line means the end of the headers
                    endOfHeader = true;
                    AsdkLog.d("Reached end of headers.");
                }
            } else if (c != '\r') {
                headerBuilder.append((char) c);
            }
        }

        // not even trying to parse the rest of the headers for now, only
        // Content-Length

        if (headerCode != 200) {
            // A non-200 status is only logged. The body is still read and returned, so an error
            // body goes through the same parsing as a success body.
            AsdkLog.d("HTTP connection error code: " + headerCode);
        }

        // read the data as binary as well
        int n;
        AsdkLog.d("Reading the data from is...");
        int receivedContentLength = 0;
        // With no Content-Length header, contentLength stays 0 and nothing is read. The empty body
        // then fails the gzip check with an IOException.
        if (contentLength > 0) {
            do {
                n = dIs.readByte();
                content.write(n);
            } while (++receivedContentLength < contentLength);
            AsdkLog.d("Data delivery complete. Received length: " + receivedContentLength);
        }

        // Only a negative Content-Length can trip this check, since then nothing is read and 0
        // differs from it. A body shorter than declared ends earlier, with EOFException from
        // readByte.
        if (receivedContentLength != contentLength) {
            AsdkLog.d("receivedContentLength: " + receivedContentLength);
            throw new IOException("Unexpected end of data");
        }
        // The body must start with the gzip magic bytes 0x1f 0x8b. An uncompressed body is
        // rejected even with status 200.
        byte[] receivedData = content.toByteArray();
        content.close();
        String responseJson;
        // check gzip header
        if (receivedData.length < 2 || receivedData[0] != (byte) 0x1f || receivedData[1] != (byte) 0x8b) {
            AsdkLog.d("Received data is NOT GZIP format:");
            throw new IOException("Unexpected data format received from the server");
        } else {
            AsdkLog.d("Received data is GZIP format. Converting...");
            GZIPInputStream gzis = null;
            InputStream bis = null;
            try {
                bis = new ByteArrayInputStream(receivedData);
                gzis = new GZIPInputStream(bis);
                // The reader uses the platform default charset. readLine drops line terminators,
                // so lines are joined with no separator.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(gzis));

                StringBuilder renderingBuffer = new StringBuilder();
                String readLine;
                while ((readLine = bReader.readLine()) != null) {
                    renderingBuffer.append(readLine);
                }
                responseJson = renderingBuffer.toString();
            } catch (Exception e) {
                AsdkLog.d(e, "request failed with exception: ");
                throw new IOException(e);
            } finally {
                if (gzis != null) {
                    try {
                        gzis.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        AsdkLog.d("Response json: [redacted]");

        // Closing here means the close in exchangeAka's finally block finds the socket already
        // closed.
        if (!keepAlive) {
            try {
                socket.close();
            } catch (Exception ignore) {
            }
        }

        return responseJson;
    }

}
