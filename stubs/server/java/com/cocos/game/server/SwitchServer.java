// 替身（stand-in）：广告开关服务器。只监听127.0.0.1上的空闲端口，按请求参数args中的appid与channel
// 回答类路径上的 switch/<appid>_<channel>.json，其余一律404。
// 用ServerSocket而非JDK的HttpServer：AdvManager的URL中args未经编码（花括号、引号），HttpServer以400拒绝这样的请求行。
package com.cocos.game.server;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwitchServer implements Closeable {

    private static final Pattern ARGS = Pattern.compile("args=\\{\"appid\":\"(\\w+)\",\"channel\":\"(\\w+)\"\\}");

    private final ServerSocket serverSocket;

    public SwitchServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "SwitchServer");
        thread.setDaemon(true);
        thread.start();
    }

    //广告开关根URL，供MyGameConfig.advRootUrl使用
    public String getRootUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/channelall/channel.php";
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = reader.readLine();
                String header;
                while ((header = reader.readLine()) != null && !header.isEmpty()) {
                    //跳过请求头
                }
                byte[] body = answer(requestLine);
                String status = body != null ? "200 OK" : "404 Not Found";
                if (body == null) {
                    body = new byte[0];
                }
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                        + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                //服务器已关闭，或连接中断
            }
        }
    }

    //请求对应的开关数据，没有则为null
    private byte[] answer(String requestLine) throws IOException {
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Matcher matcher = ARGS.matcher(URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        if (!matcher.find()) {
            return null;
        }
        try (InputStream in = SwitchServer.class.getResourceAsStream("/switch/" + matcher.group(1) + "_" + matcher.group(2) + ".json")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
