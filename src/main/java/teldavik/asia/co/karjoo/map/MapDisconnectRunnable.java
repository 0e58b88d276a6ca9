/*
 * Defers a call to dialogNetDisconnect on the held Map until run.
 */
package teldavik.asia.co.karjoo.map;

class MapDisconnectRunnable implements Runnable {
    final Map map;

    MapDisconnectRunnable(Map map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.dialogNetDisconnect();
    }
}
