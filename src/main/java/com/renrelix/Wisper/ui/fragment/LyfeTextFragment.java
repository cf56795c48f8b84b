/*
 * Runs a text overlay that the user types over a camera or chat view. The host is HomeActivity,
 * ProfileLyfActivity or ChatActivity: the first two pass the calls on to their LyfCameraFragment,
 * and ChatActivity takes them itself. Every edit to the editable overlay is copied into a
 * TextView, and the shared status field picks one of the text styles. showHideControls applies the
 * style for the current status, either while editing with the keyboard shown or after editing,
 * when large styles are handed to the host as drawables; HideControls ends editing and moves
 * status on. One touch listener serves the overlay, the background layout and the color list, and
 * uses a 300 ms window to tell taps from drags.
 */
package com.renrelix.Wisper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.HomeActivity;
import com.renrelix.Wisper.ui.Lyfe.LyfCameraFragment;
import com.renrelix.Wisper.ui.Lyfe.ProfileLyfActivity;
import com.renrelix.Wisper.ui.SocketBaseActivity;
import com.renrelix.Wisper.ui.adapter.ColorPickerAdapter;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.views.CustomEditText;

/**
 * Takes color list clicks, clicks on its own buttons and animation callbacks. status, the overlay
 * tag, the drawing layer's visibility and the overlay's focusability together describe the current
 * mode, and the touch listener, showHideControls and HideControls all read them, so a change to
 * one must keep the others consistent.
 */
public class LyfeTextFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener,Animation.AnimationListener
{
	/**
	 * Kept so onActivityCreated can look up children after inflation; the later methods use
	 * getView() for window tokens and the tree observer.
	 */
	View rootView;
	public ListView colorPicker;
	public RelativeLayout layout_text;
	public RelativeLayout layout_text_drawing;
	public TextView textView;
	public CustomEditText txt_overlay;
	public RelativeLayout rl_text_controls;
	ColorPickerAdapter colorPickerAdapter;
	/**
	 * Current text color, white until one is picked. It is passed to the host along with textView
	 * when large text is turned into drawables.
	 */
	int color;
	public InputMethodManager inputMethodManager;
	private Activity activity;
	private Button btn_text_alignmet;
	/**
	 * Time of the last ACTION_DOWN in milliseconds. An ACTION_UP within 300 ms of it counts as a
	 * tap, and anything longer counts as a drag.
	 */
	private long down;
	/**
	 * Top margin that onAnimationEnd puts on the overlay.
	 */
	private float yDest;
	public TextView tv_duaration,txt_duaration;
	/**
	 * Top of the overlay as a whole percent of screen height, updated on drag and at animation
	 * end. For example, a top at 960 px on a 1920 px screen gives 50.
	 */
	public int Percentage;
	public ImageView imageView1;
	/**
	 * Sizes are in sp, because setTextSize(float) takes scaled pixels. 46 is above the 45 sp limit
	 * the size button grows to, so in the large modes the first press of that button shrinks the
	 * text.
	 */
	int TEXT_SIZE_LARGE = 46;
	int TEXT_SIZE_SMALL = 16;
	// Text mode: 0/1 caption, 2 large left-aligned, 3 large centered
	public int status= 0;
	/**
	 * Set to true each time showHideControls asks for the keyboard, and to false when HideControls
	 * hides it.
	 */
	public boolean iskeybordshow = false;
	/**
	 * Direction of the size button: false grows the text by 2 sp per press, true shrinks it by 2
	 * sp until the lower limit is reached.
	 */
	public boolean isSizeMax = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_text, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		color = Color.WHITE;
		activity = getActivity();
		// Kept for the broadcast case below; the other methods fetch the service again where they
		// need it.
		inputMethodManager= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		layout_text = (RelativeLayout) rootView.findViewById(R.id.layout_text);
		layout_text_drawing = (RelativeLayout) rootView.findViewById(R.id.layout_text_drawing);
		colorPicker = (ListView) rootView.findViewById(R.id.colorPicker);
		// Taps on a row go to onItemClick, and drags over the list are handled in touch_listners.
		colorPicker.setOnItemClickListener(this);
		
		colorPickerAdapter = new ColorPickerAdapter(activity.getApplicationContext());
		colorPicker.setAdapter(colorPickerAdapter);
		colorPickerAdapter.notifyDataSetChanged();
		
		textView = (TextView) rootView.findViewById(R.id.textView);
		
		imageView1 = (ImageView)rootView.findViewById(R.id.img_lyfe_global);
		Button btn_text_typeface = (Button) rootView.findViewById(R.id.btn_text_typeface);
		btn_text_typeface.setOnClickListener(this);
		
		Button btn_text_size = (Button) rootView.findViewById(R.id.btn_text_size);
		btn_text_size.setOnClickListener(this);
		
		btn_text_alignmet = (Button) rootView.findViewById(R.id.btn_text_alignmet);
		btn_text_alignmet.setOnClickListener(this);
		// The tag holds the alignment step as an Integer. onClick compares it through toString(),
		// so 0 reads as "0".
		btn_text_alignmet.setTag(Integer.valueOf(0));
		
		tv_duaration = (TextView) rootView.findViewById(R.id.tv_duaration);
		txt_duaration = (TextView) rootView.findViewById(R.id.txt_duaration);
		
		// Casts the host to SocketBaseActivity, so a host that does not extend it fails here with
		// ClassCastException.
		tv_duaration.setTypeface(((SocketBaseActivity)activity).font_helvatica);
		txt_duaration.setTypeface(((SocketBaseActivity)activity).font_helvatica);
		txt_overlay = (CustomEditText) rootView.findViewById(R.id.txt_overlay);
		
