/*
 * Binds views to public fields by name: parseUi takes every public field of the runtime class,
 * looks its name up as an id resource and stores the view found under rootView, cast to the
 * field's type. It needs G.resources and G.packageName from G.onCreate; a failed cast is logged
 * and skipped.
 */
package teldavik.asia.co.utils;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

public class HelperUi {

    public void parseUi(View rootView) {
        Field[] fields = this.getClass().getFields();
        for (Field field : fields) {
            int id = G.resources.getIdentifier(field.getName(), "id", G.packageName);
            try {
                field.setAccessible(true);
                field.set(this, field.getType().cast(rootView.findViewById(id)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("tag", "error on setting field:" + field.getName() + "with type" + field.getType().getCanonicalName());
            }
        }
    }
}
