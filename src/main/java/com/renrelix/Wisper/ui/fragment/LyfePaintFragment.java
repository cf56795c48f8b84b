/*
 * Provides a painting overlay: it adds a DrawingView, sized to the host activity's device
 * dimensions, to the inflated layout and connects a color list, undo and redo buttons and four
 * brush-size buttons to it. A color picked by tap or by dragging over the list is sent to the
 * drawing view and used to tint the brush buttons. showHideControls switches between paint mode
 * and non-paint mode, and it also tells the host activity to hide or show its own controls. While
 * a stroke is being drawn, the onPaintStart and onPaintEnd callbacks hide the painting controls
 * and then show them again. The host must extend SocketBaseActivity, and rootView must exist from
 * onCreateView before onActivityCreated looks up its children.
 */
package com.renrelix.Wisper.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.ColorPickerAdapter;
import com.renrelix.Wisper.views.DeviceRelativeLayout;
import com.renrelix.Wisper.views.DrawingView;

public class LyfePaintFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DrawingView.OnDrawListener {

    /**
     * Created in onActivityCreated rather than inflated, so it stays null until that callback has
     * run.
     */
    public DrawingView dv;
    public DeviceRelativeLayout layout_paint;
    View rootView;

    /**
     * Base brush width; the four brush buttons use 1 to 4 times this value, so 10 gives widths of
     * 10, 20, 30 and 40.
     */
    int defaultStrokeSize = 10;

    Button btn_redo;
    Button btn_undo;
    ImageButton btn_brush_1;
    ImageButton btn_brush_2;
    ImageButton btn_brush_3;
    ImageButton btn_brush_4;
    public RelativeLayout rl_paint_controls;
    RelativeLayout rl_stroke_controls;

    public ListView colorPicker;
    ColorPickerAdapter colorPickerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paint, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        layout_paint = (DeviceRelativeLayout) rootView.findViewById(R.id.layout_paint);


        // The fragment is passed as the DrawingView.OnDrawListener argument, which is how
        // onPaintStart and onPaintEnd below are reached.
        dv = new DrawingView(getActivity(), -1, defaultStrokeSize, this);
        layout_paint.addView(dv);

        // addView above gives dv default layout params, so getLayoutParams is non-null only after
        // that call. The cast throws ClassCastException if the host does not extend
        // SocketBaseActivity.
        dv.getLayoutParams().height = ((SocketBaseActivity) getActivity()).device_height;
        dv.getLayoutParams().width = ((SocketBaseActivity) getActivity()).device_width;
        dv.requestLayout();

        // With the drawing cache enabled, the composed layout, drawing included, can be read back
        // as a bitmap through getDrawingCache.
        layout_paint.setDrawingCacheEnabled(true);
        layout_paint.setEnabled(true);
        layout_paint.setClickable(true);

        colorPicker = (ListView) rootView.findViewById(R.id.colorPicker);
        colorPicker.setOnItemClickListener(this);

        colorPickerAdapter = new ColorPickerAdapter(getActivity().getApplicationContext());
        colorPicker.setAdapter(colorPickerAdapter);


        colorPickerAdapter.notifyDataSetChanged();

        btn_redo = (Button) rootView.findViewById(R.id.btn_redo);
        btn_redo.setOnClickListener(this);

        btn_undo = (Button) rootView.findViewById(R.id.btn_undo);
        btn_undo.setOnClickListener(this);

        btn_brush_1 = (ImageButton) rootView.findViewById(R.id.btn_brush_1);
        btn_brush_1.setOnClickListener(this);

        btn_brush_2 = (ImageButton) rootView.findViewById(R.id.btn_brush_2);
        btn_brush_2.setOnClickListener(this);

        btn_brush_3 = (ImageButton) rootView.findViewById(R.id.btn_brush_3);
        btn_brush_3.setOnClickListener(this);

        btn_brush_4 = (ImageButton) rootView.findViewById(R.id.btn_brush_4);
        btn_brush_4.setOnClickListener(this);

        rl_paint_controls = (RelativeLayout) rootView.findViewById(R.id.rl_paint_controls);
        rl_stroke_controls = (RelativeLayout) rootView.findViewById(R.id.rl_stroke_controls);

