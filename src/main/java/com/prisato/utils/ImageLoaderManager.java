package com.prisato.utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prisato.smart.TenGe;

/**
 * Hands out Universal Image Loader's ImageLoader, initialised once with the application.
 */
public class ImageLoaderManager {

	public static synchronized ImageLoader getInstance() {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(TenGe.context));
		}
		return loader;
	}
}
