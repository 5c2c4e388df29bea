// Test-scope helper (stubs/server): stands in for the phone's geocoding service under Robolectric.
// Robolectric's own Geocoder shadow answers only the listener form without a bounding box, so the
// blocking getFromLocationName(String, int) the app calls waits 15 s for a service that never replies.
// This one answers at once, as a phone without a geocoding backend does: with an error, which the
// blocking form turns into an IOException. Use it with @Config(shadows = PhoneGeocoder.class).
package standin;

import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class PhoneGeocoder {

    @Implementation
    protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude, Geocoder.GeocodeListener listener) {
        listener.onError("Service not Available");
    }
}
