// Stand-in for the ELM327 OBD-II adapter and the car behind it (a device, not rebuilt here), for runs and
// tests. It answers the AT set-up commands as an ELM327 does (ATZ resets and names itself, ATE switches the
// echo, other AT commands answer OK) and each request of the app's command tables with the ECU's reply in
// CAN frames with headers (7E8, single frame or first and consecutive frames, padded with 55), with values
// computed from a small vehicle state that moves on with every ECU request. Any other request answers
// NO DATA. It talks over any pair of streams: serve(port) listens on 127.0.0.1 (the Wi-Fi adapter); for
// the Bluetooth adapter a test hands talk() the streams of Robolectric's Bluetooth socket.
package elm327;

import java.io.IOException;
import java.math.BigDecimal;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Elm327 {
    /** The dashboard requests, as the app's tables hold them (hex of the request text), in block order. */
    public static final String[] DASHBOARD = {"323232363039", "323231414330", "323231414241", "323231414333",
            "323231414244", "323231374634", "323231314232", "323231304639", "323231414245", "323231363342",
            "323231363744", "323231344635", "323231364139"};
    /** How the ECU sends each dashboard value: raw = value x scale, in this many bytes. */
    private static final int[] SCALE = {100, 1, 1, 1, 100, 1, 10, 10, 100, 100, 100, 1, 1};
    private static final int[] BYTES = {2, 1, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 3};
    private static final String VIN = "WVWZZZ3CZHE123456";
    /** Identification and filter-limit replies (request, data bytes as hex), and the session change. */
    private static final String[] FIXED = {"323246313843", hex("VWZ7Z0H1234567"), "323246313837", hex("04L906026AG"),
            "323246313839", hex("9970"), "323246313931", hex("04L907309L"), "323246314144", "44464641",
            "323246313937", hex("R4 2.0L TDI"), "323246313930", hex(VIN), "323246313845", hex(VIN),
            "323231314330", "0960", "323231314331", "0FA0", "323231314332", "0028", "31303033", "003201F4"};

    /** The last value sent for each dashboard request, in the block's unit. */
    public final Map<String, BigDecimal> sent = new ConcurrentHashMap<>();
    private boolean echo = true;
    private int step;

    /** Listens on 127.0.0.1 (port 0: a free one) and talks with one client after another. */
    public ServerSocket serve(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    talk(client.getInputStream(), client.getOutputStream());
                } catch (IOException e) {
                }
            }
        }, "ELM327");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** Answers each request (ending with CR) until the stream ends, with the echo and the '>' prompt. */
    public void talk(InputStream in, OutputStream out) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != -1; ) {
            if (c != '\r') {
                line.append((char) c);
                continue;
            }
            String reply = (echo ? line + "\r" : "") + answer(line.toString().replace(" ", "").toUpperCase(Locale.ROOT)) + "\r\r>";
            line.setLength(0);
            out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }

    private String answer(String request) {
        if (request.startsWith("AT")) {
            if (request.equals("ATZ")) {
                echo = true;
                // A real ELM327 also puts every other setting back to its default on ATZ; here
                // only the echo is reset.
                return "\r\rELM327 v1.5";
            }
            if (request.startsWith("ATE")) {
                echo = request.endsWith("1");
            }
            // Every other AT command answers OK and changes nothing, so replies always carry
            // headers and spaces; a real ELM327 answers ? to a command it does not know and drops
            // headers after ATH0.
            return "OK";
        }
        // An odd last digit is the count of replies to wait for.
        String key = hex(request.length() % 2 == 1 ? request.substring(0, request.length() - 1) : request);
        String data = null;
        for (int i = 0; i < FIXED.length; i += 2) {
            if (FIXED[i].equals(key)) {
                data = FIXED[i + 1];
            }
        }
        for (int i = 0; i < DASHBOARD.length; i++) {
            if (DASHBOARD[i].equals(key)) {
                long raw = (long) Math.floor(reading(i, ++step) * SCALE[i]);
                sent.put(key, BigDecimal.valueOf(raw).divide(BigDecimal.valueOf(SCALE[i])));
                data = String.format("%0" + 2 * BYTES[i] + "X", raw);
            }
        }
        if (data == null) {
            return "NO DATA";
        }
        // Positive reply: service + 0x40, the request's other bytes, then the data.
        String bytes = String.format("%02X", Integer.parseInt(request.substring(0, 2), 16) + 0x40)
                + request.substring(2, request.length() & ~1) + data;
        return frames(bytes);
    }

    /** The vehicle after n ECU requests: it drives on, soot builds up, load and temperatures swing. */
    private static double reading(int i, int n) {
        double load = 50 + 40 * Math.sin(n / 100.0);
        return new double[]{18 + n * 0.001, 0, 244 + n * 0.01, 443 + n / 200.0, 20.42 + n * 0.00001, load,
                300 + 3 * load, 260 + 3 * load, 18.4 + n * 0.001, 2 + load / 10, load / 20, 20 + load, 76080 + n * 0.01}[i];
    }

    /** ISO-TP frames as the ELM327 shows them with headers on. */
    public static String frames(String bytes) {
        int length = bytes.length() / 2;
        if (length <= 7) {
            return line(String.format("%02X", length) + bytes);
        }
        StringBuilder out = new StringBuilder(line(String.format("1%03X", length) + bytes.substring(0, 12)));
        for (int i = 12, n = 1; i < bytes.length(); i += 14, n++) {
            out.append('\r').append(line(String.format("2%X", n % 16) + bytes.substring(i, Math.min(i + 14, bytes.length()))));
        }
        return out.toString();
    }

    private static String line(String frame) {
        StringBuilder out = new StringBuilder("7E8");
        frame = (frame + "55555555555555").substring(0, 16);
        for (int i = 0; i < 16; i += 2) {
            out.append(' ').append(frame, i, i + 2);
        }
        return out.toString();
    }

    private static String hex(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            out.append(String.format("%02X", (int) c));
        }
        return out.toString();
    }
}
