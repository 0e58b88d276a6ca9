/*
 * Supplies one pager page per string in the list, each showing the image at that string parsed as
 * a Uri. The page view itself is the key returned from instantiateItem, which is why
 * isViewFromObject compares by equality and destroyItem casts the key back to a View to remove it.
 */
package teldavik.asia.co.common_register.intro;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import teldavik.asia.co.R;
import teldavik.asia.co.utils.G;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * This is the caller's list itself, not a copy, and getCount reads its current size on each
     * call.
     */
    ArrayList<String> stringUris;

    public ImagePagerAdapter(ArrayList<String> stringUris) {
        this.stringUris = stringUris;
    }

    @Override
    public int getCount() {
        return stringUris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = G.layoutInflater.inflate(R.layout.view_pager_container, null);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.imageView);

        Uri imageUri = Uri.parse(stringUris.get(position));

        simpleDraweeView.setImageURI(imageUri);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
