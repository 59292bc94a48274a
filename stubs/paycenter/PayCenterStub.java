// Stand-in for the pay center (a billing service that can't be had here). It answers every order
// unpaid; only tests mark an order paid, through PAID_ORDERS.
// Run by itself: java -cp target/classes paycenter.PayCenterStub PORT
package paycenter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /pay/queryOrder/v3 on loopback only: it Base64-decodes the value query, finds orderId by
 * regex, and answers SUCCESS for ids in PAID_ORDERS, else NOTPAY; undecodable or id-less queries
 * get res 0.
 */
public class PayCenterStub {
    public static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();
    private static final Pattern ORDER_ID = Pattern.compile("\"orderId\"\\s*:\\s*\"([^\"]*)\"");

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pay/queryOrder/v3", exchange -> {
            String answer = "{\"res\":\"0\"}";
            try {
                String value = String.valueOf(exchange.getRequestURI().getRawQuery()).replaceFirst("^value=", "");
                Matcher orderId = ORDER_ID.matcher(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
                if (orderId.find()) {
                    String status = PAID_ORDERS.contains(orderId.group(1)) ? "SUCCESS" : "NOTPAY";
                    answer = "{\"res\":\"1\",\"data\":{\"orderstatus\":\"" + status + "\"}}";
                }
            } catch (IllegalArgumentException e) {
                // 无法解码的参数
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
