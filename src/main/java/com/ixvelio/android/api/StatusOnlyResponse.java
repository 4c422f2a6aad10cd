package com.ixvelio.android.api;

/**
 * The name the sign-out reply is parsed by; same model as StatusOnly.
 */
public class StatusOnlyResponse extends StatusOnly {
}
