/*
 * Gson fills these data classes from the server's JSON by property name; a Result nests lists of
 * Butmenu and Video entries.
 */
package com.android.zombsroyale.item

/**
 * The data the server sends; member names are the JSON keys.
 */
object Model {
    data class Result(val picabout: String, val textabout: String, val picnews: String, val textnews: String,
                      val butmenu: List<Butmenu>, val video: List<Video>, val ads: Int)

    data class Butmenu(val name: String, val icon: String)

    data class Video(val id: String, val name: String, val thumb: String)
}
