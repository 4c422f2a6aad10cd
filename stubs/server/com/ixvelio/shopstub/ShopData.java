/*
 * Stand-in for the shop's REST server: the in-memory state (stores, categories, products, coupons,
 * banner slides, accounts, sessions, carts, orders, ratings) seeded from shop-data.json beside this
 * file, and the placeholder PNG images the stand-in serves.
 */
package com.ixvelio.shopstub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Holds the shop's in-memory state, which load() reads with Gson from a JSON file (the system
 * property's path, else the fixed path, else the class-path resource) using lower-case-underscore
 * field names. Transient fields are skipped by Gson and are filled by index() or at run time.
 * index() must run before any lookup, because it sets subcategory parents, option ids and the
 * option ids of seed order lines. Lookups scan their lists in order. A rating averages the seed
 * value with the users' values, the seed counting as one vote: seed 4 with reviews 5 and 2 gives
 * round(11/3) = 4.
 */
class ShopData {
    /** System property naming another seed file. */
    static final String DATA_PROPERTY = "shopstub.data";
    static final String DATA_PATH = "stubs/server/com/ixvelio/shopstub/shop-data.json";

    static class Store {
        String storeId, name, address, telephone, geocode, open;
        int rating;
        /** user id -> the four ratings and the comment of that user. */
        transient Map<Integer, String[]> ratings = new LinkedHashMap<>();
    }

    static class Category {
        String categoryId, name, description;
        List<Category> subcategories = new ArrayList<>();
        transient String parentId = "0";
    }

    static class Option {
        String name, prefix = "+";
        double price;
        transient String productOptionId, productOptionValueId, optionValueId;
    }

    static class Product {
        String productId, name, description, categoryId, subCategoryId;
        double price;
        Double special;
        List<String> stores = new ArrayList<>();
        int rating, sold;
        boolean featured, recommended;
        List<Option> options = new ArrayList<>();
        /** user id -> {rating, review}. */
        transient Map<Integer, String[]> reviews = new LinkedHashMap<>();

        double unitPrice() {
            return special != null ? special : price;
        }
    }

    static class Coupon {
        String couponId, code, name, description, type, discount, dateEnd;
    }

    static class Slide {
        String title, image;
    }

    static class Account {
        int userId;
        String firstname = "", lastname = "", email = "", telephone = "", password = "", qatarId = "";
        @SerializedName("address_1") String address1 = "";
        @SerializedName("address_2") String address2 = "";
        String city = "", postcode = "", countryId = "", countryName = "", zoneId = "", gender = "";
        String profileImage = "";
        int loyaltyPoints;
        transient String resetCode;
        transient boolean codeVerified;
    }

    static class Line {
        String productId, productOptionId = "", productOptionValueId = "", sideDish = "", size = "", specialRequest = "";
        int quantity;
    }

    static class Order {
        int orderId;
        Integer userId;
        String storeId, orderType = "", orderDate = "", dateAdded, timeAdded;
        List<Line> lines = new ArrayList<>();
        List<String[]> history = new ArrayList<>();
        transient String owner, storeName;
        Map<String, String> delivery = new HashMap<>();
    }

    static class Session {
        final Integer userId;
        List<Line> cart = new ArrayList<>();

        Session(Integer userId) {
            this.userId = userId;
        }
    }

    List<Store> stores;
    List<Category> categories;
    List<Product> products;
    List<Coupon> coupons;
    List<Slide> slides;
    List<Account> accounts;
    List<Order> orders;
    transient Map<String, Session> sessions = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient Map<String, byte[]> placeholders = new HashMap<>();
    transient List<String[]> feedback = new ArrayList<>();

