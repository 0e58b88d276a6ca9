/*
 * When run, makes the Map's loading view VISIBLE; MapHideLoadingRunnable reverses this.
 */
package teldavik.asia.co.karjoo.map;

import android.view.View;

class MapShowLoadingRunnable implements Runnable {
    final Map map;

    MapShowLoadingRunnable(Map map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.ui.loading.setVisibility(View.VISIBLE);
    }
}
