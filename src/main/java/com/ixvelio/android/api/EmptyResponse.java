package com.ixvelio.android.api;

/**
 * Gson model with no fields: the order list is read from the raw JSON instead.
 */
public class EmptyResponse {
}
