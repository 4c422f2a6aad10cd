package com.ixvelio.android.api;

/**
 * The product list reply as the featured list reads it; same shape as ProductListResponse.
 */
public class FeaturedListResponse extends ProductListResponse {
}
