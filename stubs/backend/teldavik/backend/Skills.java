package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Skills {
    private final Backend b;

    Skills(Backend b) {
        this.b = b;
    }
}
