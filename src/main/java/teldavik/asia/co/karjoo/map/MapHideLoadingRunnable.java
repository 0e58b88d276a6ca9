/*
 * When run, makes the Map's loading view INVISIBLE, so it keeps its layout space.
 */
package teldavik.asia.co.karjoo.map;

import android.view.View;

class MapHideLoadingRunnable implements Runnable {
    final Map map;

    MapHideLoadingRunnable(Map map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.ui.loading.setVisibility(View.INVISIBLE);
    }
}
