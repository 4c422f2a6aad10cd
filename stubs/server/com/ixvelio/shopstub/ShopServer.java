/*
 * Stand-in for the shop's REST server. It runs on the JDK's own HTTP server on 127.0.0.1, answers
 * `index.php?route=...` under any path (/shop/, /store/, /store-api/, /app/), takes form fields from
 * the query string and from a form-urlencoded body, and replies JSON with a `status` of "success",
 * "failed" or "error" computed from the request and the in-memory state (see ShopData); the forgotten
 * password, profile update and order info routes refuse with "fail", the status their screens read. Images are
 * served under /image/<name> as placeholder PNGs or as the uploaded photos.
 * Alone: java -cp <classes>:<gson.jar> com.ixvelio.shopstub.ShopServer [port]
 * In process: ShopServer server = ShopServer.start(0); server.getBaseUrl(); ... server.stop();
 */
package com.ixvelio.shopstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the shop's JSON routes on a loopback JDK HttpServer. Requests run on daemon pool threads,
 * but each route runs inside a block synchronized on this server, so it can use the shared params
 * and base fields. Those fields are set at the start of that block, and route handlers must only
 * run there. Fields come from the query string, then from the body, and a body field replaces a
 * query field of the same name. Sessions map random 32-hex-digit tokens to an account or a guest,
 * and orders belong to "u<userId>" or "g<token>". Confirming an order takes the session's cart and
 * adds the integer part of its total to the account's loyalty points. Any exception gives a 500
 * error reply.
 */