    static ShopData load() throws IOException {
        String override = System.getProperty(DATA_PROPERTY);
        File file = new File(override != null ? override : DATA_PATH);
        InputStream in = file.isFile() ? new FileInputStream(file) : ShopData.class.getResourceAsStream("shop-data.json");
        if (in == null) {
            throw new IOException("shop-data.json not found at " + file.getAbsolutePath() + " nor on the class path");
        }
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        ShopData data;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, ShopData.class);
        }
        data.index();
        return data;
    }

    /** Gives subcategories their parent and every option value its ids, and fills in seed orders. */
    private void index() {
        for (Category category : categories) {
            for (Category sub : category.subcategories) {
                sub.parentId = category.categoryId;
            }
        }
        Map<String, String> optionValueIds = new HashMap<>();
        for (Product product : products) {
            for (int i = 0; i < product.options.size(); i++) {
                Option option = product.options.get(i);
                if (!optionValueIds.containsKey(option.name)) {
                    optionValueIds.put(option.name, String.valueOf(40 + optionValueIds.size()));
                }
                option.optionValueId = optionValueIds.get(option.name);
                option.productOptionId = "2" + product.productId;
                option.productOptionValueId = product.productId + (i + 1);
            }
        }
        for (Order order : orders) {
            order.owner = "u" + order.userId;
            order.storeName = store(order.storeId).name;
            for (Line line : order.lines) {
                Option option = option(product(line.productId), "", line.size);
                if (option != null) {
                    line.productOptionId = option.productOptionId;
                    line.productOptionValueId = option.productOptionValueId;
                }
            }
        }
    }

    Store store(String id) {
        for (Store store : stores) {
            if (store.storeId.equals(id)) {
                return store;
            }
        }
        return null;
    }

    Product product(String id) {
        for (Product product : products) {
            if (product.productId.equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The product's option with that product_option_value_id, else the one with that name. */
    Option option(Product product, String valueId, String name) {
        if (product == null) {
            return null;
        }
        for (Option option : product.options) {
            if (option.productOptionValueId.equals(valueId)) {
                return option;
            }
        }
        for (Option option : product.options) {
            if (option.name.equalsIgnoreCase(name)) {
                return option;
            }
        }
        return null;
    }

    Account accountByLogin(String login) {
        for (Account account : accounts) {
            if (!login.isEmpty() && (account.email.equalsIgnoreCase(login) || account.telephone.equals(login))) {
                return account;
            }
        }
        return null;
    }

    Account account(Integer userId) {
        for (Account account : accounts) {
            if (userId != null && account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    /** Price of one unit of the line: the product's (special) price with the chosen option applied. */
    double unitPrice(Line line) {
        Product product = product(line.productId);
        if (product == null) {
            return 0;
        }
        double price = product.unitPrice();
        Option option = option(product, line.productOptionValueId, line.size);
        if (option != null) {
            price += "-".equals(option.prefix) ? -option.price : option.price;
        }
        return price;
    }

    double total(List<Line> lines) {
        double total = 0;
        for (Line line : lines) {
            total += unitPrice(line) * line.quantity;
        }
        return total;
    }

    /** Average of the seed rating and every user's rating, rounded. */
    static int average(int seed, List<Double> values) {
        double sum = seed;
        for (double value : values) {
            sum += value;
        }
        return (int) Math.round(sum / (values.size() + 1));
    }

    int rating(Product product) {
        List<Double> values = new ArrayList<>();
        for (String[] review : product.reviews.values()) {
            values.add(Double.parseDouble(review[0]));
        }
        return average(product.rating, values);
    }

    int rating(Store store) {
        List<Double> values = new ArrayList<>();
        for (String[] r : store.ratings.values()) {
            values.add((Double.parseDouble(r[0]) + Double.parseDouble(r[1]) + Double.parseDouble(r[2])
                    + Double.parseDouble(r[3])) / 4);
        }
        return average(store.rating, values);
    }

    /** A solid-colour 64x64 PNG whose colour follows from the name. */
    synchronized byte[] placeholder(String name) throws IOException {
        byte[] png = placeholders.get(name);
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            placeholders.put(name, png);
        }
        return png;
    }
}
