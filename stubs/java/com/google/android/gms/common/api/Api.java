// Stand-in for Google Play services' Api (not served): names a service a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public class Api {
}