public class ShopServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final ShopData data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    // Per request: the form fields and the base URL image links point at.
    private Map<String, String> params;
    private String base;

    private ShopServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        data = ShopData.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "shop-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop stand-in listening on " + shop.getBaseUrl() + "/ (index.php?route=...)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/image/")) {
                String name = path.substring("/image/".length());
                byte[] upload;
                synchronized (this) {
                    upload = data.uploads.get(name);
                }
                boolean png = upload == null || (upload.length > 1 && upload[0] == (byte) 0x89 && upload[1] == 'P');
                send(exchange, 200, png ? "image/png" : "image/jpeg", upload != null ? upload : data.placeholder(name));
                return;
            }
            Map<String, String> fields = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String reply;
            int code = 200;
            synchronized (this) {
                params = fields;
                base = host != null ? "http://" + host : getBaseUrl();
                String route = param("route").replaceFirst("^restapi/", "");
                Map<String, Object> result = route(route);
                if (result == null) {
                    code = 404;
                    result = reply("error", "Unknown route: " + route);
                }
                reply = gson.toJson(result);
            }
            send(exchange, code, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String reply = gson.toJson(reply("error", String.valueOf(e)));
            send(exchange, 500, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private Map<String, Object> route(String route) throws IOException {
        switch (route) {
            case "account/login": return login();
            case "account/register": return register();
            case "account/account/getuser":
            case "account/account/userdetails": return userDetails();
            case "account/account/updateProfile": return updateProfile();
            case "common/filemanager/profile_imageupload": return uploadProfileImage();
            case "account/logout": return logout();
            case "account/forgotten": return forgotten(false);
            case "account/account/resendcode": return forgotten(true);
            case "account/account/codeVerification": return verifyCode();
            case "account/reset": return resetPassword();
            case "product/product/getofferslide": return slides();
            case "product/product/getofferlist": return offers();
            case "product/product/getCategorylist": return categories(false);
            case "product/product/getSubcategorylist": return categories(true);
            case "product/categories": return storeCategories();
            case "product/category": return categoryProducts();
            case "product/product/getproductlist": return productList(false);
            case "product/product/featuredproducts": return productList(true);
            case "product/product": return productDetail();
            case "product/product/getproductlistrating": return productsToRate();
            case "product/review/save": return saveReview();
            case "module/store/restaurants": return restaurants();
            case "account/account/adduserrating": return rateStore();
            case "information/feedback/submit": return feedback("description", "feedback");
            case "information/complaints/submit": return feedback("complaint", "complaint");
            case "api/coupon/all": return coupons();
            case "checkout/cart/editcart": return editCart(false);
            case "checkout/cart/editcartguest": return editCart(true);
            case "checkout/confirm/save": return confirmOrder();
            case "checkout/confirm/reOrder": return reOrder();
            case "account/order/index": return orderList();
            case "account/order/info": return orderInfo();
            default: return null;
        }
    }

    // ---- helpers ---------------------------------------------------------------------------

    private String param(String name) {
        return field(params, name);
    }

    private static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    private static Map<String, Object> reply(String status, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("message", message);
        return map;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.4f", value);
    }

    private String image(String name) {
        return base + "/image/" + name;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private ShopData.Session session(String token) {
        return token.isEmpty() ? null : data.sessions.get(token);
    }

    /** The account of the request's token, or null. */
    private ShopData.Account user() {
        ShopData.Session session = session(param("token"));
        return session == null ? null : data.account(session.userId);
    }

    private static double number(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private List<ShopData.Order> ordersOf(String owner) {
        List<ShopData.Order> list = new ArrayList<>();
        for (ShopData.Order order : data.orders) {
            if (order.owner.equals(owner)) {
                list.add(order);
            }
        }
        list.sort((a, b) -> b.orderId - a.orderId);
        return list;
    }

    /** Orders are owned by the account, or by the guest token that placed them. */
    private String owner(String token) {
        ShopData.Session session = session(token);
        if (session == null) {
            return null;
        }
        return session.userId != null ? "u" + session.userId : "g" + token;
    }

    private static <T> List<T> page(List<T> list, String limit, String page) {
        int size = (int) number(limit, 0), number = (int) number(page, 1);
        if (size <= 0 || number < 1) {
            return list;
        }
        int from = Math.min(list.size(), (number - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- accounts --------------------------------------------------------------------------

    private Map<String, Object> login() {
        ShopData.Account account = data.accountByLogin(param("email"));
        if (account == null || !account.password.equals(param("password"))) {
            return reply("failed", "Warning: No match for E-Mail Address and/or Password.");
        }
        return signIn(account, "You have logged in successfully");
    }

    private Map<String, Object> signIn(ShopData.Account account, String message) {
        String token = newToken();
        data.sessions.put(token, new ShopData.Session(account.userId));
        Map<String, Object> reply = reply("success", message);
        reply.put("token", token);
        reply.put("user_id", String.valueOf(account.userId));
        return reply;
    }

    private Map<String, Object> register() {
        if (param("password").isEmpty() || !param("password").equals(param("confirm"))) {
            return reply("failed", "Password confirmation does not match password!");
        }
        if (param("firstname").isEmpty() || param("telephone").isEmpty()) {
            return reply("failed", "First name and telephone are required!");
        }
        if (!param("email").isEmpty() && data.accountByLogin(param("email")) != null) {
            return reply("failed", "Warning: E-Mail Address is already registered!");
        }
        if (data.accountByLogin(param("telephone")) != null) {
            return reply("failed", "Warning: Telephone is already registered!");
        }
        ShopData.Account account = new ShopData.Account();
        for (ShopData.Account other : data.accounts) {
            account.userId = Math.max(account.userId, other.userId);
        }
        account.userId++;
        account.password = param("password");
        fillAccount(account);
        String file = params.get("file");
        if (file != null && !file.isEmpty()) {
            account.profileImage = file.contains("/image/") ? file.substring(file.indexOf("/image/") + 7) : store(file);
        }
        data.accounts.add(account);
        return signIn(account, "Your account has been created");
    }

    /** Copies the profile fields present in the request into the account. */
    private void fillAccount(ShopData.Account account) {
        account.firstname = params.containsKey("firstname") ? param("firstname") : account.firstname;
        account.lastname = params.containsKey("lastname") ? param("lastname") : account.lastname;
        account.email = params.containsKey("email") ? param("email") : account.email;
        account.telephone = params.containsKey("telephone") ? param("telephone") : account.telephone;
        account.qatarId = params.containsKey("qatar_id") ? param("qatar_id") : account.qatarId;
        account.address1 = params.containsKey("address_1") ? param("address_1") : account.address1;
        account.address2 = params.containsKey("address_2") ? param("address_2") : account.address2;
        account.city = params.containsKey("city") ? param("city") : account.city;
        account.postcode = params.containsKey("postcode") ? param("postcode") : account.postcode;
        account.countryId = params.containsKey("country_id") ? param("country_id") : account.countryId;
        account.countryName = params.containsKey("country_name") ? param("country_name") : account.countryName;
        account.zoneId = params.containsKey("zone_id") ? param("zone_id") : account.zoneId;
        account.gender = params.containsKey("gender") ? param("gender") : account.gender;
    }

    /** Stores account Base64 photo and returns its image name ("" when it does not decode). */
    private String store(String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            if (bytes.length == 0) {
                return "";
            }
            boolean png = bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
            String name = "profile-" + (data.uploads.size() + 1) + (png ? ".png" : ".jpg");
            data.uploads.put(name, bytes);
            return name;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private String profileImage(ShopData.Account account) {
        return image(account.profileImage.isEmpty() ? "avatar-" + account.userId + ".png" : account.profileImage);
    }

    private Map<String, Object> userDetails() {
        ShopData.Account account = user();
        if (account == null) {
            return reply("failed", "Please login again: the token is not valid");
        }
        List<ShopData.Order> orders = ordersOf("u" + account.userId);
        Set<String> ordered = new LinkedHashSet<>();
        for (ShopData.Order order : orders) {
            for (ShopData.Line line : order.lines) {
                ordered.add(line.productId);
            }
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("review_recipe_count", String.valueOf(ordered.size()));
        reply.put("user_details", map("customer_id", String.valueOf(account.userId), "firstname", account.firstname,
                "lastname", account.lastname, "email", account.email, "telephone", account.telephone, "qatar_id", account.qatarId,
                "address_1", account.address1, "address_2", account.address2, "city", account.city, "postcode", account.postcode,
                "country_id", account.countryId, "country_name", account.countryName, "zone_id", account.zoneId, "gender", account.gender,
                "profile_image", profileImage(account), "loyality_points", String.valueOf(account.loyaltyPoints),
                "order_history", String.valueOf(orders.size())));
        return reply;
    }

    private Map<String, Object> updateProfile() {
        ShopData.Account account = user();
        if (account == null) {
            return reply("fail", "Please login again: the token is not valid");
        }
        for (String key : new String[]{"email", "telephone"}) {
            ShopData.Account other = data.accountByLogin(param(key));
            if (other != null && other != account) {
                return reply("fail", "Warning: this " + key + " belongs to another account!");
            }
        }
        if (params.containsKey("firstname") && param("firstname").isEmpty()) {
            return reply("fail", "First name is required!");
        }
        fillAccount(account);
        return reply("success", "Your account has been updated");
    }

    private Map<String, Object> uploadProfileImage() {
        String name = store(param("file"));
        if (name.isEmpty()) {
            return reply("failed", "The file is not a valid image");
        }
        ShopData.Account account = user();
        if (account != null) {
            account.profileImage = name;
        }
        Map<String, Object> reply = reply("success", "Your profile image has been uploaded");
        reply.put("profile_image", image(name));
        return reply;
    }

    private Map<String, Object> logout() {
        if (data.sessions.remove(param("token")) == null) {
            return reply("failed", "You are not logged in");
        }
        return reply("success", "You have been logged out");
    }

    private Map<String, Object> forgotten(boolean resend) {
        ShopData.Account account = data.accountByLogin(param("email"));
        if (account == null) {
            return reply(resend ? "failed" : "fail", "Warning: The E-Mail Address was not found in our records, please try again!");
        }
        account.resetCode = String.format("%04d", random.nextInt(10000));
        account.codeVerified = false;
        System.out.println("[shop stand-in] password reset code for " + account.email + ": " + account.resetCode);
        return reply("success", resend ? "A new code has been sent to your e-mail address"
                : "A code has been sent to your e-mail address");
    }

    private Map<String, Object> verifyCode() {
        for (ShopData.Account account : data.accounts) {
            if (account.resetCode != null && account.resetCode.equals(param("code"))
                    && (param("email").isEmpty() || account == data.accountByLogin(param("email")))) {
                account.codeVerified = true;
                return reply("success", "The code is verified");
            }
        }
        return reply("failed", "The code is not valid");
    }

    private Map<String, Object> resetPassword() {
        ShopData.Account account = data.accountByLogin(param("email"));
        if (account == null || !account.codeVerified) {
            return reply("failed", "Please verify the code sent to your e-mail first");
        }
        if (param("password").isEmpty() || !param("password").equals(param("confirm"))) {
            return reply("failed", "Password confirmation does not match password!");
        }
        account.password = param("password");
        account.resetCode = null;
        account.codeVerified = false;
        return reply("success", "Your password has been reset");
    }

    // ---- catalogue -------------------------------------------------------------------------

    private Map<String, Object> slides() {
        List<Object> slides = new ArrayList<>();
        for (ShopData.Slide slide : data.slides) {
            slides.add(map("title", slide.title, "image", image(slide.image)));
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("slider", slides);
        reply.put("data", slides);
        return reply;
    }

    /** A product as the list replies give it; detail adds the option names/prices the detail screen reads. */
    private Map<String, Object> product(ShopData.Product product, boolean detail) {
        List<Object> options = new ArrayList<>();
        for (ShopData.Option o : product.options) {
            String price = o.price == 0 ? (detail ? "false" : "") : money(o.price);
            Map<String, Object> option = map("product_option_id", o.productOptionId,
                    "product_option_value_id", o.productOptionValueId, "option_value_id", o.optionValueId,
                    "name", o.name, "price", price, "price_prefix", o.prefix);
            if (detail) {
                option.put("option_name", o.name);
                option.put("option_price", price);
            }
            options.add(option);
        }
        Map<String, Object> map = map("product_id", product.productId, "name", product.name,
                "description", product.description, "image", image("product-" + product.productId + ".png"),
                "thumb", image("product-" + product.productId + ".png"), "price", money(product.price));
        if (product.special != null) {
            map.put("special_price", money(product.special));
        }
        map.put("rating", data.rating(product));
        map.put("category_id", product.categoryId);
        map.put("sub_category_id", product.subCategoryId);
        map.put("options", options);
        return map;
    }

    private List<Object> products(List<ShopData.Product> products) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Product product : page(products, param("limit"), param("page"))) {
            list.add(product(product, false));
        }
        return list;
    }

    /** The products of the request's store_id (all products when no store is named). */
    private List<ShopData.Product> storeProducts() {
        List<ShopData.Product> list = new ArrayList<>();
        for (ShopData.Product product : data.products) {
            if (param("store_id").isEmpty() || product.stores.contains(param("store_id"))) {
                list.add(product);
            }
        }
        return list;
    }

    private Map<String, Object> offers() {
        List<ShopData.Product> offers = new ArrayList<>();
        for (ShopData.Product product : storeProducts()) {
            if (product.special != null) {
                offers.add(product);
            }
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("offer_list", products(offers));
        return reply;
    }

    /** getCategorylist: the main categories; getSubcategorylist: the subcategories (of category_id if given). */
    private Map<String, Object> categories(boolean sub) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Category category : data.categories) {
            if (!sub) {
                list.add(map("category_id", category.categoryId, "name", category.name, "parent_id", "0",
                        "image", image("category-" + category.categoryId + ".png")));
                continue;
            }
            for (ShopData.Category child : category.subcategories) {
                if (param("category_id").isEmpty() || param("category_id").equals(category.categoryId)) {
                    list.add(map("category_id", child.categoryId, "name", child.name, "parent_id", child.parentId));
                }
            }
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("categories", list);
        return reply;
    }

    private Map<String, Object> storeCategories() {
        List<Object> list = new ArrayList<>();
        if (!param("store_id").isEmpty() && data.store(param("store_id")) == null) {
            Map<String, Object> reply = reply("failed", "Unknown store");
            reply.put("category_list", list);
            return reply;
        }
        List<ShopData.Product> products = storeProducts();
        for (ShopData.Category category : data.categories) {
            for (ShopData.Product product : products) {
                if (product.categoryId.equals(category.categoryId)) {
                    list.add(map("category_id", category.categoryId, "name", category.name,
                            "description", category.description,
                            "image", image("category-" + category.categoryId + ".png")));
                    break;
                }
            }
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("category_list", page(list, param("limit"), param("page")));
        return reply;
    }

    private Map<String, Object> categoryProducts() {
        String path = param("path");
        String id = path.substring(path.lastIndexOf('_') + 1);
        List<ShopData.Product> list = new ArrayList<>();
        for (ShopData.Product product : storeProducts()) {
            if (product.categoryId.equals(id) || product.subCategoryId.equals(id)) {
                list.add(product);
            }
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("categories", new ArrayList<>());
        reply.put("products", products(list));
        return reply;
    }

    private static boolean flag(String value) {
        return !value.isEmpty() && !value.equals("0") && !value.equalsIgnoreCase("false");
    }

    private Map<String, Object> productList(boolean featured) {
        List<ShopData.Product> list = new ArrayList<>();
        double minRating = number(param("rating"), 0);
        for (ShopData.Product product : storeProducts()) {
            if ((featured && !product.featured)
                    || (flag(param("category_id")) && !product.categoryId.equals(param("category_id")))
                    || (flag(param("sub_category_id")) && !product.subCategoryId.equals(param("sub_category_id")))
                    || data.rating(product) < minRating
                    || (flag(param("recommended")) && !product.recommended)
                    || (flag(param("offer")) && product.special == null)
                    || (flag(param("most_sel")) && product.sold == 0)) {
                continue;
            }
            list.add(product);
        }
        if (flag(param("most_sel"))) {
            list.sort(Comparator.comparingInt((ShopData.Product product) -> product.sold).reversed());
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("product_list", products(list));
        return reply;
    }

    private Map<String, Object> productDetail() {
        ShopData.Product product = data.product(param("product_id"));
        if (product == null) {
            return reply("failed", "Product not found!");
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("products", product(product, true));
        return reply;
    }

    /** The products the token's user has ordered, with their rating, for the rating screen. */
    private Map<String, Object> productsToRate() {
        ShopData.Account account = user();
        List<ShopData.Product> list = new ArrayList<>();
        if (account != null) {
            for (ShopData.Order order : ordersOf("u" + account.userId)) {
                for (ShopData.Line line : order.lines) {
                    ShopData.Product product = data.product(line.productId);
                    if (product != null && !list.contains(product)) {
                        list.add(product);
                    }
                }
            }
        }
        Map<String, Object> reply = account == null ? reply("failed", "Please login again: the token is not valid")
                : reply("success", "");
        reply.put("product_list", products(list));
        return reply;
    }

    private Map<String, Object> saveReview() {
        ShopData.Account account = user();
        ShopData.Product product = data.product(param("product_id"));
        double rating = number(param("rating"), 0);
        if (account == null) {
            return reply("failed", "Please login to write a review");
        }
        if (product == null || rating < 1 || rating > 5) {
            return reply("failed", "Please choose a product and a rating from 1 to 5");
        }
        product.reviews.put(account.userId, new String[]{String.valueOf(rating), param("review")});
        Map<String, Object> reply = reply("success", "Thank you for your review");
        reply.put("rating", data.rating(product));
        return reply;
    }

    // ---- stores ----------------------------------------------------------------------------

    private static double distance(String geocode, double lat, double lon) {
        String[] parts = geocode.split(",");
        double lat2 = Math.toRadians(Double.parseDouble(parts[0].trim())), lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLon = Math.toRadians(Double.parseDouble(parts[1].trim()) - lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private Map<String, Object> restaurants() {
        ShopData.Account account = user();
        final double lat = number(param("lat"), Double.NaN), lon = number(param("longt"), Double.NaN);
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lon);
        List<ShopData.Store> stores = new ArrayList<>(data.stores);
        if (located) {
            stores.sort(Comparator.comparingDouble(store -> distance(store.geocode, lat, lon)));
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Store store : stores) {
            Map<String, Object> map = map("store_id", store.storeId, "name", store.name,
                    "store_image", image("store-" + store.storeId + ".png"), "rating", data.rating(store),
                    "already_rated", account != null && store.ratings.containsKey(account.userId) ? "1" : "0",
                    "config_address", store.address, "config_geocode", store.geocode,
                    "config_telephone", store.telephone, "config_open", store.open);
            if (located) {
                map.put("distance", String.format(Locale.US, "%.2f", distance(store.geocode, lat, lon)));
            }
            list.add(map);
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("restaurants", list);
        return reply;
    }

    private Map<String, Object> rateStore() {
        ShopData.Account account = user();
        ShopData.Store store = data.store(param("store_id"));
        if (account == null) {
            return reply("failed", "Please login to rate a restaurant");
        }
        if (store == null) {
            return reply("failed", "Unknown restaurant");
        }
        String[] keys = {"food_quality", "service_quality", "delivery_quality", "value_of_money"};
        String[] values = new String[5];
        for (int i = 0; i < keys.length; i++) {
            double value = number(param(keys[i]), 0);
            if (value < 1 || value > 5) {
                return reply("failed", "Please rate " + keys[i].replace('_', ' ') + " from 1 to 5");
            }
            values[i] = String.valueOf(value);
        }
        values[4] = param("comments");
        store.ratings.put(account.userId, values);
        Map<String, Object> reply = reply("success", "Thank you for rating " + store.name);
        reply.put("rating", data.rating(store));
        return reply;
    }

    private Map<String, Object> feedback(String field, String kind) {
        if (param(field).isEmpty()) {
            return reply("failed", "Please enter your " + kind);
        }
        ShopData.Account account = user();
        if (account == null && !param("token").isEmpty()) {
            return reply("failed", "Please login again: the token is not valid");
        }
        data.feedback.add(new String[]{kind, account == null ? "" : String.valueOf(account.userId), param(field), param("rating"),
                param("author"), param("email"), param("phone")});
        return reply("success", "Thank you, your " + kind + " has been sent");
    }

    private Map<String, Object> coupons() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Object> list = new ArrayList<>();
        for (ShopData.Coupon c : data.coupons) {
            if (c.dateEnd.compareTo(today) >= 0) {
                list.add(map("coupon_id", c.couponId, "code", c.code, "name", c.name, "description", c.description,
                        "type", c.type, "discount", c.discount, "date_end", c.dateEnd));
            }
        }
        list = page(list, param("limit"), param("page"));
        Map<String, Object> reply = reply("success", "");
        reply.put("coupons", list);
        reply.put("data", list);
        return reply;
    }

    // ---- cart and orders -------------------------------------------------------------------

    /** cart_items is {"token": ..., "cart_items": [...]} (or the array itself); it replaces the token's cart. */
    private Map<String, Object> editCart(boolean guest) {
        String token = param("token");
        JsonArray items;
        try {
            JsonElement json = JsonParser.parseString(param("cart_items"));
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (token.isEmpty() && object.has("token") && !object.get("token").isJsonNull()) {
                    token = object.get("token").getAsString();
                }
                items = object.getAsJsonArray("cart_items");
            } else {
                items = json.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            return reply("error", "cart_items is not valid JSON");
        }
        ShopData.Session session = session(token);
        if (guest && (session == null || session.userId != null)) {
            token = newToken();
            session = new ShopData.Session(null);
            data.sessions.put(token, session);
        } else if (session == null) {
            return reply("failed", "Please login again: the token is not valid");
        }
        List<ShopData.Line> cart = new ArrayList<>();
        for (JsonElement element : items == null ? new JsonArray() : items) {
            JsonObject item = element.getAsJsonObject();
            ShopData.Line line = new ShopData.Line();
            line.productId = text(item, "product_id");
            line.quantity = (int) number(text(item, "quantity"), 0);
            JsonObject option = item.has("option") && item.get("option").isJsonObject()
                    ? item.getAsJsonObject("option") : new JsonObject();
            line.productOptionId = text(option, "product_option_id");
            line.productOptionValueId = text(option, "product_option_value_id");
            line.sideDish = text(option, "side_dish");
            line.size = text(option, "size");
            line.specialRequest = text(option, "special_request");
            if (data.product(line.productId) == null || line.quantity < 1) {
                return reply("failed", "Product " + line.productId + " can not be added to the cart");
            }
            cart.add(line);
        }
        session.cart = cart;
        Map<String, Object> reply = reply("success", "Your cart has been updated");
        reply.put("token", token);
        reply.put("result", lines(cart, ""));
        reply.put("total", money(data.total(cart)));
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private List<Object> lines(List<ShopData.Line> lines, String orderId) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Line line : lines) {
            ShopData.Product product = data.product(line.productId);
            ShopData.Option option = data.option(product, line.productOptionValueId, line.size);
            list.add(map("order_id", orderId, "product_id", line.productId, "name", product.name,
                    "size", option != null ? option.name : line.size, "side_dish", line.sideDish,
                    "special_request", line.specialRequest, "quantity", String.valueOf(line.quantity),
                    "unit_price", money(data.unitPrice(line)), "price", money(data.unitPrice(line) * line.quantity)));
        }
        return list;
    }

    private Map<String, Object> placeOrder(String owner, Integer userId, List<ShopData.Line> lines,
                                           ShopData.Store store, String storeName, String orderType, String orderDate,
                                           Map<String, String> delivery) {
        ShopData.Order order = new ShopData.Order();
        for (ShopData.Order other : data.orders) {
            order.orderId = Math.max(order.orderId, other.orderId);
        }
        order.orderId++;
        order.owner = owner;
        order.userId = userId;
        order.lines = lines;
        order.storeId = store != null ? store.storeId : "";
        order.storeName = store != null ? store.name : storeName;
        order.orderType = orderType;
        order.orderDate = orderDate;
        Date now = new Date();
        order.dateAdded = new SimpleDateFormat("dd/MM/yyyy").format(now);
        order.timeAdded = new SimpleDateFormat("HH:mm").format(now);
        order.history.add(new String[]{"Pending", order.dateAdded, order.timeAdded});
        for (String key : new String[]{"firstname", "lastname", "telephone", "address_1", "city", "building_type",
                "streetno", "streename", "villa_no", "lat", "longt"}) {
            order.delivery.put(key, field(delivery, key));
        }
        data.orders.add(order);
        double total = data.total(lines);
        for (ShopData.Line line : lines) {
            data.product(line.productId).sold += line.quantity;
        }
        ShopData.Account account = data.account(userId);
        if (account != null) {
            account.loyaltyPoints += (int) total;
        }
        Map<String, Object> reply = reply("success", "Your order has been placed");
        reply.put("order_id", String.valueOf(order.orderId));
        reply.put("store_name", order.storeName);
        reply.put("order_type", order.orderType);
        reply.put("order_date", order.orderDate);
        reply.put("date_added", order.dateAdded);
        reply.put("total", money(total));
        reply.put("result", lines(lines, String.valueOf(order.orderId)));
        return reply;
    }

    private Map<String, Object> confirmOrder() {
        ShopData.Session session = session(param("token"));
        if (session == null) {
            return reply("failed", "Please login again: the token is not valid");
        }
        if (session.cart.isEmpty()) {
            return reply("failed", "Your cart is empty");
        }
        ShopData.Store store = data.store(param("store_id"));
        if (store == null && param("store_name").isEmpty()) {
            store = data.stores.get(0);
        }
        List<ShopData.Line> lines = session.cart;
        session.cart = new ArrayList<>();
        return placeOrder(owner(param("token")), session.userId, lines, store, param("store_name"), param("order_type"),
                param("order_date"), params);
    }

    private ShopData.Order findOrder(String owner) {
        for (ShopData.Order order : data.orders) {
            if (String.valueOf(order.orderId).equals(param("order_id")) && order.owner.equals(owner)) {
                return order;
            }
        }
        return null;
    }

    private Map<String, Object> reOrder() {
        String owner = owner(param("token"));
        if (owner == null) {
            return reply("failed", "Please login again: the token is not valid");
        }
        ShopData.Order old = findOrder(owner);
        if (old == null) {
            return reply("failed", "Order not found!");
        }
        List<ShopData.Line> lines = new ArrayList<>();
        for (ShopData.Line line : old.lines) {
            if (data.product(line.productId) != null) {
                lines.add(line);
            }
        }
        return placeOrder(owner, data.sessions.get(param("token")).userId, lines, data.store(old.storeId),
                old.storeName, old.orderType, new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date()),
                old.delivery);
    }

    private Map<String, Object> orderList() {
        String owner = owner(param("token"));
        if (owner == null) {
            Map<String, Object> reply = reply("failed", "Please login again: the token is not valid");
            reply.put("orders", new ArrayList<>());
            return reply;
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Order order : ordersOf(owner)) {
            int count = 0;
            for (ShopData.Line line : order.lines) {
                count += line.quantity;
            }
            list.add(map("order_id", String.valueOf(order.orderId), "store_name", order.storeName,
                    "date_added", order.dateAdded, "order_type", order.orderType,
                    "status", order.history.get(order.history.size() - 1)[0],
                    "total_price", money(data.total(order.lines)), "products_count", count,
                    "products", lines(order.lines, String.valueOf(order.orderId))));
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("orders", page(list, param("limit"), param("page")));
        return reply;
    }

    /** The status history of the order_id the request names. */
    private Map<String, Object> orderInfo() {
        String owner = owner(param("token"));
        ShopData.Order order = findOrder(owner);
        if (order == null) {
            return reply("fail", owner == null ? "Please login again: the token is not valid" : "Order not found!");
        }
        List<Object> histories = new ArrayList<>();
        for (String[] h : order.history) {
            histories.add(map("status", h[0], "date_added", h[1], "time_added", h[2]));
        }
        Map<String, Object> reply = reply("success", "");
        reply.put("order_id", String.valueOf(order.orderId));
        reply.put("latest_status", Collections.singletonList(histories.get(histories.size() - 1)));
        reply.put("histories", histories);
        return reply;
    }
}
