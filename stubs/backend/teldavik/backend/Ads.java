package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Ads {
    private final Backend b;

    Ads(Backend b) {
        this.b = b;
    }
}
