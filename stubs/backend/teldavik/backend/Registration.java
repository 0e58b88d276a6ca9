package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Registration {
    private final Backend b;

    Registration(Backend b) {
        this.b = b;
    }
}
