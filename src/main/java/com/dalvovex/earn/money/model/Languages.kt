/*
 * The set of supported languages as singleton objects, each with an uppercase key, a short
 * language code and a title in its own script.
 */
package com.dalvovex.earn.money.model

/**
 * Unlike an enum, a sealed class has no values() list, so code that lists the languages must name
 * each object.
 */
sealed class Languages (val name: String, val abbr: String, val title: String){
    object English: Languages("ENGLISH", "en", "English")
    object Hindi: Languages("HINDI", "hi", "हिंदी")
    object BahasaIndonesia : Languages("BAHASA_INDONESIA", "in", "Bahasa Indonesia")
    object Marathi : Languages("MARATHI", "mr", "मराठी")
    object Gujarati : Languages("GUJARATI", "gu", "ગુજરાતી")
}
