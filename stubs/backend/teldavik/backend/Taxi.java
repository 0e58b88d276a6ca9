package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Taxi {
    private final Backend b;

    Taxi(Backend b) {
        this.b = b;
    }
}
