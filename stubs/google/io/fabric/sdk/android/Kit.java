/*
 * Stand-in for Fabric's Kit: a library started with Fabric.with (here only Crashlytics).
 */
package io.fabric.sdk.android;

public abstract class Kit<Result> {
}
