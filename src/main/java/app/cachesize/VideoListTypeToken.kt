/*
 * Keeps the full generic type List<SearchResponse.DataDTO> so that Gson can deserialize JSON into
 * that list.
 */
package app.cachesize

import com.google.gson.reflect.TypeToken
import com.data.bean.SearchResponse

class VideoListTypeToken : TypeToken<List<SearchResponse.DataDTO>>()
