/*
 * Stand-in for Google Play services' Api: names a service a GoogleApiClient is built for
 * (here only LocationServices.API). Carries nothing.
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }

    public Api() {
    }
}