		// A Scroller together with ScrollingMovementMethod lets long text scroll inside the
		// overlay box.
		txt_overlay.setScroller(new Scroller(getActivity()));
		txt_overlay.setVerticalScrollBarEnabled(true);
		txt_overlay.setMovementMethod(new ScrollingMovementMethod());
		// Copies the text into textView after each edit. textView is the view later handed to
		// addTextDrawables, so the drawables show what was typed.
		txt_overlay.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			public void afterTextChanged(Editable s)
			{
				textView.setText(s.toString());
			}
		});
		// The drag-and-tap listener goes on first; the broadcast branch below removes it again so
		// that touches start editing instead.
		txt_overlay.setOnTouchListener(touch_listners);
		// The overlay tag records, as a String, which mode was last applied: "0", "2" or "3".
		// HideControls compares it with status.
		txt_overlay.setTag("0");
		rl_text_controls = (RelativeLayout) rootView.findViewById(R.id.rl_text_controls);
		
		colorPicker.setOnTouchListener(touch_listners);
		
		// Only the camera hosts get a background touch listener here; for ChatActivity nothing is
		// set on layout_text.
		if(activity instanceof HomeActivity || activity instanceof ProfileLyfActivity)
		{
			LyfCameraFragment lyfCameraFragment =null;
			if(activity instanceof HomeActivity)
			{
				lyfCameraFragment = ((HomeActivity) activity).lyfeCameraFragment;
			}
			else
			{
				lyfCameraFragment = ((ProfileLyfActivity) activity).lyfeCameraFragment;
			}
			
			// In broadcast mode the overlay starts out editable, with a translucent dark
			// background and the keyboard shown, and touches on the background go to the camera
			// fragment's own listener.
			if(lyfCameraFragment.isBroadcast)
			{
				
				txt_overlay.setVisibility(View.VISIBLE);
				txt_overlay.requestFocus();
				txt_overlay.setClickable(true);
				txt_overlay.setCursorVisible(true);
				txt_overlay.setFocusable(true);
				txt_overlay.setFocusableInTouchMode(true);
				txt_overlay.requestFocus();
				txt_overlay.setOnTouchListener(null);
				txt_overlay.setBackgroundColor(Color.parseColor("#99000000"));
				// toggleSoftInputFromWindow shows the keyboard if it is hidden and hides it if it
				// is showing, so the result depends on the keyboard being hidden when this runs.
				inputMethodManager.toggleSoftInputFromWindow(txt_overlay.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
				layout_text.setOnTouchListener(lyfCameraFragment.listener);
			}
			else
			{
				layout_text.setOnTouchListener(touch_listners);
			}
		}
	}
	
	public View.OnTouchListener touch_listners = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			// The raw Y is relative to the screen, so during a drag it is used directly as a top
			// margin, wherever the touched view sits.
			final int Y = (int) event.getRawY();

			Log.d("Y", "Y"+Y);
			// Masking with ACTION_MASK removes the pointer index bits, so multi-touch events still
			// match the cases below.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					
					down= System.currentTimeMillis();
					// When the overlay holds text and editing is off, a DOWN on the background or
					// the color list is not consumed, so the view's own handling can take it. A
					// DOWN on an empty overlay, or on the overlay itself, is claimed so that MOVE
					// and UP arrive here.
					if(txt_overlay.getText().toString().trim().length() > 0)
					{
						if(!txt_overlay.isFocusable() && v.getId() != R.id.txt_overlay)
							return false;
					}
					return true;
					
				case MotionEvent.ACTION_UP:
					
					// The time since DOWN decides between tap and drag. For example, DOWN at 1000
					// ms and UP at 1250 ms gives 250, which is a tap.
					long diff = (System.currentTimeMillis() - down);
					if(diff < 300 && v.getId() == R.id.txt_overlay)
					{
						try{
								// Makes the overlay focusable again so that showHideControls takes
								// its editing branch, and tells the host to switch its touch
								// handling for editing.
								txt_overlay.setFocusable(true);
								if(getActivity() instanceof HomeActivity){
									((HomeActivity)getActivity()).lyfeCameraFragment.setTouchListners(true);
								}
								else if(getActivity() instanceof ProfileLyfActivity){
									((ProfileLyfActivity)getActivity()).lyfeCameraFragment.setTouchListners(true);
								}
								else{
									((ChatActivity)getActivity()).setTouchListners(true);
								}
								// HideControls moved status one past the mode it closed, so this
								// steps it back and showHideControls reapplies the same mode. For
								// example, closing mode 2 leaves status 3, and a tap brings it
								// back to 2. A status of 0 after closing mode 3 goes back to 3.
								if(status!=0)
									status = status -1;
								else if(txt_overlay.getTag().toString().equals("3"))
									status = 3;
								
								showHideControls(false);
							}catch(Exception e){
								// A failure in the host calls or in showHideControls is only
								// logged; the tap is still reported as consumed.
								e.printStackTrace();
							}
						return true;
						
					}
					else if(diff < 300 && v.getId() == R.id.layout_text)
					{
						// A short tap on the background is left to the host's onTapForClick, and
						// its result becomes this listener's return value.
						if(getActivity() instanceof HomeActivity){
							return ((HomeActivity)getActivity()).lyfeCameraFragment.onTapForClick();
						}
						else if(getActivity() instanceof ProfileLyfActivity){
							return ((ProfileLyfActivity)getActivity()).lyfeCameraFragment.onTapForClick();
						}
						else{
							return ((ChatActivity)getActivity()).onTapForClick();
						}
						
					}
					
					// Long presses, and taps on the color list, are not consumed here.
					return false;
					
				// Extra fingers are ignored; the break leads to the final return false.
				case MotionEvent.ACTION_POINTER_DOWN:
					break;

				case MotionEvent.ACTION_POINTER_UP:
					break;

				case MotionEvent.ACTION_MOVE:
					
					switch (v.getId())
					{
						case R.id.txt_overlay:
							
							// An empty overlay cannot be dragged; returning false leaves the move
							// to other handling.
							if(txt_overlay.getText().toString().trim().length() > 0)
							{
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
								layoutParams.topMargin = Y;
								
								// Integer division truncates: Y of 500 on a 1920 px screen gives
								// 50000 / 1920 = 26.
								Percentage = (Y*100)/(getResources().getDisplayMetrics().heightPixels);
								
								// Any move marks the host's content as unsaved. A host that is
								// neither ChatActivity nor HomeActivity is cast to
								// ProfileLyfActivity.
								if(activity instanceof ChatActivity)
									((ChatActivity)activity).isSaved = false;
								else if(activity instanceof HomeActivity)
									((HomeActivity)activity).lyfeCameraFragment.isSaved = false;
								else
									((ProfileLyfActivity)activity).lyfeCameraFragment.isSaved = false;
								
								// setLayoutParams, which requests a new layout, is called only
								// while the margin lies strictly between 0 and the screen height.
								if((layoutParams.topMargin > 0) && (layoutParams.topMargin < getResources().getDisplayMetrics().heightPixels))
									txt_overlay.setLayoutParams(layoutParams);
								return true;
							}
							else
							{
								return false;
							}
							
						case R.id.colorPicker:
							
							// pointToPosition maps the finger to a list row, so sliding over the
							// list previews colors as it goes. Unlike onItemClick, this sets only
							// the overlay and the color field, not textView.
							int position = colorPicker.pointToPosition((int) event.getX(), (int) event.getY());
							if(position != ListView.INVALID_POSITION)
							{
								color = Color.parseColor(colorPickerAdapter.getItem(position).toString());
								txt_overlay.setTextColor(color);
							}
							return true;
					}
					
					break;
			}
			return false;
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter item must be a string that Color.parseColor accepts, such as "#RRGGBB";
		// otherwise it throws IllegalArgumentException. Both the overlay and textView get the
		// color, so later drawables match it.
		color = Color.parseColor(colorPickerAdapter.getItem(position).toString());
		txt_overlay.setTextColor(color);
		textView.setTextColor(color);
	}
	
	/**
	 * Converts pixels to scaled pixels by dividing by scaledDensity, which includes the user's
	 * font scale. For example, 48 px at a scale of 3.0 gives 16 sp.
	 */
	public static float pixelsToSp(Context context, float px)
	{
	    float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	    return px/scaledDensity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Alignment cycles through the tag: 0 sets left and tag 1, 1 sets right and tag 2, and
			// any other value sets center and tag 0. The button image then shows the alignment
			// just applied.
			case R.id.btn_text_alignmet:
				
				if(btn_text_alignmet.getTag().toString().equals("0"))
				{
					btn_text_alignmet.setTag(Integer.valueOf(1));
					
					txt_overlay.setGravity(Gravity.LEFT); 
					btn_text_alignmet.setBackgroundResource(R.drawable.img_text_align_left); 
					
				}
				else if(btn_text_alignmet.getTag().toString().equals("1"))
				{
					btn_text_alignmet.setTag(Integer.valueOf(2));
					
					txt_overlay.setGravity(Gravity.RIGHT); 
					btn_text_alignmet.setBackgroundResource(R.drawable.img_text_align_right); 
					
				}
				else
				{
					btn_text_alignmet.setTag(Integer.valueOf(0));
					
					txt_overlay.setGravity(Gravity.CENTER); 
					btn_text_alignmet.setBackgroundResource(R.drawable.img_text_align_center); 
					
				}
				
				break;
				
			case R.id.btn_text_typeface:
				
				// The typeface button only passes a right swipe on to the host, and the host
				// decides what that changes.
				if(getActivity() instanceof HomeActivity)
				{
					((HomeActivity)getActivity()).lyfeCameraFragment.onSwipeRight();
				}
				else if(getActivity() instanceof ProfileLyfActivity)
				{
					((ProfileLyfActivity)getActivity()).lyfeCameraFragment.onSwipeRight();
				}
				else
				{
					((ChatActivity)getActivity()).onSwipeRight();
				}
				break;
				
			case R.id.btn_text_size:
				
				// getTextSize returns pixels, so the size is converted to sp before stepping by 2
				// and passing it to setTextSize(float), which takes sp. Example with no font
				// scale: 16 sp climbs through 18, 20 and up to 44. At 44 the next value, 46, is
				// not below 45, so isSizeMax is set and the size drops to 42. It keeps dropping
				// until the next value would be 8 or less; at that point the flag clears and the
				// size stays where it is.
				float PresentSize = pixelsToSp(activity, txt_overlay.getTextSize()) + 2;
				if(PresentSize < 45 && !isSizeMax )
					txt_overlay.setTextSize(PresentSize);
				else
				{
					isSizeMax = true;
					PresentSize = pixelsToSp(activity, txt_overlay.getTextSize()) - 2;
					if(PresentSize > 8)
						txt_overlay.setTextSize(PresentSize);
					else
						isSizeMax = false;
				}
				break;

		}
	}
	
	/**
	 * Applies the mode held in status to the overlay. It returns true only when broadcast mode
	 * turns editing on; every other path returns false. A focusable overlay means editing: the
	 * mode is then shown with the keyboard, and updateLayout runs. Otherwise the mode is applied
	 * for display, and the large modes are rendered into the host. With isTClick true, status also
	 * moves on after the mode is applied: 0 or 1 goes to 2, 2 to 3, and 3 to 0. A status outside 0
	 * to 3 matches no branch.
	 */
	public boolean showHideControls(boolean isTClick) throws Exception{
		 
		// For the ChatActivity host the steps are the same as in the camera branch further down,
		// but btn_text, the paint controls, the text container and the drawables are all reached
		// on ChatActivity itself.
		if(activity instanceof ChatActivity)
		{
			if(txt_overlay.isFocusable())
			{
				if(status == 0 || status == 1)
				{
					// A cleared btn_text background goes with the caption mode; the large modes
					// set bg_text_lyfe on it instead.
					Utils.setBackground(((ChatActivity)activity).btn_text,null);
					
						// If the color list is already showing, the overlay stays where it is.
						// Otherwise this is a fresh start, so the overlay is placed near the
						// middle of the screen and the host's paint controls are hidden. Example:
						// a device_height of 1920 gives a top margin of 960 - 30 = 930.
						if(colorPicker.getVisibility()==View.VISIBLE){
					 
							rl_text_controls.setVisibility(View.VISIBLE);
							colorPicker.setVisibility(View.VISIBLE);
						}
						else {
							rl_text_controls.setVisibility(View.VISIBLE);
							colorPicker.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
							layoutParams.topMargin = (((SocketBaseActivity)activity).device_height/2)  -30;
							txt_overlay.setLayoutParams(layoutParams);
							((ChatActivity)activity).hidePaintControl();
						}
						
						
						// The caption mode hides the drawing layer; updateLayout later reads that
						// visibility to choose the caption placement above the keyboard.
						layout_text_drawing.setVisibility(View.GONE);
						
						txt_overlay.setVisibility(View.VISIBLE);
						txt_overlay.requestFocus();
						txt_overlay.setTextSize(TEXT_SIZE_SMALL); 
						txt_overlay.setGravity(Gravity.CENTER); 
						txt_overlay.setTypeface(null,Typeface.NORMAL);
						txt_overlay.setEnabled(true);
						txt_overlay.setClickable(true);
						txt_overlay.setCursorVisible(true);
						txt_overlay.setFocusable(true);
						txt_overlay.setFocusableInTouchMode(true);
						txt_overlay.requestFocus();
						txt_overlay.setOnTouchListener(null);
						txt_overlay.setBackgroundColor(Color.parseColor("#99000000"));
						iskeybordshow = true;
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txt_overlay,0);
						// Tag "0" records that the caption mode was applied, for HideControls to
						// compare.
						txt_overlay.setTag("0");
						if(isTClick) status = 2;
						
				}				
				else if(status == 2)
				{
					((ChatActivity)activity).btn_text.setBackgroundResource(R.drawable.bg_text_lyfe);
					// The drawing layer is visible in the large modes, which makes updateLayout
					// and HideControls treat the text as large.
					layout_text_drawing.setVisibility(View.VISIBLE);
					txt_overlay.setBackgroundColor(Color.TRANSPARENT);
					
					txt_overlay.setTextSize(TEXT_SIZE_LARGE); 
					txt_overlay.setVisibility(View.VISIBLE);
					txt_overlay.setGravity(Gravity.LEFT);
					textView.setGravity(Gravity.LEFT);
					txt_overlay.setTypeface(null,Typeface.BOLD);
					textView.setTypeface(null,Typeface.BOLD);
					textView.requestLayout();
					
					txt_overlay.setEnabled(true);
					txt_overlay.setClickable(true);
					txt_overlay.setCursorVisible(true);
					txt_overlay.setFocusable(true);
					txt_overlay.setFocusableInTouchMode(true);
					txt_overlay.requestFocus();
					txt_overlay.setOnTouchListener(null);
					txt_overlay.setTag("2"); 

					if(isTClick) status = 3;
					
					// The large modes hide the control row but keep the color list. If the list
					// was hidden, this is a fresh start, and the overlay is placed with its bottom
					// edge at mid-screen: a device_height of 1920 and an overlay 200 px tall give
					// a top margin of 760.
					rl_text_controls.setVisibility(View.GONE);
					if(colorPicker.getVisibility()!=View.VISIBLE)
					{
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
						layoutParams.topMargin = (((SocketBaseActivity)activity).device_height/2) -  txt_overlay.getHeight();
						txt_overlay.setLayoutParams(layoutParams);
						
						((ChatActivity)activity).hidePaintControl();
						colorPicker.setVisibility(View.VISIBLE);
						
					}
					layout_text_drawing.setVisibility(View.VISIBLE);
					iskeybordshow = true;
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(txt_overlay,0);
						
				}
				else if(status == 3)
				{
					((ChatActivity)activity).btn_text.setBackgroundResource(R.drawable.bg_text_lyfe);
					layout_text_drawing.setVisibility(View.VISIBLE);
					// Mode 3 changes only the alignment and weight; the text size stays whatever
					// mode 2 or the size button set.
					txt_overlay.setGravity(Gravity.CENTER);
					textView.setGravity(Gravity.CENTER);
					txt_overlay.setTypeface(null,Typeface.BOLD);
					textView.setTypeface(null,Typeface.BOLD);
					textView.requestLayout();
					
					txt_overlay.setVisibility(View.VISIBLE);
					txt_overlay.setEnabled(true);
					txt_overlay.setClickable(true);
					txt_overlay.setCursorVisible(true);
					txt_overlay.setFocusable(true);
					txt_overlay.setFocusableInTouchMode(true);
					txt_overlay.requestFocus();
					txt_overlay.setOnTouchListener(null);
					txt_overlay.setTag("3");
					if(isTClick) status = 0;
					
					rl_text_controls.setVisibility(View.GONE);
					if(colorPicker.getVisibility()!=View.VISIBLE)
					{
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
						layoutParams.topMargin = (((SocketBaseActivity)activity).device_height/2) - txt_overlay.getHeight();
						txt_overlay.setLayoutParams(layoutParams);
						
						((ChatActivity)activity).hidePaintControl();
						colorPicker.setVisibility(View.VISIBLE);
					}      
					iskeybordshow = true;
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(txt_overlay,0);
				}
				// Once editing starts, updateLayout waits for the keyboard to change the visible
				// frame and then fits the overlay above it.
				updateLayout();
				
			}
			else 
			{
				
				// The overlay is not focusable, because HideControls or the broadcast branch
				// turned focus off, so these branches only restyle the overlay for display.
				Utils.setBackground(((ChatActivity)activity).btn_text,null);
				
				if(status == 0 || status == 1)
				{
					// Captions stay a live view: the height wraps the text again, earlier
					// drawables are removed, the text container is shown, and the drag listener is
					// restored so the caption can be moved.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
					layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					txt_overlay.setLayoutParams(layoutParams);
					((ChatActivity)activity).lyfe_stickers.removeDrawablse();
					((ChatActivity)activity).layout_text_container.setVisibility(View.VISIBLE);
					txt_overlay.setEnabled(true);
					txt_overlay.setOnTouchListener(touch_listners);
					txt_overlay.setVisibility(View.VISIBLE);
					txt_overlay.setBackgroundColor(Color.parseColor("#99000000"));
					txt_overlay.setTextSize(TEXT_SIZE_SMALL); 
					txt_overlay.setGravity(Gravity.CENTER);
					txt_overlay.setTypeface(null,Typeface.NORMAL);
					txt_overlay.setTag("0");
					
					if(isTClick) status = 2;
				}				
				else if(status == 2)
				{
					txt_overlay.setBackgroundColor(Color.TRANSPARENT);
					txt_overlay.setTextSize(TEXT_SIZE_LARGE); 
					
					txt_overlay.setGravity(Gravity.LEFT);
					txt_overlay.setTypeface(null,Typeface.BOLD);
					textView.setTypeface(null,Typeface.BOLD);
					textView.setGravity(Gravity.LEFT);
					textView.requestLayout();
					
					if(isTClick) status = 3;
					txt_overlay.setTag("2");
					// Large text is handed to the host only after the overlay's next layout pass,
					// so that the new size, alignment and weight have taken effect. The listener
					// removes itself, so it runs once.
					txt_overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
					{
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom,
								int oldLeft, int oldTop, int oldRight, int oldBottom) 
						{
							((ChatActivity)activity).layout_text_container.setVisibility(View.GONE);
							((ChatActivity)activity).addTextDrawables(textView, color);
							txt_overlay.removeOnLayoutChangeListener(this);
						}
					});
				}
				else if(status == 3)
				{
					txt_overlay.setGravity(Gravity.CENTER); 
					txt_overlay.setTypeface(null,Typeface.BOLD);
					textView.setTypeface(null,Typeface.BOLD);
					textView.setGravity(Gravity.CENTER);
					textView.requestLayout();
					
					if(isTClick) status = 0;
					txt_overlay.setTag("3");
					txt_overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
					{
						@Override
						public void onLayoutChange(View v, int left, int top, int right, int bottom,
								int oldLeft, int oldTop, int oldRight, int oldBottom) 
						{
							((ChatActivity)activity).layout_text_container.setVisibility(View.GONE);
							((ChatActivity)activity).addTextDrawables(textView, color);
							txt_overlay.removeOnLayoutChangeListener(this);
						}
					});
				}
			}
		}
		else
		{
			// For the camera hosts, any activity other than HomeActivity is cast to
			// ProfileLyfActivity here.
			LyfCameraFragment lyfCameraFragment =null;
			if(activity instanceof HomeActivity)
			{
				lyfCameraFragment = ((HomeActivity) activity).lyfeCameraFragment;
			}
			else
			{
				lyfCameraFragment = ((ProfileLyfActivity) activity).lyfeCameraFragment;
			}
			
			// Broadcast mode ignores status and styles: each call simply switches editing of a
			// small centered caption on or off, hiding the controls either way.
			if(lyfCameraFragment.isBroadcast)
			{
				rl_text_controls.setVisibility(View.INVISIBLE);
				colorPicker.setVisibility(View.INVISIBLE);
				txt_overlay.setVisibility(View.VISIBLE);
				txt_overlay.setTextSize(TEXT_SIZE_SMALL); 
				txt_overlay.setGravity(Gravity.CENTER); 
				
				// A focusable overlay means editing is on, so this turns it off, restores the drag
				// listener, hides the keyboard and returns false.
				if(txt_overlay.isFocusable())
				{
					txt_overlay.setEnabled(false);
					txt_overlay.setClickable(false);
					txt_overlay.setCursorVisible(false);
					txt_overlay.setFocusable(false);
					txt_overlay.setFocusableInTouchMode(false);
					txt_overlay.setBackgroundColor(Color.TRANSPARENT);
					txt_overlay.setOnTouchListener(touch_listners);
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
					return false;
				}
				else
				{
					// Otherwise editing is turned on with the dark background and the keyboard
					// shown, and the method returns true.
					txt_overlay.setVisibility(View.VISIBLE);
					txt_overlay.requestFocus();
					txt_overlay.setEnabled(true);
					txt_overlay.setClickable(true);
					txt_overlay.setCursorVisible(true);
					txt_overlay.setFocusable(true);
					txt_overlay.setFocusableInTouchMode(true);
					txt_overlay.requestFocus();
					txt_overlay.setOnTouchListener(null);
					txt_overlay.setBackgroundColor(Color.parseColor("#99000000"));
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(txt_overlay, 0);
					return true;
				}
			}
			else
			{
				// Camera host that is not broadcasting: the mode handling is the same as in the
				// ChatActivity branch above, using the fragment's btn_text, paint controls, text
				// container and drawables.
				if(txt_overlay.isFocusable())
				{
					if(status == 0 || status == 1)
					{
						Utils.setBackground(lyfCameraFragment.btn_text,null);
						
							if(colorPicker.getVisibility()==View.VISIBLE)
							{
								rl_text_controls.setVisibility(View.VISIBLE);
								colorPicker.setVisibility(View.VISIBLE);
							}
							else 
							{
								lyfCameraFragment.hidePaintControl();
								rl_text_controls.setVisibility(View.VISIBLE);
								colorPicker.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
								layoutParams.topMargin = (((SocketBaseActivity)activity).device_height/2)  -30;
								txt_overlay.setLayoutParams(layoutParams);
							}
							
							layout_text_drawing.setVisibility(View.GONE);
							txt_overlay.setVisibility(View.VISIBLE);
							txt_overlay.requestFocus();
							txt_overlay.setTextSize(TEXT_SIZE_SMALL); 
							txt_overlay.setGravity(Gravity.CENTER); 
							txt_overlay.setTypeface(null,Typeface.NORMAL);
							txt_overlay.setEnabled(true);
							txt_overlay.setClickable(true);
							txt_overlay.setCursorVisible(true);
							txt_overlay.setFocusable(true);
							txt_overlay.setFocusableInTouchMode(true);
							txt_overlay.requestFocus();
							txt_overlay.setOnTouchListener(null);
							txt_overlay.setBackgroundColor(Color.parseColor("#99000000"));
							iskeybordshow = true;
							InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(txt_overlay,0);
							txt_overlay.setTag("0");
							if(isTClick) status = 2;
							
					}				
					else if(status == 2)
					{
						lyfCameraFragment.btn_text.setBackgroundResource(R.drawable.bg_text_lyfe);
						layout_text_drawing.setVisibility(View.VISIBLE);
						txt_overlay.setBackgroundColor(Color.TRANSPARENT);
						
						txt_overlay.setVisibility(View.VISIBLE);
						txt_overlay.setTextSize(TEXT_SIZE_LARGE); 
						txt_overlay.setGravity(Gravity.LEFT);
						textView.setGravity(Gravity.LEFT);
						txt_overlay.setTypeface(null,Typeface.BOLD);
						textView.setTypeface(null,Typeface.BOLD);
						textView.requestLayout();
						
						txt_overlay.setEnabled(true);
						txt_overlay.setClickable(true);
						txt_overlay.setCursorVisible(true);
						txt_overlay.setFocusable(true);
						txt_overlay.setFocusableInTouchMode(true);
						txt_overlay.requestFocus();
						txt_overlay.setOnTouchListener(null);
						txt_overlay.setTag("2");
						
						if(isTClick) status = 3;
						
						rl_text_controls.setVisibility(View.GONE);
						if(colorPicker.getVisibility()!=View.VISIBLE)
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
							layoutParams.topMargin = (((SocketBaseActivity)activity).device_height/2) - txt_overlay.getHeight();
							txt_overlay.setLayoutParams(layoutParams);
							lyfCameraFragment.hidePaintControl();
							colorPicker.setVisibility(View.VISIBLE);
						}
						
						layout_text_drawing.setVisibility(View.VISIBLE);
						iskeybordshow = true;
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txt_overlay,0);
							
					}
					else if(status == 3)
					{
						lyfCameraFragment.btn_text.setBackgroundResource(R.drawable.bg_text_lyfe);
						layout_text_drawing.setVisibility(View.VISIBLE);
						txt_overlay.setVisibility(View.VISIBLE);
						txt_overlay.setGravity(Gravity.CENTER); 
						textView.setGravity(Gravity.CENTER);
						txt_overlay.setTypeface(null,Typeface.BOLD);
						textView.setTypeface(null,Typeface.BOLD);
						textView.requestLayout();
						
						txt_overlay.setEnabled(true);
						txt_overlay.setClickable(true);
						txt_overlay.setCursorVisible(true);
						txt_overlay.setFocusable(true);
						txt_overlay.setFocusableInTouchMode(true);
						txt_overlay.requestFocus();
						txt_overlay.setOnTouchListener(null);
						txt_overlay.setTag("3");
						if(isTClick) status = 0;
						
						rl_text_controls.setVisibility(View.GONE);
						if(colorPicker.getVisibility()!=View.VISIBLE)
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
							layoutParams.topMargin = (((SocketBaseActivity)activity).device_height/2) - txt_overlay.getHeight();
							txt_overlay.setLayoutParams(layoutParams);
							lyfCameraFragment.hidePaintControl();
							colorPicker.setVisibility(View.VISIBLE);
						}      
						iskeybordshow = true;
						InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(txt_overlay,0);
					}
					// updateLayout runs after every editing pass, even when status matched no
					// branch.
					updateLayout();
				}
				else 
				{
						Utils.setBackground(lyfCameraFragment.btn_text,null);
						if(status == 0 || status == 1)
						{
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
							layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
							txt_overlay.setLayoutParams(layoutParams);
							lyfCameraFragment.lyfe_stickers.removeDrawablse();
							lyfCameraFragment.layout_text_container.setVisibility(View.VISIBLE);
							txt_overlay.setEnabled(true);
							txt_overlay.setOnTouchListener(touch_listners);
							txt_overlay.setVisibility(View.VISIBLE);
							txt_overlay.setBackgroundColor(Color.parseColor("#99000000"));
							txt_overlay.setTextSize(TEXT_SIZE_SMALL); 
							txt_overlay.setTypeface(null,Typeface.NORMAL);
							txt_overlay.setGravity(Gravity.CENTER);
							txt_overlay.setTag("0");
							if(isTClick) status = 2;
						}				
						else if(status == 2)
						{
							txt_overlay.setBackgroundColor(Color.TRANSPARENT);
							txt_overlay.setTextSize(TEXT_SIZE_LARGE);
							txt_overlay.setGravity(Gravity.LEFT);
							txt_overlay.setTypeface(null,Typeface.BOLD);
							textView.setTypeface(null,Typeface.BOLD);
							textView.setGravity(Gravity.LEFT);
							textView.requestLayout();
							if(isTClick) status = 3;
		
							txt_overlay.setTag("2");
							// Copied into a final local because lyfCameraFragment is assigned in
							// two branches, and an anonymous class can capture only final or
							// effectively final locals.
							final LyfCameraFragment fragment = lyfCameraFragment;
							txt_overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
							{
								@Override
								public void onLayoutChange(View v, int left, int top, int right, int bottom,
										int oldLeft, int oldTop, int oldRight, int oldBottom) 
								{
									fragment.layout_text_container.setVisibility(View.GONE);
									fragment.addTextDrawables(textView, color);
									txt_overlay.removeOnLayoutChangeListener(this);
								}
							});
							
						}
						else if(status == 3)
						{
							txt_overlay.setGravity(Gravity.CENTER); 
							textView.setGravity(Gravity.CENTER);
							txt_overlay.setTypeface(null,Typeface.BOLD);
							textView.setTypeface(null,Typeface.BOLD);
							textView.requestLayout();
				
							if(isTClick) status = 0;
							txt_overlay.setTag("3");
							final LyfCameraFragment fragment = lyfCameraFragment;
							txt_overlay.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
							{
								@Override
								public void onLayoutChange(View v, int left, int top, int right, int bottom,
										int oldLeft, int oldTop, int oldRight, int oldBottom) 
								{
									fragment.layout_text_container.setVisibility(View.GONE);
									fragment.addTextDrawables(textView, color);
									txt_overlay.removeOnLayoutChangeListener(this);
								}
							}); 
						}
				}
			}
		}
		return false;
	}

	// Repositions the overlay once the soft keyboard has changed the visible frame
	private void updateLayout() {
		// The listener runs on every layout pass, but it acts only once the bottom of the visible
		// frame differs from device_height, which is what happens when the keyboard covers part of
		// the window; it then removes itself. Each call to this method adds a new listener.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
		    public void onGlobalLayout()
		    {
		    	try{
			       Rect r = new Rect();
			       getView().getWindowVisibleDisplayFrame(r); 
			       
			       // getWindowVisibleDisplayFrame fills r with the part of the window not covered
			       // by system UI such as the keyboard.
			       if(r.bottom!=((SocketBaseActivity)LyfeTextFragment.this.getActivity()).device_height)
			       {
					       try
					       {
					    	   // Captions sit just above the keyboard: 45 dp tall, or 65 dp when
					    	   // the text is over 50 characters, with a 20 dp gap. At density 3,
					    	   // with r.bottom at 1100 and short text, h is 135 and the top margin
					    	   // is 1100 - 135 - 60 = 905.
					    	   if(layout_text_drawing.getVisibility() != View.VISIBLE)
			    			   {
			    				   int h; 
			    				   if(txt_overlay.getText().length() > 50)
			    					   h =  (int) AppGlobal.dipToPixels(getActivity(),65); 
			    				   else 
			    					   h =  (int) AppGlobal.dipToPixels(getActivity(),45); 
			    				   RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
			    				   layoutParams.topMargin = r.bottom-h  - (int) AppGlobal.dipToPixels(getActivity(),20); 
			    				   layoutParams.height= h;
			    				   txt_overlay.setLayoutParams(layoutParams);
			    			   }
			    			   else
			    			   {
			    				   // Large text starts 45 dp from the top, and its height is
			    				   // device_height minus r.bottom, less 60 dp. With a
			    				   // device_height of 1920, r.bottom at 1100 and density 3, that
			    				   // is 820 - 180 = 640 px.
			    				   RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
								   layoutParams.topMargin =  (int) AppGlobal.dipToPixels(getActivity(),45); 
								   layoutParams.height=((SocketBaseActivity)activity).device_height- r.bottom  - (int) AppGlobal.dipToPixels(getActivity(),60);
								   txt_overlay.setLayoutParams(layoutParams);
			    			   }
					       }
					       catch(Exception e)
					       {
					    	   e.printStackTrace();
					       }
			    			   
					       // Before API 16 the removal method had the older name
					       // removeGlobalOnLayoutListener; removeOnGlobalLayoutListener exists
					       // only from API 16.
					       if (Build.VERSION.SDK_INT < 16) { 
					    	  
					    	   getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
					       
					       } else {
					    	 	
					    	   getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
					      
					       }
			       }
			       
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
		    }
		});
	}
	 
	/**
	 * Hides the overlay and its controls and clears focus, but leaves focusability, the keyboard,
	 * status and the host's drawables as they are.
	 */
	public void hideControls() 
	{
		rl_text_controls.setVisibility(View.INVISIBLE);
		colorPicker.setVisibility(View.INVISIBLE);
		txt_overlay.clearFocus();
		txt_overlay.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Pins the overlay at yDest and recomputes Percentage. The cast applies to yDest before
		// the multiplication, so a yDest of 480.7 on a 1920 px screen gives 48000 / 1920 = 25.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
    	layoutParams.topMargin = (int)yDest; 
    	Percentage = (int)yDest*100/getResources().getDisplayMetrics().heightPixels;
    	txt_overlay.setLayoutParams(layoutParams);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	 
	/**
	 * Ends editing. It turns focus off, gives the host back its normal touch handling and paint
	 * controls, and hides the keyboard. It then keeps, renders or drops the text, and finally
	 * moves status on if status still names the mode that was applied.
	 */
	public void HideControls() 
	{
		rl_text_controls.setVisibility(View.INVISIBLE);
		colorPicker.setVisibility(View.INVISIBLE);
		txt_overlay.clearFocus();
		
		// Disabling here and enabling again once the drag listener is back leaves the overlay
		// enabled, not focusable, and with touch_listners attached.
		txt_overlay.setEnabled(false);
		txt_overlay.setClickable(false);
		txt_overlay.setCursorVisible(false);
		txt_overlay.setFocusable(false);
		txt_overlay.setFocusableInTouchMode(false);
		if(activity instanceof HomeActivity){
			Utils.setBackground(((HomeActivity)activity).lyfeCameraFragment.btn_text,null);
			((HomeActivity)activity).lyfeCameraFragment.setTouchListners(false);
			((HomeActivity)activity).lyfeCameraFragment.showPaintControl();
		}
		else if(activity instanceof ProfileLyfActivity){
			Utils.setBackground(((ProfileLyfActivity)activity).lyfeCameraFragment.btn_text,null);
			((ProfileLyfActivity)activity).lyfeCameraFragment.setTouchListners(false);
			((ProfileLyfActivity)activity).lyfeCameraFragment.showPaintControl();
		}
		else{
			Utils.setBackground(((ChatActivity)activity).btn_text,null);
			((ChatActivity)activity).setTouchListners(false);
			((ChatActivity)activity).showPaintControl();
		}

		txt_overlay.setOnTouchListener(touch_listners);
		txt_overlay.setEnabled(true);
		
		iskeybordshow = false;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		
		// Text that is empty or only whitespace hides the overlay and clears the host's text
		// container and drawables.
		if(txt_overlay.getText().toString().trim().length() == 0)
		{
			txt_overlay.setVisibility(View.INVISIBLE);
			if(activity instanceof HomeActivity)
			{
				((HomeActivity)activity).lyfeCameraFragment.lyfe_stickers.removeDrawablse();
				((HomeActivity)activity).lyfeCameraFragment.layout_text_container.setVisibility(View.GONE);
			}
			else if(activity instanceof ProfileLyfActivity)
			{
				((ProfileLyfActivity)activity).lyfeCameraFragment.lyfe_stickers.removeDrawablse();
				((ProfileLyfActivity)activity).lyfeCameraFragment.layout_text_container.setVisibility(View.GONE);
			}
			else
			{
				((ChatActivity)activity).layout_text_container.setVisibility(View.GONE);
				
				((ChatActivity)activity).lyfe_stickers.removeDrawablse();
			}
		}
		else
		{
			// A visible drawing layer means a large mode was open, so textView is rendered into
			// the host as drawables in the current color.
			if(layout_text_drawing.getVisibility() == View.VISIBLE)
			{
				if(activity instanceof HomeActivity)
				{
					((HomeActivity)activity).lyfeCameraFragment.layout_text_container.setVisibility(View.GONE);
					((HomeActivity)activity).lyfeCameraFragment.addTextDrawables(textView, color);
				}
				else if(activity instanceof ProfileLyfActivity)
				{
					((ProfileLyfActivity)activity).lyfeCameraFragment.layout_text_container.setVisibility(View.GONE);
					((ProfileLyfActivity)activity).lyfeCameraFragment.addTextDrawables(textView, color);
				}
				else
				{
					((ChatActivity)activity).layout_text_container.setVisibility(View.GONE);
					((ChatActivity)activity).addTextDrawables(textView, color);
				}
			}
			else
			{
			// Captions stay a live view: the height wraps the text again and earlier drawables are
			// removed.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txt_overlay.getLayoutParams();
			layoutParams.height= RelativeLayout.LayoutParams.WRAP_CONTENT;
			
			txt_overlay.setLayoutParams(layoutParams);
				
				if(activity instanceof HomeActivity)
				{
					((HomeActivity)activity).lyfeCameraFragment.lyfe_stickers.removeDrawablse();		
				}
				else if(activity instanceof ProfileLyfActivity)
				{
					((ProfileLyfActivity)activity).lyfeCameraFragment.lyfe_stickers.removeDrawablse();	
				}
				else
				{
					((ChatActivity)activity).lyfe_stickers.removeDrawablse();	
				}
			}
			
		}
		
		// The drawing layer is hidden in every case; showHideControls shows it again for the large
		// modes.
		layout_text_drawing.setVisibility(View.INVISIBLE);
		
		// status moves on only while it still equals the mode in the tag, that is, when the call
		// that applied the mode did not already move it. Example: showHideControls(false) at
		// status 2 sets the tag to "2", so here status becomes 3, and a status of 3 wraps around
		// to 0. After a call with isTClick true, status no longer matches the tag, so it is left
		// alone.
		if(status == Integer.valueOf(txt_overlay.getTag().toString()))
		{
			status++;
			if(status > 3) status = 0;
		}
		
	}
	
}
