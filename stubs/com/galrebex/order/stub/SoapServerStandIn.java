// Stand-in for the company's SOAP server (an ASP.NET ASMX service at namespace http://tempuri.org/)
// for this machine: it answers the operations DataSyncActivity calls, from a copy of the data in
// stubs/server-data.json, and keeps what the device uploads in memory.
// Start: bash stubs/soap-server.sh [port]  (or start(port, dataFile) / stop() from a test).
package com.galrebex.order.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServerStandIn {
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String PATH = "/GalrebexService.asmx";
    public static final String DEFAULT_DATA_FILE = "stubs/server-data.json";
    public static final int DEFAULT_PORT = 8080;

    // JSON keys and values of the answers (BaseActivity's TAG_* and RES_* hold the same)
    public static final String TAG_RESULT = "Result", TAG_MSG = "Msg", TAG_DATA = "Data",
            TAG_NEXT = "Next", TAG_ARRAY = "Array", TAG_DELETED_DATA = "DeletedData",
            RES_TRUE = "true", RES_FALSE = "false";
    public static final String MODIFY_DATE = "ModifyDate";

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Operations that answer the rows of their table changed after LastUpdate. */
    private static final List<String> GET_OPERATIONS = Arrays.asList("GetCustomerGroups", "GetCustomers",
            "GetCategoris", "GetProduct", "GetCheckList", "GetDeliveryOrders", "GetDeliveryDetails",
            "GetInvoice", "GetOrders", "GetReceipts", "GetBank", "GetCustomerLocation", "GetAppSettings",
            "getVisitorList", "getTrackingConfiguration", "getReasonsForReturning", "getGoodCostDiscount",
            "getCostLevelList", "getMoreCustomerInfo", "getPromotions", "getDetailsOfPromotions",
            "getEntitiesOfPromotions");
    /** Operations that store the uploaded rows in their table. */
    private static final List<String> SET_OPERATIONS = Arrays.asList("SetCustomerGroups", "SetCustomers",
            "SetCategoris", "SetProduct", "SetCheckList", "SetTransaction", "SetDeliveryOrders",
            "SetDeliveryDetails", "SetInvoice", "SetOrders", "SetReceipts", "SetBank", "SetCustomerLocation",
            "SetAppSettings", "setTransferAccount", "EditCheckList", "setReturnsOfSales", "setNonRegisterOrder");

    private final JsonObject data;
    private HttpServer server;

    /** The server works on a copy: the seed is never written over. */
    public SoapServerStandIn(JsonObject seed) {
        data = seed.deepCopy();
        if (!data.has("Tables")) {
            data.add("Tables", new JsonObject());
        }
    }

    public static SoapServerStandIn start(int port, String dataFile) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        SoapServerStandIn standIn = new SoapServerStandIn(seed);
        standIn.start(port);
        return standIn;
    }

    /** Port 0 takes a free port; see getPort(). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The context "/" takes every path, so a request to any path on the port is handled as the
        // service; a real ASMX service answers only at its .asmx path, and another path there
        // gives a 404.
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    /** The live data: users and tables, uploads included. */
    public JsonObject getData() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("soap.server.port", DEFAULT_PORT);
        String dataFile = args.length > 1 ? args[1] : System.getProperty("soap.server.data", DEFAULT_DATA_FILE);
        SoapServerStandIn standIn = start(port, dataFile);
        System.out.println("SOAP server stand-in at " + standIn.getUrl() + " (data from " + dataFile + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Any request that is not a POST gets a 405 with plain text here, while a default ASMX
            // service answers a GET to its path with an HTML help page, and with its WSDL when the
            // query is ?wsdl.
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 request");
                return;
            }
            String operation;
            Map<String, String> props = new HashMap<>();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
                // Only the SOAP 1.1 envelope namespace is looked up. An ASMX service also takes
                // SOAP 1.2 by default, but here a 1.2 envelope finds no Body. firstElement then
                // fails on null, and the catch below turns that into a soap:Client fault.
                Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
                Element request = firstElement(body);
                operation = request.getLocalName();
                for (Element p = firstElement(request); p != null; p = nextElement(p)) {
                    props.put(p.getLocalName(), p.getTextContent());
                }
            } catch (Exception e) {
                sendFault(exchange, "soap:Client", "Bad SOAP request: " + e);
                return;
            }
            // Only the SOAPAction header is read for the action. A SOAP 1.2 request carries its
            // action in the Content-Type header instead, so here it could not pass this check even
            // if its envelope were read.
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            action = action == null ? "" : action.replace("\"", "");
            if (!action.equals(NAMESPACE + operation)) {
                sendFault(exchange, "soap:Client",
                        "Server did not recognize the value of HTTP Header SOAPAction: " + action + ".");
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(operation, props);
            }
            if (answer == null) {
                sendFault(exchange, "soap:Client", "Unknown operation: " + operation + ".");
                return;
            }
            System.out.println(operation + " " + props + " -> " + abbreviate(answer.toString()));
            send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                    + "<" + operation + "Response xmlns=\"" + NAMESPACE + "\">"
                    + "<" + operation + "Result>" + escape(answer.toString()) + "</" + operation + "Result>"
                    + "</" + operation + "Response></soap:Body></soap:Envelope>");
        } catch (RuntimeException e) {
            sendFault(exchange, "soap:Server", e.toString());
        }
    }

    /** The JSON answer of an operation, or null for an unknown one. */
    private JsonObject answer(String operation, Map<String, String> props) {
        if (!operation.equals("SyncValidation") && !operation.equals("GetSyncId")
                && !operation.equals("GetTransaction") && !operation.equals("GetPictures")
                && !GET_OPERATIONS.contains(operation) && !SET_OPERATIONS.contains(operation)) {
            return null;
        }
        JsonObject user = findUser(props);
        if (user == null) {
            return result(false, "کاربر یا پایگاه داده در سرور شناخته نشد");
        }
        // GetPictures carries no app sign; every other request must carry the user's
        if (!operation.equals("GetPictures") && !str(user, "AppSign").equals(props.get("AppSign"))) {
            return result(false, "امضای برنامه معتبر نیست، نسخه درست برنامه را نصب کنید");
        }
        String userId = str(user, "UserId");
        switch (operation) {
            case "SyncValidation":
                return syncValidation(user, props.get("Data"));
            case "GetSyncId": {
                String syncId = String.valueOf(System.currentTimeMillis());
                user.addProperty("SyncId", syncId);
                JsonObject answer = result(true, "");
                answer.addProperty(TAG_DATA, syncId);
                return answer;
            }
            case "GetTransaction":
                return getTransaction(userId, props);
            case "GetPictures":
                return rows(operation, userId, parseLong(props.get("ChangedAfter")));
        }
        if (GET_OPERATIONS.contains(operation)) {
            return rows(operation, userId, parseLong(props.get("LastUpdate")));
        }
        return store(operation, user, props.get("Data"));
    }

    /** The user the request's UserId, GalrebexId and DatabaseId name, or null. */
    private JsonObject findUser(Map<String, String> props) {
        for (JsonElement e : data.getAsJsonArray("Users")) {
            JsonObject user = e.getAsJsonObject();
            if (str(user, "UserId").equals(props.get("UserId"))
                    && str(user, "GalrebexId").equals(props.get("GalrebexId"))
                    && str(user, "DatabaseId").equals(props.get("DatabaseId"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * A user whose DeletedData is true is told to wipe its data (DeletedData true in the answer)
     * until it validates again with Data {"DeletedData":true}, which clears the order.
     */
    private JsonObject syncValidation(JsonObject user, String requestData) {
        boolean wiped = false;
        if (requestData != null && !requestData.isEmpty()) {
            JsonElement req = JsonParser.parseString(requestData);
            wiped = req.isJsonObject() && req.getAsJsonObject().has(TAG_DELETED_DATA)
                    && req.getAsJsonObject().get(TAG_DELETED_DATA).getAsBoolean();
        }
        boolean ordered = user.has(TAG_DELETED_DATA) && user.get(TAG_DELETED_DATA).getAsBoolean();
        if (ordered && wiped) {
            user.addProperty(TAG_DELETED_DATA, false);
            ordered = false;
        }
        JsonObject answer = result(true, ordered
                ? "اطلاعات این دستگاه باید پاک شود. اطلاعات ارسال نشده از بین می رود. ادامه می دهید؟" : "");
        answer.addProperty(TAG_DELETED_DATA, ordered);
        return answer;
    }

    /** Data {"Next": "true"/"false", "Array": [rows]}: page Input (0, 1, ...) of the changed rows. */
    private JsonObject getTransaction(String userId, Map<String, String> props) {
        int page;
        try {
            page = Integer.parseInt(props.get("Input").trim());
        } catch (RuntimeException e) {
            return result(false, "شماره صفحه نادرست است: " + props.get("Input"));
        }
        int pageSize = data.has("TransactionPageSize") ? data.get("TransactionPageSize").getAsInt() : 50;
        JsonArray all = changedRows("GetTransaction", userId, parseLong(props.get("LastUpdate")));
        JsonArray array = new JsonArray();
        for (int i = page * pageSize; i < Math.min(all.size(), (page + 1) * pageSize); i++) {
            array.add(all.get(i));
        }
        JsonObject pageData = new JsonObject();
        pageData.addProperty(TAG_NEXT, (page + 1) * pageSize < all.size() ? RES_TRUE : RES_FALSE);
        pageData.add(TAG_ARRAY, array);
        JsonObject answer = result(true, "");
        answer.add(TAG_DATA, pageData);
        return answer;
    }

    private JsonObject rows(String table, String userId, long changedAfter) {
        JsonObject answer = result(true, "");
        answer.add(TAG_DATA, changedRows(table, userId, changedAfter));
        return answer;
    }

    /** Rows of the table that belong to the user (or carry no UserId) with ModifyDate > changedAfter. */
    private JsonArray changedRows(String table, String userId, long changedAfter) {
        JsonArray rows = new JsonArray();
        JsonArray all = data.getAsJsonObject("Tables").getAsJsonArray(table);
        if (all == null) {
            return rows;
        }
        for (JsonElement e : all) {
            JsonObject row = e.getAsJsonObject();
            if ((!row.has("UserId") || str(row, "UserId").equals(userId))
                    && (!row.has(MODIFY_DATE) || row.get(MODIFY_DATE).getAsLong() > changedAfter)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Adds the uploaded rows (Data = a JSON array), stamped with UserId and ModifyDate, to the table
     * of the Get operation of the same name (SetInvoice to GetInvoice, ...), else to its own table.
     */
    private JsonObject store(String operation, JsonObject user, String rows) {
        JsonArray uploaded;
        try {
            uploaded = JsonParser.parseString(rows).getAsJsonArray();
        } catch (RuntimeException e) {
            return result(false, "اطلاعات ارسالی خوانا نیست");
        }
        String table = operation;
        for (String get : GET_OPERATIONS) {
            if (get.substring(3).equals(operation.substring(3)) && operation.toLowerCase().startsWith("set")) {
                table = get;
            }
        }
        JsonObject tables = data.getAsJsonObject("Tables");
        if (!tables.has(table)) {
            tables.add(table, new JsonArray());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : uploaded) {
            if (e.isJsonObject()) {
                JsonObject row = e.getAsJsonObject();
                if (!row.has("UserId")) {
                    row.add("UserId", user.get("UserId").deepCopy());
                }
                row.addProperty(MODIFY_DATE, now);
            }
            tables.getAsJsonArray(table).add(e);
        }
        return result(true, uploaded.size() + " ردیف دریافت شد");
    }

    private static JsonObject result(boolean ok, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty(TAG_RESULT, ok ? RES_TRUE : RES_FALSE);
        answer.addProperty(TAG_MSG, msg);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void sendFault(HttpExchange exchange, String code, String msg) throws IOException {
        System.out.println("Fault: " + msg);
        send(exchange, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><soap:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + escape(msg) + "</faultstring>"
                + "<detail /></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }
}
