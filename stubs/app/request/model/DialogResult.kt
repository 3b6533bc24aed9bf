// The RxPermissions-style request's result (not served) under the name the in-call screen's
// consumer uses: the one stand-in in app/prefs/AppPrefs.kt.
package app.request.model

typealias DialogResult = app.prefs.AppPrefs.Result
