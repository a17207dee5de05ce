package com.jalsalix.dragon.global.submission
