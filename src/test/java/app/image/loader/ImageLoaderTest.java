package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralleren.gamebox.R;
import com.ralleren.gamebox.testing.BackendProcess;
import com.ralleren.gamebox.testing.Device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: pictures come over HTTP into the memory cache; a failed one leaves the error image. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @BeforeClass
    public static void backend() {
        BackendProcess.ensureRunning();
    }

    @Test
    public void loadsPictureCachesItAndShowsErrorImageOnFailure() {
        Device.connectWifi();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader2 loader = ImageLoader2.getInstance(screen);
        ImageView icon = new ImageView(screen);
        loader.display("https://cdn.gamebox.example/files/icon_1001.png", icon, R.drawable.gc_app_default);
        Bitmap loaded = null;
        for (int i = 0; i < 50 && loaded == null; i++) {
            Device.settle(100);
            if (icon.getDrawable() instanceof BitmapDrawable
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.gc_app_default) {
                loaded = ((BitmapDrawable) icon.getDrawable()).getBitmap();
            }
        }
        assertEquals(64, loaded.getWidth());

        ImageView again = new ImageView(screen);
        loader.display("https://cdn.gamebox.example/files/icon_1001.png", again, R.drawable.gc_app_default);
        assertSame("shown at once from memory", loaded, ((BitmapDrawable) again.getDrawable()).getBitmap());

        ImageView missing = new ImageView(screen);
        loader.display("https://cdn.gamebox.example/files/missing.webp", missing, R.drawable.gc_app_default);
        Device.settle(1500);
        assertEquals(R.drawable.gc_app_default, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }
}
