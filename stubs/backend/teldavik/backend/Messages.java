package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Messages {
    private final Backend b;

    Messages(Backend b) {
        this.b = b;
    }
}
