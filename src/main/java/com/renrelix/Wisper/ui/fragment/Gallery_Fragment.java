/*
 * Shows the device's external images and videos in a grid, newest first, and lets the user send a
 * chosen item into the chat. One shared cursor, filled by getAllGalleryFiles, backs ImageAdapter.
 * The adapter reads each row's MIME type to pick an image or a video cell and wires that cell's
 * buttons and touch handling. Selecting a cell calls startGalleryAnimation, which reverses the
 * previously selected cell through removeAnimation; fade_out's listener then hides those children
 * and may clear the selection. Images are copied and sent with sendPhoto; videos up to 10000 ms
 * are copied and sent with sendVideo, longer ones go to VideoCutActivity first.
 */
package com.renrelix.Wisper.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.renrelix.Wisper.R;
import com.renrelix.Wisper.asyncTask.AsyncSaveImageInDir;
import com.renrelix.Wisper.asyncTask.AsyncSaveVideoInDir;
import com.renrelix.Wisper.constants.AppConstants;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.interfaces.FileCopyListener;
import com.renrelix.Wisper.ui.ChatActivity;
import com.renrelix.Wisper.ui.VideoCutActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class Gallery_Fragment extends Fragment {

	/**
	 * Inflated in onCreateView; SetGallaryView later looks up the grid inside it.
	 */
	View rootView;
	GridView grid_gallary;
	/**
	 * Shared by every video cell: ACTION_DOWN stores the time and ACTION_UP compares against it to
	 * tell a tap under 300 ms from a longer press.
	 */
	long startClickTime = 0;
	private ImageAdapter adapter;
	/**
	 * Read by both the fragment and ImageAdapter, and each getView moves its position; it is
	 * replaced after a cut video returns and closed in onDestroyView.
	 */
	private Cursor cursor;

	/**
	 * Fills the parent on all four sides; built once and reused for every VideoView inserted for
	 * inline playback.
	 */
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Containers whose reverse animation is running; the fade_out listener hides their children
	 * and then empties the list.
	 */
	ArrayList<View> privous_arr = new ArrayList<View>();
	private Animation zoom_in, fade_in, zoom_out, fade_out;
	/**
	 * current is the selected cell container, and privous is the one selected before it, which
	 * startGalleryAnimation reverses.
	 */
	public RelativeLayout privous, current;
	/**
	 * Set when a scroll starts a reverse animation, so further scroll state changes skip starting
	 * another one until the fade_out listener resets it.
	 */
	private boolean isAnimated = false;
	/**
	 * True when the running reverse came from scrolling; tells the fade_out listener to drop the
	 * selection.
	 */
	private boolean remove_from_scroll = false;
	/**
	 * The VideoView inserted at child index 1 of a video cell for inline playback, or null when
	 * none is playing.
	 */
	private android.widget.VideoView previous_video = null;
	/**
	 * True when the same container was selected again or a send button was pressed; the forward
	 * animation is then skipped and the listener clears the selection.
	 */
	boolean isPreviousisCurrent = false;

	/**
	 * Attached only to fade_out, and every branch of removeAnimation starts fade_out once, so this
	 * runs once per reverse animation.
	 */
	Animation.AnimationListener endanimation_listner = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			for (int i = 0; i < privous_arr.size(); i++) {
				try {
					RelativeLayout l = (RelativeLayout) privous_arr.get(i);

					// The branches mirror removeAnimation: a video container holding an inline
					// VideoView at index 1 has seven children, which shifts the 4, 3, 1 indexes up
					// to 5, 4, 2.
					if (l.getChildCount() == 7) {
						l.getChildAt(5).setAnimation(null);
						l.getChildAt(4).setAnimation(null);
						l.getChildAt(2).setAnimation(null);
						l.getChildAt(5).setVisibility(View.GONE);
						l.getChildAt(4).setVisibility(View.GONE);
						l.getChildAt(2).setVisibility(View.GONE);

					} else if (l.getChildCount() > 3) {
						l.getChildAt(4).setAnimation(null);
						l.getChildAt(3).setAnimation(null);
						l.getChildAt(1).setAnimation(null);
						l.getChildAt(4).setVisibility(View.GONE);
						l.getChildAt(3).setVisibility(View.GONE);
						l.getChildAt(1).setVisibility(View.GONE);

					} else {
						l.getChildAt(1).setAnimation(null);
						l.getChildAt(2).setAnimation(null);
						l.getChildAt(1).setVisibility(View.GONE);
						l.getChildAt(2).setVisibility(View.GONE);
						((ImageView) l.getChildAt(1)).setImageBitmap(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			privous_arr.clear();

			// After a tap on a different cell the new selection must stay, so the state is reset
			// only when the reverse came from a scroll or a repeat selection.
			if (remove_from_scroll || isPreviousisCurrent) {
				isPreviousisCurrent = false;
				privous = null;
				current = null;
				isAnimated = false;
			}
		}
	};

	public Gallery_Fragment() {
		// Required empty public constructor

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Built before SetGallaryView runs, since touch handling in getView reuses these params
		// for new VideoViews.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		SetGallaryView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter reads this cursor, so the grid must not be drawn again after this point.
		if (cursor != null) {
			cursor.close();
		}
	}


	/**
	 * While swipe gallery items only stop video playing do not stop any
	 * animation
	 */
	public void StopPlayingVideo() {
		// Index 1 is where the touch handler inserts the VideoView, so removing it takes the
		// player out of the cell.
		if (previous_video != null) {
			previous_video.stopPlayback();
			((RelativeLayout) (previous_video.getParent())).removeViewAt(1);
			previous_video = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 10 matches the startActivityForResult call in the video cut button handler.
		if (requestCode == 10
				&& resultCode == Activity.RESULT_OK) {
			if (data.hasExtra("path")) {
				String path = data.getStringExtra("path");
				((ChatActivity) getActivity()).chatFragment.sendVideo(1, path,
						"");
			}
			// The old cursor is closed and the query run again so the grid picks up files added by
			// the cut screen.
			cursor.close();
			getAllGalleryFiles();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Queries the external Files table for rows whose media type is image or video, ordered by
	 * DATE_ADDED descending. Projection order matters: getView reads index 1 (DATA) as the path
	 * and getItemViewType reads index 4 (MIME_TYPE). It assigns a new cursor to the field;
	 * onActivityResult closes the old one before calling it.
	 */
	private void getAllGalleryFiles() {
		String projection[] = { MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.MIME_TYPE };
		String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
				+ MediaStore.Files.FileColumns.MEDIA_TYPE + "="
				+ MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
		Uri queryUri = MediaStore.Files.getContentUri("external");
		cursor = getActivity().getContentResolver().query(queryUri, projection,
				selection, null,
				MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
	}

	private void SetGallaryView() {

		// The query must run before the adapter is set, because getCount reads the cursor as soon
		// as the grid lays out.
		getAllGalleryFiles();

		Context context = getActivity();

		zoom_in = AnimationUtils.loadAnimation(context,
				R.anim.gallary_zoom_in);
		fade_in = AnimationUtils.loadAnimation(context, R.anim.fade_in);

		zoom_out = AnimationUtils.loadAnimation(context,
				R.anim.gallary_zoom_out);
		fade_out = AnimationUtils.loadAnimation(context, R.anim.fade_out);

		// Only fade_out gets the end listener, so the clean-up runs after the one fade animation
		// that each reverse includes.
		fade_out.setAnimationListener(endanimation_listner);

		grid_gallary = (GridView) rootView
				.findViewById(R.id.grid_gallary);
		adapter = new ImageAdapter(getActivity());
		grid_gallary.setAdapter(adapter);

		grid_gallary.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent,
							View v, int position, long id) {

						ImageAdapter.ViewHolder holder = (ImageAdapter.ViewHolder) v.getTag();
						// Only image cells react to a grid click; video cells are driven by their
						// own buttons and touch listener.
						if (holder.file_type.equalsIgnoreCase("image")) {
							try {
								// The cell is captured through getBitmapFromView and passed to
								// AppGlobal.fastblur with 40; the result goes into layout_blur
								// before the forward animation starts on the cell's first child.
								v.setDrawingCacheEnabled(true);
								holder.layout_blur
										.setImageBitmap(AppGlobal.fastblur(
												getBitmapFromView(v), 40));
								startGalleryAnimation(
										(RelativeLayout) ((RelativeLayout) v)
												.getChildAt(0));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				});

		// Any scroll state change, including returning to idle, stops inline playback and reverses
		// the selected cell; current is reversed in preference to privous.
		grid_gallary.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (previous_video != null) {
					previous_video.stopPlayback();
					Button btn_video_time = (Button) ((RelativeLayout) (previous_video
							.getParent())).findViewById(R.id.btn_video_time);
					((RelativeLayout) (previous_video.getParent()))
							.removeViewAt(1);
					btn_video_time.setVisibility(View.VISIBLE);
					previous_video = null;
				}
				if (current != null && !isAnimated) {
					isAnimated = true;
					privous_arr.add(current);
					remove_from_scroll = true;
					removeAnimation(current);
				} else if (privous != null && !isAnimated) {
					isAnimated = true;
					privous_arr.add(privous);
					remove_from_scroll = true;
					removeAnimation(privous);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
	}

	/**
	 * Returns null for a hidden or zero-height view. Otherwise it copies the drawing cache into an
	 * immutable ARGB_8888 bitmap, so the copy stays usable after destroyDrawingCache releases the
	 * cache.
	 */
	public Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = null;
		Bitmap bm = null;
		if (view.getVisibility() == View.VISIBLE && view.getHeight() > 0) {
			view.buildDrawingCache(true);
			bm = view.getDrawingCache(true);
			returnedBitmap = bm.copy(Bitmap.Config.ARGB_8888, false);
			view.destroyDrawingCache();
		}
		return returnedBitmap;
	}

	/**
	 * Plays the reverse of startGalleryAnimation: zoom_in on two children and fade_out on one. The
	 * indexes depend on the child count: seven children, as in a video cell with an inline
	 * VideoView, use 5, 4 and 2; more than three use 4, 3 and 1; otherwise fade_out goes on 1 and
	 * zoom_in on 2.
	 */
	private void removeAnimation(RelativeLayout l) {
		if (l.getChildCount() == 7) {
			l.getChildAt(5).startAnimation(zoom_in);
			l.getChildAt(4).startAnimation(zoom_in);
			l.getChildAt(2).startAnimation(fade_out);
		} else if (l.getChildCount() > 3) {
			l.getChildAt(4).startAnimation(zoom_in);
			l.getChildAt(3).startAnimation(zoom_in);
			l.getChildAt(1).startAnimation(fade_out);

		} else {
			l.getChildAt(1).startAnimation(fade_out);
			l.getChildAt(2).startAnimation(zoom_in);
		}
	}

	/**
	 * Shifts current into privous and reverses it, then plays fade_in and zoom_out on the new
	 * container. Selecting the same container twice sets isPreviousisCurrent, so only the reverse
	 * runs and the selection works as a toggle; the fade_out listener then clears privous and
	 * current.
	 */
	private void startGalleryAnimation(RelativeLayout l) {
		privous = current;
		current = l;
		if (privous != null) {
			isPreviousisCurrent = (current == privous);
			privous_arr.add(privous);
			isAnimated = false;
			remove_from_scroll = false;
			removeAnimation(privous);
		}else {
			isPreviousisCurrent = false;
		}

		if (!isPreviousisCurrent) {
			if (l.getChildCount() > 3) {
				l.getChildAt(4).setVisibility(View.VISIBLE);
				l.getChildAt(3).setVisibility(View.VISIBLE);
				l.getChildAt(1).setVisibility(View.VISIBLE);

				l.getChildAt(1).startAnimation(fade_in);
				l.getChildAt(4).startAnimation(zoom_out);
				l.getChildAt(3).startAnimation(zoom_out);

			} else {
				l.getChildAt(1).setVisibility(View.VISIBLE);
				l.getChildAt(2).setVisibility(View.VISIBLE);

				l.getChildAt(1).startAnimation(fade_in);
				l.getChildAt(2).startAnimation(zoom_out);
			}
		}
	}

	/**
	 * Supplies one grid cell per cursor row, with view type 0 for images and 1 for videos; the
	 * holder field holds whichever cell was bound last.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		public ImageLoader imageLader;
		private DisplayImageOptions options;
		ViewHolder holder = null;

		public ImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLader = ImageLoader.getInstance();
			imageLader.init(ImageLoaderConfiguration.createDefault(context));

			// White placeholders on loading, empty URI and failure; caches in memory and on disk,
			// honours EXIF orientation and decodes as RGB_565.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.showImageOnLoading(R.color.white)
					.showImageForEmptyUri(R.color.white)
					.showImageOnFail(R.color.white).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The MIME type is split on "/": "image/jpeg" gives "image" and type 0, and anything else,
		 * for example "video/mp4", gives 1. This moves the shared cursor as a side effect.
		 */
		@Override
		public int getItemViewType(int position) {
			cursor.moveToPosition(position);
			String s[] = cursor.getString(4).split("/");
			return s[0].equalsIgnoreCase("image") ? 0 : 1;
		}

		@Override
		public View getView(final int position, View vi, ViewGroup parent) {
			// A fresh cell caches its child views in a ViewHolder stored as the tag; a recycled
			// cell reuses its holder.
			if (vi == null) {
				vi = inflater.inflate(
						R.layout.griditem_gallery, parent, false);

				holder = new ViewHolder();
				holder.img_preview = (ImageView) vi.findViewById(R.id.img_preview);
				holder.video_preview = (ImageView) vi.findViewById(R.id.video_preview);
				holder.img_gallery_round = (ImageButton) vi
						.findViewById(R.id.img_gallery_round);
				holder.layout_blur = (ImageView) vi.findViewById(R.id.layout_blur);
				holder.img_gallery_round_play = (ImageButton) vi
						.findViewById(R.id.img_gallery_round_play);
				holder.img_gallery_round_cut = (ImageButton) vi
						.findViewById(R.id.img_gallery_round_cut);
				holder.btn_video_time = (Button) vi
						.findViewById(R.id.btn_video_time);
				holder.videoView = (VideoView) vi.findViewById(R.id.videoView);
				holder.layout_image = (RelativeLayout) vi
						.findViewById(R.id.layout_image);
				holder.layout_video = (RelativeLayout) vi
						.findViewById(R.id.layout_video);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			cursor.moveToPosition(position);
			switch (getItemViewType(position)) {
			case 0:
				holder.file_type = "image";
				holder.layout_video.setVisibility(View.GONE);
				holder.layout_image.setVisibility(View.VISIBLE);
				// The DATA column goes through getRealPathFromURI, which returns the Uri's path if
				// the query yields no cursor.
				final String image_original_path = getRealPathFromURI(Uri
						.parse(cursor.getString(1)));

				try {
					imageLader.displayImage(
							ImageDownloader.Scheme.FILE.wrap(image_original_path),
							holder.img_preview, options);

					holder.img_gallery_round_cut
							.setImageResource(R.drawable.img_nav_wisper);
					holder.img_gallery_round_cut
							.setBackgroundResource(R.drawable.circel_black_transparent);
					// The click handler reads the path from this tag, so a recycled button sends
					// the row it was last bound to.
					holder.img_gallery_round.setTag(image_original_path);

					holder.img_gallery_round
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// Reverses any selected cell with isPreviousisCurrent set, so
									// the fade_out listener clears the selection before the send.
									if (current != null) {
										privous_arr.add(current);
										isAnimated = false;
										isPreviousisCurrent = true;
										remove_from_scroll = false;
										removeAnimation(current);
									}

									final String image_original_path = v.getTag()
											.toString();
									File f = new File(image_original_path);

									// If the file does not exist, nothing is copied or sent;
									// otherwise the copy gets a random 12-character name plus the
									// image extension in the app's image directory.
									if (f.exists()) {
										final String image_name = AppGlobal
												.GetRandomNumber(12);

										final String output_file = AppGlobal
												.getWisperAppImageDirectory()
												.getAbsolutePath()
												+ "/"
												+ image_name
												+ AppConstants.FileExtension.IMAGE.extension;

										AsyncSaveImageInDir asyncSaveImageInDir = new AsyncSaveImageInDir(
												image_original_path, output_file,
												new FileCopyListener() {
													@Override
													public void onComplete(
															String message) {

														try {
															// The photo is sent only when the copy task reports
															// "true"; exceptions here, such as a detached
															// activity, are printed.
															if (message
																	.equalsIgnoreCase("true")) {
																if (((ChatActivity) getActivity()).chatFragment != null) {
																	((ChatActivity) getActivity()).chatFragment
																			.sendPhoto(
																					output_file,
																					image_name);
																}
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
										// From Honeycomb on, the thread pool executor lets copies
										// run in parallel instead of on the serial default.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
											asyncSaveImageInDir
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															new Void[] {});
										else
											asyncSaveImageInDir
													.execute(new Void[] {});
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 1:

				holder.file_type = "video";
				holder.layout_video.setVisibility(View.VISIBLE);
				holder.layout_image.setVisibility(View.INVISIBLE);
				Uri uri = Uri.parse(cursor.getString(1));

				// Uses the preview's measured size as the target, which is 0x0 before the view has
				// been measured.
				ImageSize targetSize = new ImageSize(
						holder.video_preview.getMeasuredWidth(),
						holder.video_preview.getMeasuredHeight());
				// The listener sets the bitmap on this local reference, so it targets the preview
				// bound for this row.
				final ImageView video_preview = holder.video_preview;
				imageLader.loadImage(ImageDownloader.Scheme.FILE.wrap(uri.getPath()),
						targetSize, options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								video_preview
										.setImageBitmap(loadedImage);
							}
						});
				String file_path = "";
				int file_duration = 0;
				// tag format is "<path>~<duration in ms>"
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				// If reading the duration fails, the tag becomes "~0" and the video is handled as
				// a short one.
				try {
					retriever.setDataSource(getActivity(), uri);
					file_duration = Integer
							.valueOf(retriever
									.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
					holder.img_gallery_round_cut.setTag(uri.getPath() + "~"
							+ file_duration);
				} catch (Exception e) {
					e.printStackTrace();
					holder.img_gallery_round_cut.setTag(file_path + "~"
							+ file_duration);
				} finally {
					try {
						retriever.release();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Up to 10000 ms shows the direct send icon; longer videos show the cut icon, and
				// the cut button handler makes the same split.
				if (file_duration <= 10000) {

					holder.img_gallery_round_cut
							.setImageResource(R.drawable.img_nav_wisper);
					holder.img_gallery_round_cut
							.setBackgroundResource(R.drawable.circel_black_transparent);
					holder.img_gallery_round_cut
							.setScaleType(ImageView.ScaleType.CENTER);
				} else {
					holder.img_gallery_round_cut
							.setImageResource(R.drawable.wisper_round_cut);
					holder.img_gallery_round_cut
							.setBackgroundColor(Color.TRANSPARENT);
					holder.img_gallery_round_cut
							.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				// convert the seconds to 00:00:00 format

				int seconds = (int) (file_duration / 1000);
				int hours = seconds / 3600;
				int minutes = seconds / 60 - hours * 60;
				seconds = seconds - hours * 3600 - minutes * 60;

				holder.btn_video_time.setText(String.format("%d:%02d:%02d",
						hours, minutes, seconds));
				holder.btn_video_time.setVisibility(View.VISIBLE);

				holder.img_gallery_round_play
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Child 0 of the button's parent carries the holder through the
								// tag set on video_preview, so the handler finds this cell's
								// holder even after recycling.
								ImageView view = (ImageView) ((RelativeLayout) v.getParent())
										.getChildAt(0);
								final ViewHolder holder = (ViewHolder) view
										.getTag();
								holder.videoView.start();
								holder.videoView
										.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
											@Override
											public void onPrepared(
													MediaPlayer mp) {
												mp.start();
											}
										});
								holder.btn_video_time
										.setVisibility(View.VISIBLE);
								startGalleryAnimation(holder.layout_video);
							}
						});
				// Read back by the play and cut handlers through the parent's child 0, and by the
				// touch listener through v.getTag.
				holder.video_preview.setTag(holder);

				holder.img_gallery_round_cut
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								ImageView view = (ImageView) ((RelativeLayout) v.getParent())
										.getChildAt(0);
								final ViewHolder holder = (ViewHolder) view
										.getTag();
								startGalleryAnimation(holder.layout_video);
								// The tag has the form "<path>~<ms>", so split[0] is the path and
								// split[1] the duration.
								String split[] = v.getTag().toString()
										.split("~");
								int file_duration = Integer.valueOf(split[1]);
								String video_original_path = getRealPathFromURI(Uri
										.parse(split[0]));
								// Short videos are copied into the app's video directory and sent;
								// longer ones open VideoCutActivity, whose result arrives in
								// onActivityResult with request code 10.
								if (file_duration <= 10000) {
									File f = new File(
											video_original_path);
									if (f.exists()) {
										String video_name = AppGlobal
												.GetRandomNumber(12);

										final String output_file = AppGlobal
												.getWisperAppVedioDirectory()
												.getAbsolutePath()
												+ "/"
												+ video_name
												+ AppConstants.FileExtension.VIDEO.extension;
										AsyncSaveVideoInDir asyncSaveVideoInDir = new AsyncSaveVideoInDir(
												video_original_path,
												output_file,
												new FileCopyListener() {
													@Override
													public void onComplete(
															String message) {

														if (message
																.equalsIgnoreCase("true") && getActivity() != null) {
															if (((ChatActivity) getActivity()).chatFragment != null) {
																((ChatActivity) getActivity()).chatFragment
																		.sendVideo(
																				1,
																				output_file,
																				"");
															}
														}
													}
												});
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
											asyncSaveVideoInDir
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															new Void[] {});
										else
											asyncSaveVideoInDir
													.execute(new Void[] {});
									}
								} else {
									Intent intent = new Intent(getActivity(),
											VideoCutActivity.class);

									intent.putExtra("file_path", split[0]);
									startActivityForResult(intent,
											10);
								}

								// Any inline player is removed from its cell at once; stopping
								// playback and restoring the time button and preview wait 500 ms
								// on the Handler.
								if (previous_video != null) {
									((RelativeLayout) (previous_video.getParent()))
											.removeViewAt(1);
								}

								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (previous_video != null) {
											previous_video.stopPlayback();
											previous_video = null;
											holder.btn_video_time
													.setVisibility(ImageView.VISIBLE);
											holder.video_preview
													.setVisibility(ImageView.VISIBLE);
										}
									}
								}, 500);
							}
						});

				holder.video_preview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						switch (event.getAction()) {
						// Returning true on ACTION_DOWN makes the view receive the matching
						// ACTION_UP.
						case MotionEvent.ACTION_DOWN:
							startClickTime = Calendar.getInstance()
									.getTimeInMillis();
							return true;
						case MotionEvent.ACTION_UP:
							long clickDuration = Calendar.getInstance()
									.getTimeInMillis() - startClickTime;
							if (clickDuration < 300) {
								ViewHolder holder = (ViewHolder) v.getTag();
								// If a video is already inline, it is stopped and removed and this
								// cell's time button and preview are restored; only when it was
								// not playing does the cell's animation also toggle.
								if (previous_video != null
										&& holder.videoView != null) {
									if (previous_video.isPlaying()) {
										previous_video.stopPlayback();
										((RelativeLayout) (previous_video
												.getParent())).findViewById(R.id.btn_video_time)
												.setVisibility(View.VISIBLE);
										((RelativeLayout) (previous_video
												.getParent())).removeViewAt(1);
										holder.btn_video_time
												.setVisibility(ImageView.VISIBLE);
										holder.video_preview
												.setVisibility(ImageView.VISIBLE);
										previous_video = null;
									} else {
										previous_video.stopPlayback();
										((RelativeLayout) (previous_video
												.getParent())).findViewById(R.id.btn_video_time)
												.setVisibility(View.VISIBLE);
										((RelativeLayout) (previous_video
												.getParent())).removeViewAt(1);
										previous_video = null;
										holder.btn_video_time
												.setVisibility(ImageView.VISIBLE);
										holder.video_preview
												.setVisibility(ImageView.VISIBLE);
										startGalleryAnimation(holder.layout_video);
									}
								} else {
									// With no inline video and the preview visible, the handler
									// hides the time label, animates the cell and inserts a new
									// VideoView at index 1 that becomes previous_video.
									if (holder.video_preview.getVisibility() == ImageView.VISIBLE) {
										holder.btn_video_time
												.setVisibility(ImageView.GONE);
										startGalleryAnimation(holder.layout_video);
										VideoView vw = new VideoView(
												getActivity());
										Canvas c = new Canvas();
										vw.draw(c);
										vw.setLayoutParams(layoutParams);
										holder.layout_video.addView(vw, 1);
										holder.videoView = vw;
										previous_video = vw;

										holder.videoView.setVideoURI(uri);
										holder.videoView
												.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
													@Override
													public void onPrepared(
															MediaPlayer mp) {
													}
												});
										// Returning true marks the error as handled, so the
										// default error dialog is skipped.
										holder.videoView
												.setOnErrorListener(new MediaPlayer.OnErrorListener() {

													@Override
													public boolean onError(
															MediaPlayer mp,
															int what, int extra) {
														return true;
													}
												});
									}
								}
								v.setTag(holder);
							}
							break;
						}
						return false;
					}
				});
				break;
			}
			return vi;
		}

		/**
		 * Queries the URI with no projection; if no cursor comes back it returns the URI's path,
		 * otherwise the DATA column of the first row. The local cursor shadows the field and is
		 * closed here.
		 */
		private String getRealPathFromURI(Uri contentURI) {
			Cursor cursor = getActivity().getContentResolver().query(
					contentURI, null, null, null, null);
			if (cursor == null) {
				return contentURI.getPath();
			} else {
				cursor.moveToFirst();
				int idx = cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

				String result = cursor.getString(idx);
				cursor.close();

				return result;
			}
		}

		/**
		 * file_type defaults to "" and getView sets it to "image" or "video"; the grid click
		 * listener checks it.
		 */
		public class ViewHolder {
			private ImageView img_preview;
			private ImageView video_preview;
			private ImageButton img_gallery_round, img_gallery_round_play,
					img_gallery_round_cut;
			private Button btn_video_time;
			private VideoView videoView;
			private RelativeLayout layout_image, layout_video;
			private ImageView layout_blur;
			private String file_type = "";
		}
	}
}
