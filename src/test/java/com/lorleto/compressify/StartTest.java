/*
 * Starts the app through DeviceApp, which prepares the gallery before App.onCreate runs. The test
 * then builds MainActivity, prints the folder rows and the grant button's visibility, and asserts
 * that text.
 */
package com.lorleto.compressify;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorleto.compressify.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's App on a device with a gallery of two folders and the storage
 * permission, then the launcher MainActivity; prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTest.DeviceApp.class)
public class StartTest {

    /**
     * Gallery setup must come before super.onCreate so start-up finds both folders; onCreate
     * cannot throw checked exceptions, so the one from twoFolders is rethrown unchecked.
     */
    public static class DeviceApp extends App {
        @Override
        public void onCreate() {
            Gallery.device(this);
            try {
                Gallery.twoFolders();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void startShowsTheFoldersOfTheGallery() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settles so the folder load finishes before the rows are read; the expected text shows
        // Camera with 3 images, Screenshots with 2, none selected, and the grant button hidden.
        Gallery.settle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StringBuilder screen = new StringBuilder("Main screen:\n");
        for (RecyclerView.ViewHolder row : list.holders) {
            screen.append("  ").append(((TextView) row.itemView.findViewById(R.id.textViewPath)).getText())
                    .append("  ").append(((TextView) row.itemView.findViewById(R.id.textViewSize)).getText()).append('\n');
        }
        screen.append("  permission button ").append(activity.findViewById(R.id.buttonGrantPermission).getVisibility() == View.VISIBLE ? "shown" : "hidden");
        System.out.println(screen);

        assertEquals("Main screen:\n  Camera  0/3\n  Screenshots  0/2\n  permission button hidden", screen.toString());
    }
}
