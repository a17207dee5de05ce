/*
 * Supplies the credentials that the interceptors read on each request; the nullable members let an
 * interceptor skip a credential that is absent.
 */
package com.jalsalix.flynet.nike.interceptors

interface AuthProvider {

    val accessToken: String?

    val refreshedAccessToken: String?

    val appId: String

    val basicAuthUser: String?

    val basicAuthPassword: String?

    val upmId: String?
}
