package com.ixlerel.dev145147.app697983;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of a photo screen: the photo from the app's assets, with its title and caption over it.
 * A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private CaptionManager captionManager;
    private View captionLayout;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, CaptionManager captionManager) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.captionManager = captionManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the system recreated gets the app-wide manager again.
        if (captionManager == null) {
            captionManager = CaptionManager.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageView photo = page.findViewById(R.id.photo);
        try (InputStream in = getActivity().getAssets().open(args.getString(ARG_ASSET_PATH))) {
            photo.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        getActivity().registerForContextMenu(photo);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionLayout = page.findViewById(R.id.caption_layout);
        captionManager.showCaption(captionLayout, args.getBoolean(ARG_CAPTIONS_VISIBLE), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionLayout = null;
    }

    /** Shows or hides the caption, fading it when animate; a page not yet shown keeps the state. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionLayout != null) {
            captionManager.showCaption(captionLayout, visible, animate);
        }
    }
}
