package com.ixvelio.android.api;

/**
 * The name the reorder reply is parsed by; same model as OrderResponse.
 */
public class OrderResponse2 extends OrderResponse {
}
