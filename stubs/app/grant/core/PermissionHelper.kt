// The RxPermissions-style request (not served) under the names the permission screen's request
// step uses: the one stand-in in app/prefs/AppPrefs.kt.
package app.grant.core

typealias PermissionHelper = app.prefs.AppPrefs
typealias Permission = app.prefs.AppPrefs.Result
