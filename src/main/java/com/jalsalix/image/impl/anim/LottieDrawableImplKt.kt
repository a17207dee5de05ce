package com.jalsalix.image.impl.anim

/**
 * The alias keeps Lottie's class apart from com.jalsalix.image.LottieDrawable in this package.
 */
typealias AirbnbLottieDrawable = com.airbnb.lottie.LottieDrawable
