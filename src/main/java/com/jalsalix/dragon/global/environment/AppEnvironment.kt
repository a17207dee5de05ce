package com.jalsalix.dragon.global.environment

class AppEnvironment {
    companion object {
        // the build flavor is fixed at compile time
        fun isProd(): Boolean {
            // Both sides are constants, so this always returns true.
            return "prod" == "prod"
        }
    }
}
