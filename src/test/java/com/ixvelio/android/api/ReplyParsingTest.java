/*
 * Parses one sample JSON body for each reply class with a single Gson instance, and checks that
 * snake_case keys such as user_id, category_id and product_option_value_id reach the matching
 * getters. Only Gson is involved, with no Android runtime, so it runs as a plain JUnit test. The
 * product JSON is built once and wrapped under three different list keys. This shows that
 * OfferListResponse, FeaturedListResponse and ProductSummaryResponse read the same item shape.
 */
package com.ixvelio.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;

import org.junit.Test;

public class ReplyParsingTest {

    /**
     * One Gson instance serves every parse, since it keeps no state between fromJson calls.
     */
    private final Gson gson = new Gson();

    @Test
    public void eachReplyShapeParses() {
        LoginSliderResponse login = gson.fromJson("{\"status\":\"success\",\"message\":\"\",\"token\":\"t1\",\"user_id\":\"5\","
                + "\"slider\":[{\"image\":\"http://h/a.png\"},{\"image\":\"http://h/b.png\"}]}", LoginSliderResponse.class);
        assertEquals("t1", login.getToken());
        assertEquals("5", login.getUserId());
        assertEquals("http://h/b.png", login.getSlider().get(1).getImage());
        // getData() is expected to expose the same two slider entries that getSlider() returns.
        assertEquals(2, login.getData().size());

        CategoriesResponse categories = gson.fromJson(
                "{\"status\":\"success\",\"categories\":[{\"category_id\":\"59\",\"name\":\"Burgers\"}]}", CategoriesResponse.class);
        assertEquals("success", categories.getStatus());
        assertEquals("59", categories.getCategories().get(0).getCategoryId());
        // SubcategoryListResponse reads the same "categories" key as CategoriesResponse, so one
        // JSON shape feeds both classes.
        SubcategoryListResponse subcategories = gson.fromJson(
                "{\"status\":\"success\",\"categories\":[{\"category_id\":\"66\",\"name\":\"Beef\"}]}", SubcategoryListResponse.class);
        assertEquals("Beef", subcategories.getCategories().get(0).getName());

        CouponListResponse coupons = gson.fromJson("{\"status\":\"success\",\"coupons\":[{\"code\":\"SAVE5\",\"name\":\"Five off\","
                + "\"description\":\"d\",\"type\":\"F\",\"discount\":\"5.0000\",\"date_end\":\"2099-01-01\"}]}", CouponListResponse.class);
        CouponListResponse.Coupon coupon = coupons.getCoupons().get(0);
        assertEquals("SAVE5", coupon.getCode());
        assertEquals("F", coupon.getType());
        // Type and discount stay strings, so "5.0000" keeps its four decimals with no numeric
        // conversion.
        assertEquals("5.0000", coupon.getDiscount());
        // getData() on the coupon reply reaches the same coupon list, checked here through
        // date_end.
        assertEquals("2099-01-01", coupons.getData().get(0).getDateEnd());

        // Prices arrive as quoted strings, while "rating" is a bare JSON number that must come
        // back as Integer 4.
        String product = "{\"product_id\":\"42\",\"name\":\"Burger\",\"description\":\"Beef\",\"image\":\"i.png\","
                + "\"price\":\"32.00\",\"special_price\":\"27.50\",\"rating\":4,\"options\":[{\"product_option_id\":\"1\","
                + "\"product_option_value_id\":\"11\",\"option_value_id\":\"3\",\"name\":\"Large\",\"price\":\"4.00\",\"price_prefix\":\"+\"}]}";
        OfferListResponse offers = gson.fromJson("{\"status\":\"success\",\"offer_list\":[" + product + "]}", OfferListResponse.class);
        OfferListResponse.OfferItem offer = offers.getOfferList().get(0);
        assertEquals("27.50", offer.getSpecialPrice());
        assertEquals(Integer.valueOf(4), offer.getRating());
        assertEquals("11", offer.getOptions().get(0).getProductOptionValueId());
        // The JSON has no favourite key, so isFavorite() falls back to false.
        assertFalse(offer.isFavorite());

        FeaturedListResponse featured = gson.fromJson("{\"status\":\"success\",\"product_list\":[" + product + "]}", FeaturedListResponse.class);
        assertEquals("Large", featured.getProductList().get(0).getOptions().get(0).getName());
        assertFalse(featured.getProductList().get(0).isFavorite());

        ProductSummaryResponse toRate = gson.fromJson("{\"status\":\"success\",\"product_list\":[" + product + "]}", ProductSummaryResponse.class);
        assertEquals("42", toRate.getProductList().get(0).getProductId());
        assertEquals("i.png", toRate.getProductList().get(0).getImage());
        assertEquals(Integer.valueOf(4), toRate.getProductList().get(0).getRating());

        // Unlike the list replies, "products" here is a single object, and its options use
        // option_name and option_price keys.
        ProductDetailResponse detail = gson.fromJson("{\"status\":\"success\",\"products\":{\"description\":\"Beef\",\"options\":["
                + "{\"option_name\":\"Large\",\"option_price\":\"4.00\",\"product_option_value_id\":\"11\",\"price_prefix\":\"+\"}]}}",
                ProductDetailResponse.class);
        assertEquals("Beef", detail.getProducts().getDescription());
        assertEquals("4.00", detail.getProducts().getOptions().get(0).getOptionPrice());

        ProfileResponse profile = gson.fromJson("{\"status\":\"success\",\"message\":\"ok\",\"profile_image\":\"http://h/p.png\"}",
                ProfileResponse.class);
        assertEquals("http://h/p.png", profile.getProfileImage());
        assertEquals("ok", profile.getMessage());

        assertEquals("success", gson.fromJson("{\"status\":\"success\"}", StatusOnlyResponse.class).getStatus());
        OrderResponse order = gson.fromJson("{\"status\":\"success\",\"message\":\"\",\"order_id\":\"1001\"}", OrderResponse.class);
        assertEquals("1001", order.getOrderId());
        MessageResponse message = gson.fromJson("{\"status\":\"fail\",\"message\":\"Unknown e-mail\"}", MessageResponse.class);
        assertEquals("Unknown e-mail", message.getMessage());
        // EmptyResponse is only required to parse without error; nothing is read from the "orders"
        // array.
        assertNotNull(gson.fromJson("{\"orders\":[]}", EmptyResponse.class));

        RestaurantList stores = gson.fromJson("{\"status\":\"success\",\"restaurants\":[{\"store_id\":\"10\",\"name\":\"Al Rayyan\","
                + "\"rating\":3}]}", RestaurantList.class);
        assertEquals("Al Rayyan", stores.getRestaurants().get(0).getName());
    }
}
