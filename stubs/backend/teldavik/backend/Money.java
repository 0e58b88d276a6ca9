package teldavik.backend;

/** The stand-in backend's paths for this part of the app (see Backend). */
final class Money {
    private final Backend b;

    Money(Backend b) {
        this.b = b;
    }
}
