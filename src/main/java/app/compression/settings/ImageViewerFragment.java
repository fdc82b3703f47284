/*
 * Shows gallery images one at a time in a ViewPager2 pager, starting at a position passed in the
 * bundle, with toolbar share and delete actions that act on the page being shown. The images come
 * from the shared App.viewerImages list. The same list backs both the ImagePagerAdapter and the
 * toolbar actions, so an index from viewPager.getCurrentItem() always points into it. Swiping is
 * switched off, so the back and forward arrows are the only way to change page; each press moves
 * one page and then updateButtons hides any arrow that would step past either end. The click
 * handlers use the context field, which is only set in V.
 */
package app.compression.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lorleto.compressify.App;
import com.lorleto.compressify.R;

import app.compress.ImageActions;
import app.compress.adapter.ImagePagerAdapter;
import app.compress.model.GalleryImage;

import d.m.b.m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageViewerFragment extends m implements View.OnClickListener {

    public Context context;
    public ViewPager2 viewPager;
    /**
     * Starts as an empty list, so when bundle h is null the adapter gets zero items instead of
     * null.
     */
    public List<GalleryImage> images = new ArrayList<>();
    public int imagePosition;
    public ImageView backButton;
    public ImageView forwardButton;

    @Override
    public void Y(Bundle savedInstanceState) {
        super.Y(savedInstanceState);
        L0(true);

        // Only the start position comes from the bundle. The images field is pointed at the
        // App.viewerImages object itself, not at a copy.
        Bundle bundle = this.h;
        if (bundle != null) {
            images = App.viewerImages;
            // Bundle.getInt returns 0 when the key is missing, so the pager then opens on the
            // first image.
            imagePosition = bundle.getInt("EXTRA_IMAGE_POSITION");
        }
    }

    @Override
    public View b0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewer, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        viewPager = view.findViewById(R.id.viewPager);

        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
        toolbar.inflateMenu(R.menu.menu_share_delete);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share: {
                        // Share and delete each wrap just the visible image in a one-element list,
                        // looked up by the pager's current index.
                        ImageActions.shareImages(context, Collections.singletonList(images.get(viewPager.getCurrentItem())));
                        break;
                    }
                    case R.id.delete: {
                        ImageActions.deleteImages(context, Collections.singletonList(images.get(viewPager.getCurrentItem())));
                        break;
                    }
                }
                return false;
            }
        });

        // If the pager's first child is a RecyclerView, its overscroll effect is turned off.
        View childView = viewPager.getChildAt(0);
        if (childView instanceof RecyclerView)
            childView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ImagePagerAdapter adapter = new ImagePagerAdapter(images);
        // With user input disabled, page changes only happen in onClick, which is why
        // updateButtons is called there.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // Passing false jumps straight to the start page instead of scrolling through every page
        // before it.
        viewPager.setCurrentItem(imagePosition, false);

        backButton = view.findViewById(R.id.imageViewBack);
        backButton.setId(R.id.imageViewBack);
        backButton.setOnClickListener(this);

        forwardButton = view.findViewById(R.id.imageViewForward);
        forwardButton.setId(R.id.imageViewForward);
        forwardButton.setOnClickListener(this);

        // Sets the arrows for the start page before any click. For example, position 0 hides the
        // back arrow.
        updateButtons();

        return view;
    }

    @Override
    public void V(Context context) {
        super.V(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack: {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                updateButtons();
                break;
            }
            case R.id.imageViewForward: {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                updateButtons();
                break;
            }
        }
    }

    /**
     * With 5 images, index 0 hides back and index 4 hides forward. With a single image both arrows
     * are hidden. INVISIBLE keeps each arrow's space, so the layout does not shift.
     */
    public void updateButtons() {
        if (viewPager.getCurrentItem() == 0) {
            backButton.setVisibility(View.INVISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
        if (viewPager.getCurrentItem() == viewPager.getAdapter().getItemCount() - 1) {
            forwardButton.setVisibility(View.INVISIBLE);
        } else {
            forwardButton.setVisibility(View.VISIBLE);
        }
    }
}
