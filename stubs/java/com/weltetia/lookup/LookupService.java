package com.weltetia.lookup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the barcode lookup service ("barcodeglobal"): a small HTTP server on a free loopback
 * port. It takes a POST to /barcodeglobal with a JSON body {"barcode": ..., "geo": {...}} and the
 * signed-in user's pin in the "pin" header, and answers from its data file /lookup.json:
 * registered codes, a product catalog and a whitelist of link hosts.
 */
public class LookupService {

    private final HttpServer server;
    private final JSONObject data;

    private LookupService() throws IOException {
        try (InputStream in = LookupService.class.getResourceAsStream("/lookup.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/barcodeglobal", this::handle);
    }

    public static LookupService start() throws IOException {
        LookupService service = new LookupService();
        service.server.start();
        return service;
    }

    /**
     * "127.0.0.1:PORT", the value for the "barcode.host" system property.
     */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String barcode = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("barcode");
        String pin = exchange.getRequestHeaders().getFirst("pin");
        byte[] body = answer(barcode, pin != null && !pin.isEmpty()).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JSONObject answer(String barcode, boolean signedIn) {
        JSONObject result = new JSONObject();
        JSONObject entry = data.getJSONObject("codes").getJSONObject(barcode);
        if (entry != null) {
            // A registered code: the entry itself, with its product ids or order items as wareInfoList.
            if (entry.getBooleanValue("needsLogin") && !signedIn) {
                result.put("code", "3");
                return result;
            }
            result.putAll(entry);
            result.remove("needsLogin");
            result.remove("products");
            result.remove("items");
            JSONArray list = new JSONArray();
            JSONArray ids = entry.getJSONArray("products");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                for (Object product : data.getJSONArray("catalog")) {
                    if (ids.getString(i).equals(((JSONObject) product).getString("wareId"))) {
                        list.add(item((JSONObject) product));
                    }
                }
            }
            if (entry.containsKey("items")) {
                list.addAll(entry.getJSONArray("items"));
            }
            result.put("wareInfoList", list);
        } else if (barcode.startsWith("http://") || barcode.startsWith("https://")) {
            String host = URI.create(barcode).getHost();
            result.put("type", data.getJSONArray("whitelist").contains(host) ? "othersinwhitelist" : "notinwhitelist");
            result.put("appurl", barcode);
        } else {
            // A barcode that catalog products carry gives all of them; other digits give none.
            JSONArray list = new JSONArray();
            for (Object product : data.getJSONArray("catalog")) {
                if (barcode.equals(((JSONObject) product).getString("barcode"))) {
                    list.add(item((JSONObject) product));
                }
            }
            if (list.isEmpty() && !barcode.matches("\\d+")) {
                result.put("type", "text");
            } else {
                result.put("type", "itemInfo");
                result.put("barcodetype", barcode.length() == 13 ? "EAN_13" : barcode.length() == 8 ? "EAN_8" : barcode.length() == 12 ? "UPC_A" : "CODE_128");
                result.put("wareInfoList", list);
            }
        }
        result.put("code", "0");
        return result;
    }

    /**
     * A catalog product as a wareInfoList item: wareId, wname, adWord, imageurl and jdPrice.
     */
    private static JSONObject item(JSONObject product) {
        JSONObject item = new JSONObject();
        item.putAll(product);
        item.remove("barcode");
        return item;
    }
}
