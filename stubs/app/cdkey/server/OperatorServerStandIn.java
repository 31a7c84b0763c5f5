package app.cdkey.server;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game operator's server (CD-key redeem, integral, survey, cash, PvP, invite ... features),
 * which is not part of this project. Serves HTTP on 127.0.0.1 only and answers every request from what it is
 * sent: {"code":0,"feature":"<path>","params":{<query parameters>}}. No canned answers.
 */
public class OperatorServerStandIn {
    private final ServerSocket socket;
    private final Thread thread;

    public OperatorServerStandIn() throws IOException {
        socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "operator-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** The address to put in the server setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // closed
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                client.setSoTimeout(5000);
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = in.readLine();
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers are not needed
                }
                byte[] body = answer(requestLine).getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                // next request (or closed)
            }
        }
    }

    static String answer(String requestLine) {
        JSONObject answer = new JSONObject();
        try {
            String target = requestLine == null ? "/" : requestLine.split(" ")[1];
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            JSONObject params = new JSONObject();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    params.put(name, value);
                }
            }
            answer.put("code", 0);
            answer.put("feature", path.startsWith("/") ? path.substring(1) : path);
            answer.put("params", params);
        } catch (Exception e) {
            try {
                answer.put("code", 1);
            } catch (Exception ignored) {
                // not reached
            }
        }
        return answer.toString();
    }
}
