package com.jalsalix.image.impl.anim

/**
 * The alias keeps Glide's class apart from com.jalsalix.image.GifDrawable in this package.
 */
typealias GlideGifDrawable = com.bumptech.glide.load.resource.gif.GifDrawable
