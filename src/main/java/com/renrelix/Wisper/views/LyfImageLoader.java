/*
 * Lazily creates one shared LyfImageLoader using double-checked locking on a volatile field, so
 * concurrent first calls build only one instance.
 */
package com.renrelix.Wisper.views;

import com.nostra13.universalimageloader.core.ImageLoader;

public class LyfImageLoader extends ImageLoader{
	private static volatile LyfImageLoader instance = null;

	public static LyfImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new LyfImageLoader();
				}
			}
		}
		return instance;
	}
}
