/*
 * When run, removes the Map's search list from layout with GONE and makes loading2 INVISIBLE.
 */
package teldavik.asia.co.karjoo.map;

import android.view.View;

class MapHideSearchRunnable implements Runnable {
    final Map map;

    MapHideSearchRunnable(Map map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.ui.rvSearch.setVisibility(View.GONE);
        map.ui.loading2.setVisibility(View.INVISIBLE);
    }
}
