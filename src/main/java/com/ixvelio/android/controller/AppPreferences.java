/*
 * Persists the app's user, address, order, coupon and store-selection values in one private
 * SharedPreferences file, behind a process-wide instance that initialize or getInstance creates on
 * first use. Each getter reads one key with a fixed default, each setter commits its key
 * synchronously, and setProfileImage also stamps the profile time. Several method pairs share one
 * key, so writing through one name changes what another name returns: order id, phone, first and
 * last name, store name, store id, branch mode and land number all have aliases. Apart from four
 * booleans, values are stored as strings, including counts, flags and coordinates.
 */
package com.ixvelio.android.controller;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Every accessor reads and writes through this one object; since the platform hands out one
     * SharedPreferences per file name in a process, objects built through the public constructor
     * see the same data.
     */
    private final SharedPreferences preferences;

    /**
     * These strings are the names stored on disk, so renaming one leaves values saved under the
     * old name unreachable through the new one.
     */
    private String loggedInStatusKey = "logged_in_status";
    private String userIdKey = "user_id";
    private String tokenKey = "token";
    /**
     * Shared by getOrderId, setOrderId, getNewOrderId and setNewOrderId: after setOrderId("10")
     * and then setNewOrderId("11"), both getters return "11".
     */
    private String orderIdKey = "order_id";
    private String profileImageKey = "profileImage";

    /**
     * The edt_ keys are separate from the plain profile keys below, so a value saved under
     * edt_first_name is not returned by getFirstName.
     */
    private String firstNameEditKey = "edt_first_name";
    private String lastNameEditKey = "edt_last_name";
    private String telephoneEditKey = "edt_telephone";
    private String emailEditKey = "edt_email";
    private String qatarIdEditKey = "edt_qatar_id";
    private String address1EditKey = "edt_address_1";
    private String countryIdEditKey = "edt_country_id";

    /**
     * Read by both getFirstName and getGuestFirstName; what is stored on disk is the literal
     * string on this line, whatever the field is called.
     */
    private String firstNameKey = "fisrt_name";
    private String lastNameKey = "last_name";
    private String emailKey = "email";
    private String telephoneKey = "telephone";
    private String qatarIdKey = "qatarId";
    private String address1Key = "address_1";
    private String address2Key = "address_2";
    private String cityKey = "city";
    private String postcodeKey = "postcode";
    private String countryIdKey = "countryId";
    private String countryNameKey = "countryName";
    private String zoneIdKey = "zoneId";
    private String slideImagesKey = "slidet_images";
    private String profileTimeKey = "prof_time";
    private String loyaltyPointKey = "loyality_point";
    private String orderHistoryKey = "order_history";
    private String codeKey = "code";
    private String productIdKey = "product_id";
    /**
     * getStoreId and getBranchId both read this key, so the branch id is the store id.
     */
    private String storeIdKey = "store_id";
    /**
     * Backs getName, getStoreName and getBranchName: one setName call changes what all three
     * return.
     */
    private String nameKey = "name";
    private String addressKey = "address";
    private String areaKey = "area";
    private String buildingTypeKey = "buildingtype";
    /**
     * Also reached as the landline through getLandline and setLandline.
     */
    private String landNumberKey = "landNumber";
    private String floorKey = "floor";
    private String roomNoKey = "room_no";
    private String streetNameKey = "street_name";
    private String villaNoKey = "villa_no";
    private String fnameKey = "fname";
    private String lnameKey = "lname";
    /**
     * One key behind getPh, setPh, getPhone, setPhone and getGuestPhone: setPh("555") then
     * setPhone("777") leaves all three getters returning "777".
     */
    private String phKey = "ph";
    /**
     * Written by both setOrderDate and setOrderDateTime.
     */
    private String orderDateKey = "orderdate";
    private String orderTypeKey = "ordertype";
    private String sideDishKey = "sidedish";
    private String specialReqKey = "specialreq";
    private String positionSelectedKey = "position_selected";
    private String statusMessageKey = "status_message";
    private String snakFlagKey = "Snakflag";
    /**
     * Also the branch mode: getBranchMode and setBranchMode use this key, so the rest flag and the
     * branch mode are one value.
     */
    private String restFlagKey = "Restflag";
    /**
     * getGender and setGender store under this key, not under genderKey, so gender and this flag
     * are one stored value.
     */
    private String catFlagKey = "Catflag";
    private String reviewRecipeCountKey = "review_recipe_count";
    private String alreadyRatedKey = "already_rated";
    private String genderKey = "gender";
    private String latKey = "lat";
    private String longtKey = "longt";

    private String couponKey = "coupon";
    private String couponCodeKey = "coupon_code";
    private String couponTypeKey = "coupon_type";
    private String couponDiscountKey = "coupon_discount";
    private String couponNavKey = "coupon_nav";
    private String offerCountKey = "offer_count";
    private String landmarkKey = "landmark";
    private String additionalInfoKey = "additional_info";
    private String branchStatusKey = "branch_status";
    private String branchDetailsKey = "branch_details";
    private String refreshRequiredKey = "refresh_required";
    private String pendingOrderStateKey = "pending_order_state";
    private String pendingOrderDetailsKey = "pending_order_details";
    private String pendingOrderReferenceKey = "pending_order_reference";
    private String paymentUrlKey = "payment_url";
    private String orderInProgressKey = "order_in_progress";

    /**
     * Process-wide instance, created once and not reset anywhere in this class.
     */
    private static AppPreferences instance;

    /**
     * Does nothing if an instance already exists, so only the first context given here or to
     * getInstance is ever used.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
    }

    /**
     * Creates the instance on first call if initialize has not run; the class lock shared with
     * initialize keeps two threads from each building one, and later calls ignore the context
     * argument.
     */
    public static synchronized AppPreferences getInstance(Context context) {

        if (instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    /**
     * Public, so code can build instances besides the shared one; MODE_PRIVATE limits the file to
     * this app's user id.
     */
    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("hotChickenPreference",
                Context.MODE_PRIVATE);
    }

    public String getStreetName() {
        // String getters fall back to an empty string, so an unset key and a saved empty string
        // look the same to callers.
        return preferences.getString(streetNameKey, "");
    }

    public void setStreetName(String streetName) {
        // commit writes to disk before returning, so each setter blocks its calling thread for the
        // write, and two setter calls in a row are two separate writes, not one batch.
        preferences.edit().putString(streetNameKey, streetName).commit();
    }

    public String getLandNumber() {
        return preferences.getString(landNumberKey, "");
    }

    public void setBuildingType(String buildingType) {
        preferences.edit().putString(buildingTypeKey, buildingType).commit();
    }

    public String getVillaNo() {
        return preferences.getString(villaNoKey, "");
    }

    public void setFloor(String floor) {
        preferences.edit().putString(floorKey, floor).commit();
    }

    public String getFname() {
        return preferences.getString(fnameKey, "");
    }

    public void setRoomNo(String roomNo) {
        preferences.edit().putString(roomNoKey, roomNo).commit();
    }

    public String getLname() {
        return preferences.getString(lnameKey, "");
    }

    public void setLandNumber(String landNumber) {
        preferences.edit().putString(landNumberKey, landNumber).commit();
    }

    public String getPh() {
        return preferences.getString(phKey, "");
    }

    public void setVillaNo(String villaNo) {
        preferences.edit().putString(villaNoKey, villaNo).commit();
    }

    public String getName() {
        return preferences.getString(nameKey, "");
    }

    public void setFname(String fname) {
        preferences.edit().putString(fnameKey, fname).commit();
    }

    public String getOrderDate() {
        return preferences.getString(orderDateKey, "");
    }

    public void setLname(String lname) {
        preferences.edit().putString(lnameKey, lname).commit();
    }

    public String getOrderType() {
        return preferences.getString(orderTypeKey, "");
    }

    public void setPh(String ph) {
        preferences.edit().putString(phKey, ph).commit();
    }

    public void setName(String name) {
        preferences.edit().putString(nameKey, name).commit();
    }

    public String getSnakFlag() {
        return preferences.getString(snakFlagKey, "");
    }

    public void setSideDish(String sideDish) {
        preferences.edit().putString(sideDishKey, sideDish).commit();
    }

    public String getRestFlag() {
        return preferences.getString(restFlagKey, "");
    }

    public void setSpecialReq(String specialReq) {
        preferences.edit().putString(specialReqKey, specialReq).commit();
    }

    public String getGender() {
        return preferences.getString(catFlagKey, "");
    }

    public void setOrderDate(String orderDate) {
        preferences.edit().putString(orderDateKey, orderDate).commit();
    }

    public void setOrderType(String orderType) {
        preferences.edit().putString(orderTypeKey, orderType).commit();
    }

    /**
     * Boolean keys default to false, so the coupon and coupon-navigation flags are off until
     * something sets them.
     */
    public boolean isCoupon() {
        return preferences.getBoolean(couponKey, false);
    }

    public String getCouponType() {
        return preferences.getString(couponTypeKey, "");
    }

    /**
     * The discount is kept as text with an empty default, so any numeric use needs a guard for the
     * unset case.
     */
    public String getCouponDiscount() {
        return preferences.getString(couponDiscountKey, "");
    }

    public void setSnakFlag(String snakflag) {
        preferences.edit().putString(snakFlagKey, snakflag).commit();
    }

    /**
     * Coordinates are stored as strings with an empty default, so a missing location reads as an
     * empty string rather than as 0.
     */
    public String getLat() {
        return preferences.getString(latKey, "");
    }

    public void setRestFlag(String restflag) {
        preferences.edit().putString(restFlagKey, restflag).commit();
    }

    public String getLongt() {
        return preferences.getString(longtKey, "");
    }

    public void setGender(String gender) {
        preferences.edit().putString(catFlagKey, gender).commit();
    }

    public boolean isCouponNav() {
        return preferences.getBoolean(couponNavKey, false);
    }

    public void setCouponCode(String couponCode) {
        preferences.edit().putString(couponCodeKey, couponCode).commit();
    }

    public void setCouponType(String couponType) {
        preferences.edit().putString(couponTypeKey, couponType).commit();
    }

    public void setCouponDiscount(String couponDiscount) {
        preferences.edit().putString(couponDiscountKey, couponDiscount).commit();
    }

    public void setLat(String lat) {
        preferences.edit().putString(latKey, lat).commit();
    }

    public void setLongt(String longt) {
        preferences.edit().putString(longtKey, longt).commit();
    }

    /**
     * Unlike the other string getters this defaults to "0", so the count parses as a number even
     * before anything was saved.
     */
    public String getOfferCount() {
        return preferences.getString(offerCountKey, "0");
    }

    public void setOfferCount(String offerCount) {
        preferences.edit().putString(offerCountKey, offerCount).commit();
    }

    /**
     * isLoggedIn reads this flag; the rating adapters check it on each bind, so only rows bound
     * after a change follow the new state.
     */
    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(loggedInStatusKey, loggedIn).commit();
    }

    public String getPositionSelected() {
        return preferences.getString(positionSelectedKey, "");
    }

    public void setPositionSelected(String positionSelected) {
        preferences.edit().putString(positionSelectedKey, positionSelected).commit();
    }

    public void setCoupon(boolean couponStatus) {
        preferences.edit().putBoolean(couponKey, couponStatus).commit();
    }

    public String getReviewRecipeCount() {
        return preferences.getString(reviewRecipeCountKey, "");
    }

    public void setReviewRecipeCount(String reviewRecipeCount) {
        preferences.edit().putString(reviewRecipeCountKey, reviewRecipeCount).commit();
    }

    /**
     * The restaurant rating adapter calls this for every row it binds, so the stored value follows
     * the last bound row.
     */
    public void setAlreadyRated(String alreadyRated) {
        preferences.edit().putString(alreadyRatedKey, alreadyRated).commit();
    }

    public void setCouponNav(boolean couponNav) {
        preferences.edit().putBoolean(couponNavKey, couponNav).commit();
    }

    public String getFirstName() {
        return preferences.getString(firstNameKey, "");
    }

    public void setFirstName(String firstName) {
        preferences.edit().putString(firstNameKey, firstName).commit();
    }

    public String getLastName() {
        return preferences.getString(lastNameKey, "");
    }

    public void setLastName(String lastName) {
        preferences.edit().putString(lastNameKey, lastName).commit();
    }

    /**
     * Holds the milliseconds string that setProfileImage writes; empty until a profile image has
     * been set once.
     */
    public String getProfileTime() {
        return preferences.getString(profileTimeKey, "");
    }

    public void setProfileTime(String profileTime) {
        preferences.edit().putString(profileTimeKey, profileTime).commit();
    }

    public String getEmail() {
        return preferences.getString(emailKey, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(emailKey, email).commit();
    }

    public String getTelephone() {
        return preferences.getString(telephoneKey, "");
    }

    public void setTelephone(String telephone) {
        preferences.edit().putString(telephoneKey, telephone).commit();
    }

    public String getQatarId() {
        return preferences.getString(qatarIdKey, "");
    }

    public void setQatarId(String qatarId) {
        preferences.edit().putString(qatarIdKey, qatarId).commit();
    }

    public String getAddress1() {
        return preferences.getString(address1Key, "");
    }

    public void setAddress1(String address1) {
        preferences.edit().putString(address1Key, address1).commit();
    }

    public String getCity() {
        return preferences.getString(cityKey, "");
    }

    public void setAddress2(String address2) {
        preferences.edit().putString(address2Key, address2).commit();
    }

    public String getCountryName() {
        return preferences.getString(countryNameKey, "");
    }

    public void setCity(String city) {
        preferences.edit().putString(cityKey, city).commit();
    }

    public String getLoyaltyPoint() {
        return preferences.getString(loyaltyPointKey, "");
    }

    public void setPostcode(String postcode) {
        preferences.edit().putString(postcodeKey, postcode).commit();
    }

    public String getOrderHistory() {
        return preferences.getString(orderHistoryKey, "");
    }

    public void setCountryId(String countryId) {
        preferences.edit().putString(countryIdKey, countryId).commit();
    }

    public String getProfileImage() {
        return preferences.getString(profileImageKey, "");
    }

    public void setCountryName(String countryName) {
        preferences.edit().putString(countryNameKey, countryName).commit();
    }

    public void setLoyaltyPoint(String loyalityPoint) {
        preferences.edit().putString(loyaltyPointKey, loyalityPoint).commit();
    }

    /**
     * Defaults to false, so before any login the rating adapters show their login toast instead of
     * opening a rating screen.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean(loggedInStatusKey, false);
    }

    public String getUserId() {
        return preferences.getString(userIdKey, "");
    }

    public void setOrderHistory(String orderHistory) {
        preferences.edit().putString(orderHistoryKey, orderHistory).commit();
    }

    public String getToken() {
        return preferences.getString(tokenKey, "");
    }

    public void setZoneId(String zoneId) {
        preferences.edit().putString(zoneIdKey, zoneId).commit();
    }

    public String getOrderId() {
        return preferences.getString(orderIdKey, "");
    }

    /**
     * Writes the URL and then the current time in milliseconds as a decimal string, in two
     * commits; setting the same URL again still updates the profile time.
     */
    public void setProfileImage(String profileImageUrl) {
        preferences.edit().putString(profileImageKey, profileImageUrl).commit();
        setProfileTime(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Same key as getOrderId/setOrderId, which the reorder writes.
     */
    public String getNewOrderId() {
        return preferences.getString(orderIdKey, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(userIdKey, userId).commit();
    }

    public String getStoreId() {
        return preferences.getString(storeIdKey, "");
    }

    public void setToken(String token) {
        preferences.edit().putString(tokenKey, token).commit();
    }

    public String getAddress() {
        return preferences.getString(addressKey, "");
    }

    public void setOrderId(String orderId) {
        preferences.edit().putString(orderIdKey, orderId).commit();
    }

    public String getArea() {
        return preferences.getString(areaKey, "");
    }

    /**
     * Writes the same key as setOrderId, so the two setters overwrite each other and the later
     * call wins.
     */
    public void setNewOrderId(String newOrderId) {
        preferences.edit().putString(orderIdKey, newOrderId).commit();
    }

    public String getBuildingType() {
        return preferences.getString(buildingTypeKey, "");
    }

    public void setStoreId(String storeId) {
        preferences.edit().putString(storeIdKey, storeId).commit();
    }

    public String getFloor() {
        return preferences.getString(floorKey, "");
    }

    public void setAddress(String address) {
        preferences.edit().putString(addressKey, address).commit();
    }

    public String getRoomNo() {
        return preferences.getString(roomNoKey, "");
    }

    public void setArea(String area) {
        preferences.edit().putString(areaKey, area).commit();
    }

    /**
     * The checkout form's phone; shares the key of getPh, the telephone sent with a guest order.
     */
    public String getPhone() {
        return preferences.getString(phKey, "");
    }

    /**
     * Because the key is phKey, this also changes what getPh and getGuestPhone return.
     */
    public void setPhone(String phone) {
        preferences.edit().putString(phKey, phone).commit();
    }

    /**
     * The checkout form writes the guest's names through setFirstName and setLastName, so the
     * guest getters read those keys.
     */
    public String getGuestFirstName() {
        return preferences.getString(firstNameKey, "");
    }

    public String getGuestLastName() {
        return preferences.getString(lastNameKey, "");
    }

    /**
     * Same phKey as getPh and getPhone.
     */
    public String getGuestPhone() {
        return preferences.getString(phKey, "");
    }

    public String getLandline() {
        return preferences.getString(landNumberKey, "");
    }

    /**
     * Shares the land number key, so setLandNumber and setLandline overwrite each other.
     */
    public void setLandline(String landline) {
        preferences.edit().putString(landNumberKey, landline).commit();
    }

    public String getLandmark() {
        return preferences.getString(landmarkKey, "");
    }

    public void setLandmark(String landmark) {
        preferences.edit().putString(landmarkKey, landmark).commit();
    }

    public String getAdditionalInfo() {
        return preferences.getString(additionalInfoKey, "");
    }

    public void setAdditionalInfo(String additionalInfo) {
        preferences.edit().putString(additionalInfoKey, additionalInfo).commit();
    }

    /**
     * The chosen store's name, as written by setName.
     */
    public String getStoreName() {
        return preferences.getString(nameKey, "");
    }

    /**
     * Same key as getName and getStoreName.
     */
    public String getBranchName() {
        return preferences.getString(nameKey, "");
    }

    /**
     * Same key that setStoreId writes and getStoreId reads.
     */
    public String getBranchId() {
        return preferences.getString(storeIdKey, "");
    }

    public String getBranchDetails() {
        return preferences.getString(branchDetailsKey, "");
    }

    /**
     * The branch mode is the flag setRestFlag writes: "true" once a store was picked, "default"
     * when the nearest store was taken, "false" after the choice was cleared.
     */
    public String getBranchMode() {
        return preferences.getString(restFlagKey, "");
    }

    /**
     * Overwrites the value that setRestFlag writes and getRestFlag reads.
     */
    public void setBranchMode(String branchMode) {
        preferences.edit().putString(restFlagKey, branchMode).commit();
    }

    public String getBranchStatus() {
        return preferences.getString(branchStatusKey, "");
    }

    public void setBranchStatus(String branchStatus) {
        preferences.edit().putString(branchStatusKey, branchStatus).commit();
    }

    public void setRefreshRequired(String refreshRequired) {
        preferences.edit().putString(refreshRequiredKey, refreshRequired).commit();
    }

    /**
     * Pending order state, details and reference are three keys, each committed on its own, so
     * updating all three means three separate disk writes, not one atomic update.
     */
    public void setPendingOrderState(String pendingOrderState) {
        preferences.edit().putString(pendingOrderStateKey, pendingOrderState).commit();
    }

    public void setPendingOrderDetails(String pendingOrderDetails) {
        preferences.edit().putString(pendingOrderDetailsKey, pendingOrderDetails).commit();
    }

    public void setPendingOrderReference(String pendingOrderReference) {
        preferences.edit().putString(pendingOrderReferenceKey, pendingOrderReference).commit();
    }

    public void setPaymentUrl(String paymentUrl) {
        preferences.edit().putString(paymentUrlKey, paymentUrl).commit();
    }

    /**
     * Kept as a boolean, while most other flags in this class are strings.
     */
    public void setOrderInProgress(boolean orderInProgress) {
        preferences.edit().putBoolean(orderInProgressKey, orderInProgress).commit();
    }

    /**
     * Writes the order date that getOrderDate reads.
     */
    public void setOrderDateTime(String orderDateTime) {
        // Whichever of this and setOrderDate runs last decides the stored date.
        preferences.edit().putString(orderDateKey, orderDateTime).commit();
    }
}
