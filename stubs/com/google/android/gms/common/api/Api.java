// Stand-in for Google Play services sign-in (com.google.android.gms): no Google account or Play services here; sign-in answers cancelled.
// One Play services API, taking options of type O.
package com.google.android.gms.common.api;

public class Api<O> {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
