package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads images from the network into views: ImageLoader.with(context).load(url).into(imageView),
 * through Picasso.
 */
public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
