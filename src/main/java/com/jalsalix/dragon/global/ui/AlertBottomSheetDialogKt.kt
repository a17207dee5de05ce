package com.jalsalix.dragon.global.ui
