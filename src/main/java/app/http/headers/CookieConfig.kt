/*
 * Keeps one cookie jar, cached in memory and persisted to shared preferences, that every
 * ApiProvider client uses.
 */
package app.http.headers

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.gartaria.hdksks.CountdownApp

object CookieConfig {

    val cookiePersistor = SharedPrefsCookiePersistor(CountdownApp.CONTEXT)

    val cookieJar = PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
