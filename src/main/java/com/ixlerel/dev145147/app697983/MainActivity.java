/*
 * Launcher screen that lists the galleries in a two-column RecyclerView. GALLERIES and TITLES are
 * parallel arrays read at the same adapter position, so the cell at position i shows TITLES[i] and
 * opens GALLERIES[i]. AndromoActivity.onCreate applies the theme, calls setContentView() and sets
 * up the toolbar, because isToolbarEnabled returns true. Only after that does this class find the
 * grid and attach its layout manager and adapter.
 */
package com.ixlerel.dev145147.app697983;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher: one cell per gallery, in two columns; a tap opens that gallery.
 */
public class MainActivity extends AndromoActivity {

    /**
     * The order sets the cell positions: position 2 opens the third class, which AppTest checks.
     * Each entry must stay aligned with the title at the same index in TITLES.
     */
    static final Class<?>[] GALLERIES = {
            Photogallery_1587729381_b33afa7448_Content.class,
            Photogallery_1587729496_3f5d2fd49d_Content.class,
            Photogallery_1587731060_4abc640b5a_Content.class,
            Photogallery_1587731126_818130e851_Content.class,
            Photogallery_1587731194_600d657728_Content.class,
            Photogallery_1587731240_5bac504d72_Content.class,
            Photogallery_1587731292_ae1f766f29_Content.class,
            Photogallery_1587731352_753c653012_Content.class,
            Photogallery_1587731405_f05df8aed3_Content.class,
            Photogallery_1587731494_6b2138cec1_Content.class,
            Photogallery_1587731590_feaa5aa06a_Content.class,
            Photogallery_1587731755_ee3d8c1c84_Content.class,
            Photogallery_1587732239_0dba2ebee8_Content.class,
    };

    /**
     * Must be at least as long as GALLERIES, because getItemCount counts GALLERIES and
     * onBindViewHolder indexes this array with the same position.
     */
    private static final int[] TITLES = {
            R.string.Photogallery_1587729381_b33afa7448_activity_title,
            R.string.Photogallery_1587729496_3f5d2fd49d_activity_title,
            R.string.Photogallery_1587731060_4abc640b5a_activity_title,
            R.string.Photogallery_1587731126_818130e851_activity_title,
            R.string.Photogallery_1587731194_600d657728_activity_title,
            R.string.Photogallery_1587731240_5bac504d72_activity_title,
            R.string.Photogallery_1587731292_ae1f766f29_activity_title,
            R.string.Photogallery_1587731352_753c653012_activity_title,
            R.string.Photogallery_1587731405_f05df8aed3_activity_title,
            R.string.Photogallery_1587731494_6b2138cec1_activity_title,
            R.string.Photogallery_1587731590_feaa5aa06a_activity_title,
            R.string.Photogallery_1587731755_ee3d8c1c84_activity_title,
            R.string.Photogallery_1587732239_0dba2ebee8_activity_title,
    };

    @Override
    protected void setContentView() {
        // The base onCreate calls this before it looks up R.id.toolbar, so the toolbar it sets up
        // comes from this layout.
        setContentView(R.layout.activity_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated inside super.onCreate, so the grid can only be found after it
        // returns.
        super.onCreate(savedInstanceState);
        RecyclerView galleries = findViewById(R.id.galleries);
        // Starts with 2 columns; AppTest shows that on a large screen the manager can change the
        // count once it is laid out.
        galleries.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        galleries.setAdapter(new GalleryAdapter());
    }

    final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the cell to itself.
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_cell, parent, false);
            // The subclass is empty because RecyclerView.ViewHolder is abstract; the inflated cell
            // is used as a TextView in onBindViewHolder.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the listener can capture it; because the listener is replaced on every
            // bind, a recycled cell opens the gallery of its new position.
            final Class<?> gallery = GALLERIES[position];
            ((TextView) holder.itemView).setText(TITLES[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, gallery));
                }
            });
        }

        @Override
        public int getItemCount() {
            return GALLERIES.length;
        }
    }
}
