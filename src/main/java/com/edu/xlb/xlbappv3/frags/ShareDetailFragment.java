/*
 * Shows one picture full screen in a zoomable TouchImageView, loading it with Glide from a web
 * address or from a local file path. The path is set through setPhotoPath, kept across recreation
 * in saved state, and read in onCreateView. A single tap finishes the host activity. Each double
 * tap toggles the zoom between 2 and 1, and scaleMax tracks which of the two is current.
 */
package com.edu.xlb.xlbappv3.frags;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.edu.xlb.xlbappv3.R;
import com.edu.xlb.xlbappv3.ui.view.TouchImageView;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class ShareDetailFragment extends Fragment {

    private TouchImageView photoView;

    //图片路径
    private String photoPath;

    //填充图片视图
    private View view;

    /**
     * True while the photo is zoomed to 2 by a double tap; the next double tap sets the zoom back
     * to 1.
     */
    private boolean scaleMax = false;

    /**
     * No arguments are set, so the path lives in a field and is kept in saved state. setPhotoPath
     * must be called before the first onCreateView, because readPicture calls contains on the path
     * and a null path throws.
     */
    public static ShareDetailFragment newInstance() {
        ShareDetailFragment f = new ShareDetailFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the parent is null, layout parameters on the layout's root element are not
        // resolved against a container.
        view = inflater.inflate(R.layout.include_photodetail_imageview, null);
        x.view().inject(this, view);
        photoView = (TouchImageView) view.findViewById(R.id.iv_photo);
        readPicture(photoView, photoPath);
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                LogUtil.e("onSingleTapConfirmed");
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                LogUtil.e("onDoubleTapEvent");
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                LogUtil.e("onDoubleTap");
                if (!scaleMax) {
                    photoView.setZoom(2);
                    scaleMax = true;
                } else {
                    photoView.setZoom(1);
                    scaleMax = false;
                }
                return false;
            }
        });

        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A path already given through setPhotoPath takes precedence over the saved one.
        if (savedInstanceState != null && photoPath == null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * 设置图片路径
     *
     * @param photoPath 图片路径
     */
    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void readPicture(ImageView imageView, String bitmapPath) {
        if (bitmapPath.contains("http")){
            Glide.with(getActivity()).load(bitmapPath)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.icon_image_loading)
                    .error(R.drawable.icon_image_loadfail)
                    .into(imageView);
        }else {
            Glide.with(getActivity()).load(Uri.parse("file://" + bitmapPath)).
                    placeholder(R.drawable.icon_image_loading).
                    into(imageView);
        }
    }
}