        animation_redo = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_paint_control_rendo);
        animation_undo = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_paint_control_undo);

        // Picks the color under the finger as it moves over the list
        colorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // pointToPosition returns INVALID_POSITION when the finger is between rows or
                // outside the list, and the color then stays the same. This handler runs on every
                // move event, so dragging across the list changes the color continuously.
                int position = colorPicker.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
                if (position != AdapterView.INVALID_POSITION) {
                    String strColor = colorPickerAdapter.getItem(position).toString();
                    // The adapter item's string must be in a form that Color.parseColor accepts,
                    // such as "#RRGGBB", or it throws IllegalArgumentException.
                    int color = Color.parseColor(strColor);
                    dv.colorChanged(color);
                    btn_brush_1.setColorFilter(color);
                    btn_brush_2.setColorFilter(color);
                    btn_brush_3.setColorFilter(color);
                    btn_brush_4.setColorFilter(color);
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // still delivers item clicks to onItemClick.
                return false;
            }
        });

        // Flips whatever visibility the layout gave rl_paint_controls. If the layout shows it, the
        // fragment starts in non-paint mode with drawing disabled.
        showHideControls();
    }

    Animation animation_redo, animation_undo;

    /**
     * Undo and redo play their rotation animation first and then forward the action to the drawing
     * view.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_brush:
                showHideControls();
                break;
            case R.id.btn_undo:
                btn_undo.startAnimation(animation_undo);
                dv.onClickUndo();
                break;

            case R.id.btn_redo:
                btn_redo.startAnimation(animation_redo);
                dv.onClickRedo();
                break;

            case R.id.btn_brush_1:
                // Brush 1 sets width 10 with the default base, and brush 4 sets 4 × 10 = 40.
                dv.strokeWidthChanged(defaultStrokeSize * 1);
                break;
            case R.id.btn_brush_2:
                dv.strokeWidthChanged(defaultStrokeSize * 2);
                break;
            case R.id.btn_brush_3:
                dv.strokeWidthChanged(defaultStrokeSize * 3);
                break;
            case R.id.btn_brush_4:
                dv.strokeWidthChanged(defaultStrokeSize * 4);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        String strColor = colorPickerAdapter.getItem(position).toString();
        int color = Color.parseColor(strColor);
        dv.colorChanged(color);
        btn_brush_1.setColorFilter(color);
        btn_brush_2.setColorFilter(color);
        btn_brush_3.setColorFilter(color);
        btn_brush_4.setColorFilter(color);
    }

    /**
     * Uses the visibility of rl_paint_controls as the only mode flag. If it is visible, this hides
     * all controls, disables drawing and shows the host's text or save control; otherwise it does
     * the reverse.
     */
    public void showHideControls() {
        if (rl_paint_controls.getVisibility() == View.VISIBLE) {

            rl_paint_controls.setVisibility(View.INVISIBLE);
            rl_stroke_controls.setVisibility(View.INVISIBLE);

            dv.setEnabled(false);

            colorPicker.setVisibility(View.INVISIBLE);

            if (getActivity() instanceof ChatActivity) {
                // Any exception from the host call, for example a null lyfeCameraFragment, is
                // caught and ignored so that the mode switch still completes.
                try {
                    ((ChatActivity) getActivity()).showTextControl();
                } catch (Exception ex) {

                }
            } else if (getActivity() instanceof HomeActivity) {
                try {
                    ((HomeActivity) getActivity()).lyfeCameraFragment.showSaveControl();
                } catch (Exception e) {
                }
            } else {
                // Any host that is neither ChatActivity nor HomeActivity is cast to
                // ProfileLyfActivity, and a ClassCastException here is caught as well.
                try {
                    ((ProfileLyfActivity) getActivity()).lyfeCameraFragment.showSaveControl();
                } catch (Exception ex) {

                }
            }
        } else {

            dv.setEnabled(true);

            rl_paint_controls.setVisibility(View.VISIBLE);
            rl_stroke_controls.setVisibility(View.VISIBLE);
            colorPicker.setVisibility(View.VISIBLE);

            // This mirrors the branch above: while the paint controls are shown, the host's text
            // control is hidden.
            if (getActivity() instanceof ChatActivity) {
                ((ChatActivity) getActivity()).hideTextControl();
            } else if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).lyfeCameraFragment.hideTextControl();
            } else {
                try {
                    ((ProfileLyfActivity) getActivity()).lyfeCameraFragment.hideTextControl();

                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onPaintStart() {
        // Hides the controls while a stroke is in progress; onPaintEnd makes them visible again,
        // whatever mode was in effect before.
        rl_paint_controls.setVisibility(View.INVISIBLE);
        rl_stroke_controls.setVisibility(View.INVISIBLE);
        colorPicker.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPaintEnd() {
        rl_paint_controls.setVisibility(View.VISIBLE);
        rl_stroke_controls.setVisibility(View.VISIBLE);
        colorPicker.setVisibility(View.VISIBLE);
    }
}
