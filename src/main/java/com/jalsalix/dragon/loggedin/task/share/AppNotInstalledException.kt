package com.jalsalix.dragon.loggedin.task.share

import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel

/**
 * An exception indicating that the social media application is not installed.
 */
class AppNotInstalledException(
  val socialChannel: SocialChannel
) : Exception()
