package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Employer {
    private final Backend b;

    Employer(Backend b) {
        this.b = b;
    }
}
